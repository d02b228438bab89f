package droom.daro.sketch;

/**
 * Lists four tools: PEN, MARKER, ERASER and BlockEraser.
 */
public enum ToolType {

  PEN,
  MARKER,
  ERASER,
  BlockEraser
}
