/*
 * Single-method callback that receives one boolean result and can be given as a lambda.
 */
package droom.daro.db;

public interface BooleanCallback {
    void onResult(boolean value);
}
