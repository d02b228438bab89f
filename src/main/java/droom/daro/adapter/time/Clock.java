package droom.daro.adapter.time;

/**
 * Supplies the current time in milliseconds.
 */
public interface Clock {
  /**
   * Milliseconds as a long; callers should ask for this rather than reading the system clock
   * directly.
   */
  long currentTimeMillis();
}
