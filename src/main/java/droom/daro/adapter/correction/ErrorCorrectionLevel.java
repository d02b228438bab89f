package droom.daro.adapter.correction;

/** Error Correction Level */
public enum ErrorCorrectionLevel {

  /**
   * The bits values are not the ordinal order; forBits maps them back through FOR_BITS, so M is 0,
   * L is 1, H is 2, Q is 3.
   */
  L(0x01),
  M(0x00),
  Q(0x03),
  H(0x02);

  private final int bits;

  ErrorCorrectionLevel(int bits) {
    this.bits = bits;
  }

  /**
   * @param bits int containing the two bits encoding an error correction level
   * @return ErrorCorrectionLevel representing the encoded error correction level
   */
  public static ErrorCorrectionLevel forBits(int bits) {
    // Only 0 to 3 are valid; anything else, including negatives, throws rather than indexing out
    // of bounds.
    if (bits < 0 || bits >= FOR_BITS.length) {
      throw new IllegalArgumentException();
    }
    return FOR_BITS[bits];
  }

  public int getBits() {
    return bits;
  }

  //
  // internal static data
  //

  private static final ErrorCorrectionLevel[] FOR_BITS =
      new ErrorCorrectionLevel[] { M, L, H, Q };

}
