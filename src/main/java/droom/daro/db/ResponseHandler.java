/*
 * Consumer that passes the supplier's response and metadata to the listener it is given.
 */
package droom.daro.db;

public final class ResponseHandler implements ValueConsumer {
   public final ResponseSupplier supplier;

   public ResponseHandler(ResponseSupplier supplier) {
      this.supplier = supplier;
   }

   /**
    * The value must be a ResponseListener, or the cast throws ClassCastException.
    */
   @Override
   public final void accept(Object value) {
      ((ResponseListener)value).onResponse((AdResponse)this.supplier.getResponse(), this.supplier.getMetadata());
   }
}
