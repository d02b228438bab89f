package droom.daro.timelapse

/** Thrown from an encode step that saw the cancel flag; the plugin answers "cancelled". */
class EncodeCancelledException : Exception("timelapse encode cancelled")
