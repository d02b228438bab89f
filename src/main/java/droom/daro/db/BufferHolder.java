/*
 * Sized entry holding a size and a byte reader, passing null to its base.
 */
package droom.daro.db;

public final class BufferHolder extends SizedEntry {
   public final ByteReader bitReader;

   public BufferHolder(int size, ByteReader bitReader) {
      super(size, null);
      this.bitReader = bitReader;
   }
}
