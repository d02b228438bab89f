/*
 * Decrypts a db-prefixed, Base64-encoded AES-GCM blob into a UTF-8 string. The prefix is stripped
 * after trimming, and the rest is decoded by a hand-written Base64 loop. The bytes are then split
 * into a 12-byte IV and a ciphertext with a 128-bit tag. The AES key is the SHA-256 digest of a
 * fixed string, and db is bound as associated data. Any failure returns null.
 */
package droom.daro.mediation.sdk.keys;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt__StringsJVMKt;
import kotlin.text.StringsKt__StringsKt;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class GcmKeyDecryptor {
    public static String decryptPayload(String encrypted) {
        Object objWrap;
        byte[] decoded;
        Intrinsics.checkNotNullParameter(encrypted, "encrypted");
        Intrinsics.checkNotNullParameter("REPLACE_WITH_SECRET", "secret");
        String strTrim = StringsKt__StringsKt.trim(encrypted).toString();
        if (!StringsKt__StringsJVMKt.startsWith$default(strTrim, "db", false, 2, null)) {
            strTrim = null;
        }
        String strRemovePrefix;
        if (strTrim == null || (strRemovePrefix = StringsKt__StringsKt.removePrefix(strTrim, "db")) == null) {
            return null;
        }
        // Standard Base64 decoding; '=' padding characters are skipped
        byte[] bArr = new byte[strRemovePrefix.length() * 3 / 4 + 1];
        int length = strRemovePrefix.length();
        int outLength = 0;
        int bitCount = 0;
        int buffer = 0;

        int i = 0;
        while (true) {
            if (i >= length) {
                decoded = Arrays.copyOf(bArr, outLength);
                Intrinsics.checkNotNullExpressionValue(decoded, "copyOf(...)");
                break;
            }
            char cCharAt = strRemovePrefix.charAt(i);
            if (cCharAt != '=') {
                Integer num = StringsKt__StringsKt.indexOf$default("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/", cCharAt, 0, false, 6, null);
                // Any character outside the standard alphabet, including - and _, fails the whole
                // decode, and the method then returns null.
                if (num.intValue() < 0) {
                    num = null;
                }
                if (num == null) {
                    decoded = null;
                    break;
                }
                buffer = (buffer << 6) | num.intValue();
                int nextBitCount = bitCount + 6;
                // Bits accumulate six at a time; once 8 or more are pending, a byte is emitted and
                // 2 fewer bits remain. For TWFu, T leaves 6 bits, W emits 77 with 4 left, F emits
                // 97 with 2 left and u emits 110 with 0 left.
                if (nextBitCount >= 8) {
                    bitCount -= 2;
                    bArr[outLength] = (byte) ((buffer >>> bitCount) & 255);
                    outLength++;
                } else {
                    bitCount = nextBitCount;
                }
            }
            i++;
        }
        // Layout: 12-byte IV followed by ciphertext and tag
        if (decoded != null && decoded.length > 28) {
            try {
                Result.Companion companion = Result.Companion;
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                Charset charset = Charsets.UTF_8;
                // SHA-256 yields 32 bytes, so the cipher runs AES-256.
                byte[] bytesDigest = messageDigest.digest("REPLACE_WITH_SECRET".getBytes(charset));
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(bytesDigest, "AES"), new GCMParameterSpec(128, decoded, 0, 12));
                // A wrong key, different associated data or altered bytes fail tag verification in
                // doFinal, and the catch turns that into a null result.
                cipher.updateAAD("db".getBytes(charset));
                byte[] bArrDoFinal = cipher.doFinal(decoded, 12, decoded.length - 12);
                Intrinsics.checkNotNullExpressionValue(bArrDoFinal, "doFinal(...)");
                objWrap = Result.b(new String(bArrDoFinal, charset));
            } catch (Throwable th) {
                Result.Companion companion2 = Result.Companion;
                objWrap = Result.b(ResultKt.createFailure(th));
            }
            String result = null;
            if (!Result.h(objWrap)) {
                result = (String) objWrap;
            }
            return result;
        }
        return null;
    }
}
