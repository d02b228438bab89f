/*
 * Single callback with no arguments and no result, run through call().
 */
package droom.daro.db;

public interface Callback2 {
    void call();
}
