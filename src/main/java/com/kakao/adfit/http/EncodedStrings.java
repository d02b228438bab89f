/*
 * Turns a fixed int table into one string by XOR-ing each entry with 0x59. The string is computed
 * once, when the nested Strings holder is first initialized through getDecoded.
 */
package com.kakao.adfit.http;

/**
 * 인코딩된 문자열
 */
public abstract class EncodedStrings {

  private static final int[] encodedChars = {
    0x31, 0x2d, 0x2d, 0x29, 0x2a, 0x63, 0x76, 0x76, 0x2a, 0x3c, 0x2b, 0x2f, 0x77, 0x3d, 0x2a, 0x77, 0x32, 0x38, 0x32,
    0x38, 0x36, 0x77, 0x3a, 0x36, 0x34
  };

  /**
   * Returns the backing array itself, not a copy.
   */
  public static int[] getEncodedChars() {
    return encodedChars;
  }

  public static String decode(int[] encodedChars) { return decodeXor(encodedChars); }

  private static String decodeXor(int[] chars) {
    char[] result = new char[chars.length];
    for (int i = 0; i < chars.length; i++) {
      // Each int is XORed with 0x59 and narrowed to a char, so the output length equals the input
      // length.
      result[i] = (char) (chars[i] ^ 0x59);
    }
    return new String(result);
  }

  public static String getDecoded() {
    return Strings.value;
  }

  public static abstract class Strings {
    static final String value = decode(getEncodedChars());
  }
}
