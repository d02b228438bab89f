/*
 * One shared instance that marks a successful network initialization.
 */
package droom.daro.mediation.sdk.adapters;

public final class InitSuccess implements InitResult {
    public static final InitSuccess INSTANCE = new InitSuccess();
}
