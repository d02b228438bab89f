/*
 * Checked exception that can be thrown bare or wrapping a cause.
 */
package droom.daro.db;

public final class AdException2 extends Exception {

   public AdException2(Throwable cause) {
      super(cause);
   }

   public AdException2() {
   }
}
