/*
 * Reads two header bytes, after skipping two, and turns them into a codec string of prefix,
 * profile and level, or null for an unsupported profile.
 */
package droom.daro.db;

import androidx.annotation.Nullable;

public final class CodecInfo {
   public final String codecString;

   public CodecInfo(int profileIdc, int levelIdc, String codecString) {
      this.codecString = codecString;
   }

   public static @Nullable CodecInfo parse(ByteReader data) {
      data.skip(2);
      int profileSpaceTierFlagAndProfileIdc = data.readUnsignedByte();
      // Bit 0 of the third byte is the tier flag and bits 1 to 7 are the profile.
      int tierFlag = profileSpaceTierFlagAndProfileIdc & 1;
      int profileIdc = profileSpaceTierFlagAndProfileIdc >> 1;
      // Level takes the top five bits of the next byte, with the tier flag as bit 5, so it ranges
      // from 0 to 63.
      int levelIdc = data.readUnsignedByte() >> 3 | tierFlag << 5;
      String profilePrefix;
      // Only profiles 4, 5, 7, 8, 9 and 10 are accepted; any other profile yields null.
      if (profileIdc != 4 && profileIdc != 5 && profileIdc != 7 && profileIdc != 8) {
         if (profileIdc == 9) {
            profilePrefix = "dvav";
         } else {
            if (profileIdc != 10) {
               return null;
            }

            profilePrefix = "";
         }
      } else {
         profilePrefix = "";
      }

      // Profile and level below 10 are written with a leading zero.
      String levelSeparator = ".";
      String profileSeparator;
      if (profileIdc < 10) {
         profileSeparator = ".0";
      } else {
         profileSeparator = ".";
      }

      // The capacity assumes a four-character prefix; it only sizes the buffer, so the built
      // string is the same for any prefix length.
      int prefixLength = profileSeparator.length() + 4;
      int profileDigits = String.valueOf(profileIdc).length();
      int levelDigits = String.valueOf(levelIdc).length();
      if (levelIdc < 10) {
         levelSeparator = ".0";
      }

      // Example: bytes 0x12 and 0x28 give profile 9, tier 0 and level 5, so the result is
      // dvav.09.05.
      String codecString = new StringBuilder(prefixLength + profileDigits + levelSeparator.length() + levelDigits).append(profilePrefix).append(profileSeparator).append(profileIdc).append(levelSeparator).append(levelIdc).toString();
      return new CodecInfo(profileIdc, levelIdc, codecString);
   }
}
