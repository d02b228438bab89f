/*
 * Checked exception with no message or cause, only its type.
 */
package droom.daro.db;

public final class LoadException extends Exception {
   public LoadException() {
   }
}
