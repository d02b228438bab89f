/*
 * Lists the two power settings handed to ExecutorProvider when an executor is made.
 */
package droom.daro.executor;

public enum PowerMode {
    LOW_POWER,
    HIGH_SPEED,
}
