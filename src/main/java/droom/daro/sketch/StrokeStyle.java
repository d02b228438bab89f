package droom.daro.sketch;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A serializable snapshot of a stroke's index, width, alpha, color, eraser flag and points. The
 * defaults are index -1, width 0, alpha 255 (fully opaque), color 0 and eraser off.
 */
public class StrokeStyle implements Serializable {

  public int index=-1;

  public float strokeWidth=0;
  public int alpha=255;
  public int color;

  public boolean eraser =false;

  /**
   * This is null until setPoints runs, and setPoints stores the caller's list itself rather than a
   * copy.
   */
  public ArrayList<SketchPoint> points;

  public int getAlpha() {
    return alpha;
  }

  public int getColor() {
    return color;
  }


  public ArrayList<SketchPoint> getPoints() {
    return points;
  }

  public float getStrokeWidth() {
    return strokeWidth;
  }

  public boolean isEraser() {
    return eraser;
  }

  public void setAlpha(int alpha) {
    this.alpha = alpha;
  }

  public void setColor(int color) {
    this.color = color;
  }

  public void setEraser(boolean eraser) {
    this.eraser = eraser;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void setPoints(ArrayList<SketchPoint> points) {
    this.points = points;
  }

  public void setStrokeWidth(float strokeWidth) {
    this.strokeWidth = strokeWidth;
  }
}
