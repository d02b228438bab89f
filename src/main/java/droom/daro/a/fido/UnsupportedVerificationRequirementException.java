/*
 * Checked exception whose message places the given requirement string into a fixed sentence; a
 * null argument prints as "null".
 */
package droom.daro.a.fido;

public final class UnsupportedVerificationRequirementException extends Exception {
    public UnsupportedVerificationRequirementException(String vrStr) {
        super(String.format("User verification requirement %s not supported", vrStr));
    }
}
