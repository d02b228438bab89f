/*
 * A serializable float x/y pair whose fields are public and also exposed through getters.
 */
package droom.daro.sketch;

import java.io.Serializable;

public class SketchPoint implements Serializable{

  public float x;
  public float y;

  public SketchPoint(float x, float y) {
    this.x = x;
    this.y = y;
  }

  public float getX() {
    return x;
  }


  public float getY() {
    return y;
  }
}
