/*
 * Builds the Paint objects used for drawing. Stroke, round-stroke and eraser paints take the
 * caller's color, alpha and width, while the guide and fill paints are fixed gray. The three
 * stroke-style paints are anti-aliased, use round joins and carry a CornerPathEffect with radius
 * 200, which rounds sharp corners in a path when it is drawn. Each call builds a new Paint, so
 * callers can change one paint without affecting the others.
 */
package droom.daro.draw;

import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class DefaultPaintFactory implements PaintFactory {

    @Override
    public Paint createStrokePaint(int color, int alpha, float width) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        p.setStyle(Paint.Style.STROKE);
        p.setDither(false);
        p.setAntiAlias(true);
        p.setStrokeJoin(Paint.Join.ROUND);
        // BUTT caps end the stroke exactly at the path's endpoints, unlike the round caps of
        // createRoundStrokePaint.
        p.setStrokeCap(Paint.Cap.BUTT);
        p.setStrokeWidth(width);
        // setColor also sets alpha from the color's top byte, so the setAlpha call after it
        // decides the final opacity; for example, color 0x80FF0000 with alpha 255 draws fully
        // opaque red.
        p.setColor(color);
        p.setAlpha(alpha);
        p.setXfermode(null);

        CornerPathEffect effect = new CornerPathEffect(200);
        p.setPathEffect(effect);

        return p;
    }

    @Override
    public Paint createRoundStrokePaint(int color, int alpha, float strokeWidth) {
        float strokeWidth2;

        // -1 means no width was given and is replaced by 5 pixels; any other value, including 0 (a
        // hairline in Android), is used as is.
        if(strokeWidth == -1) {
            strokeWidth2 = 5f;
        } else {
            strokeWidth2 = strokeWidth;
        }

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        p.setStyle(Paint.Style.STROKE);
        p.setFilterBitmap(true);
        p.setAntiAlias(true);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeWidth(strokeWidth2);
        p.setColor(color);
        p.setAlpha(alpha);
        p.setXfermode(null);

        CornerPathEffect effect = new CornerPathEffect(200);
        p.setPathEffect(effect);

        return p;
    }

    @Override
    public Paint createEraserPaint(int color, int alpha, float strokeWidth) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        p.setStyle(Paint.Style.STROKE);
        p.setFilterBitmap(true);
        p.setColor(0x00000000);
        p.setAntiAlias(true);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeWidth(strokeWidth);
        p.setAlpha(alpha);
        // CLEAR mode clears the covered pixels of the target to transparent whatever the paint's
        // color, so this paint erases rather than adds color.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        CornerPathEffect effect = new CornerPathEffect(200);
        p.setPathEffect(effect);

        return p;
    }

    @Override
    public Paint createGuidePaint() {
        Paint p = new Paint();

        p.setColor(Color.GRAY);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(2);

        return p;
    }

    @Override
    public Paint createFillPaint() {
        Paint p = new Paint();
        p.setColor(Color.GRAY);
        // Alpha 50 of 255 makes the gray fill about 20% opaque.
        p.setAlpha(50);
        p.setStyle(Paint.Style.FILL);

        return p;
    }
}
