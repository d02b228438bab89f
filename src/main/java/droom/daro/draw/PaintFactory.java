/*
 * Declares the Paint builders a drawing surface needs, so an implementation such as
 * DefaultPaintFactory supplies the styles.
 */
package droom.daro.draw;

import android.graphics.Paint;

public interface PaintFactory {
    Paint createStrokePaint(int color, int alpha, float strokeWidth);

    Paint createRoundStrokePaint(int color, int alpha, float strokeWidth);

    Paint createEraserPaint(int color, int alpha, float strokeWidth);

    Paint createGuidePaint();

    Paint createFillPaint();
}
