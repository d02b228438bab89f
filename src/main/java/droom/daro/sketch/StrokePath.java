/*
 * Extends Path so the stroke can be drawn while its points are also kept in a list. rebuild
 * replays that list to regenerate the geometry. Points are truncated to whole numbers when stored,
 * and isNear hit-tests a touch against them.
 */
package droom.daro.sketch;

import android.graphics.Path;
import android.graphics.Rect;

import java.io.Serializable;
import java.util.ArrayList;

public class StrokePath extends Path implements Serializable{

  public ArrayList<SketchPoint> points;


  public StrokePath() {
    super();
    this.points = new ArrayList<SketchPoint>();
  }

  public void addPoint(float x, float y) {
    // The int cast truncates the value; for example, 12.7 is stored as 12.
    SketchPoint point = new SketchPoint((int)x, (int)y);
    points.add(point);
  }

    public boolean isNear(float X, float Y) {

        // The margin gives an 80 by 80 square. Rect.contains counts the left and top edges but not
        // the right and bottom ones, so a touch at (100,100) matches points from 60 to 139 on each
        // axis.
        float marginSize = 40;

        Rect touchRect = new Rect(
                (int) (X - marginSize),
                (int) (Y - marginSize),
                (int)(X+marginSize),
                (int) (Y+marginSize));

        for (SketchPoint point : points){
            if(touchRect.contains((int)point.getX(),(int)point.getY()))
                return true;
        }
            return false;
    }

    public ArrayList<SketchPoint> getPoints() {
    return points;
  }

  public void rebuild() {
    boolean isFirst=false;

    for(SketchPoint point : points)
    {
      // The first point opens a subpath and each later point draws a line to it; an empty list
      // adds nothing.
      if(!isFirst) {
        moveTo(point.getX(), point.getY());
        isFirst=true;
      }
      else
        lineTo(point.getX(), point.getY());
    }
  }

  public void setPoints(ArrayList<SketchPoint> points) {
    this.points = points;
  }
}
