/*
 * Pairs a Paint with a StrokePath and an index. Each touch point is recorded twice: once as path
 * geometry and once in the point list. Call startAt before extendTo, so the path opens with a
 * moveTo. toStyle flattens the stroke into a serializable StrokeStyle, and replacePoints restores
 * the geometry from a saved point list.
 */
package droom.daro.sketch;

import android.graphics.Paint;

import java.io.Serializable;
import java.util.ArrayList;

public class Stroke  implements Serializable {

  public int index;
  public Paint paint;
  public StrokePath path;

  public float lastX;
  public float lastY;

  public Stroke(int index ,Paint paint)
  {
    this(index,paint,new StrokePath());
  }

  public Stroke(int index, Paint paint, StrokePath path) {
    this.index=index;
    this.paint=paint;
    this.path=path;

    // -1 marks that no point has been recorded yet.
    lastX=-1;
    lastY=-1;
  }

  public Paint getPaint() {
    return paint;
  }

  public StrokePath getPath() {
    return path;
  }

  public StrokeStyle toStyle() {


    // A stroke with an empty path yields null, so callers must handle a null style.
    if(!path.isEmpty()){

      StrokeStyle strokeStyle =new StrokeStyle();
      strokeStyle.setIndex(index);

      // The style holds this same list object, not a copy, so later edits to the path's points
      // show in the style.
      ArrayList<SketchPoint> pointList=path.getPoints();
      strokeStyle.setPoints(pointList);

      strokeStyle.setAlpha(paint.getAlpha());
      strokeStyle.setColor(paint.getColor());
      strokeStyle.setStrokeWidth(paint.getStrokeWidth());


      // a paint with a transfer mode is an eraser stroke
      if(paint.getXfermode()!=null)
        strokeStyle.setEraser(true);
      else
        strokeStyle.setEraser(false);

      return strokeStyle;
    }

    return null;
  }

  public float getLastX() {
    return lastX;
  }

  public float getLastY() {
    return lastY;
  }

  /**
   * The path is cleared and rebuilt from the new points, replacing any geometry already drawn.
   */
  public void replacePoints(ArrayList<SketchPoint> points){
    // reset clears the old geometry first; otherwise rebuild would append the new segments onto
    // what was already drawn.
    path.reset();
    path.setPoints(points);
    path.rebuild();
  }

  public void startAt(float x,float y)
  {
    lastX=x;
    lastY=y;

    path.moveTo(x,y);
    path.addPoint(x,y);


  }

  public void extendTo(float x,float y,float touchX,float touchY){
    lastX=x;
    lastY=y;

    path.lineTo(x,y);
    path.addPoint(x,y);

  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void setPaint(Paint paint) {
    this.paint = paint;
  }
}
