/*
 * Decrypts du-prefixed SDK keys into an ad unit payload. The rest of the key is URL-safe Base64,
 * decoded by the held function and then AES-ECB decrypted with a 16-byte secret into a fixed
 * 32-byte record. decryptDuKey validates the record's header and reserved bytes, reads its numeric
 * fields with readBigEndian and builds an AdMob-style ad unit id. Every failure is logged and
 * returned as null rather than thrown.
 */
package droom.daro.mediation.sdk.keys;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt___RangesKt;
import kotlin.text.StringsKt__StringsJVMKt;
import kotlin.text.StringsKt__StringsKt;
import droom.daro.mediation.sdk.log.DaroLog;

import java.util.Collection;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import kotlin.jvm.functions.Function1;

public final class DuKeyDecryptor {
    /**
     * Network used when the header flag is 1 or 3.
     */
    public static final AdNetwork defaultSource = AdNetwork.APPLOVIN;
    public final byte[] secretKey;
    public final Function1 base64Decoder;

    /**
     * The secret's length is not checked here; decryptDuKey rejects anything but 16 bytes on each
     * call.
     */
    public DuKeyDecryptor(byte[] secret) {
        Base64UrlDecodeFunction base64UrlDecode = Base64UrlDecodeFunction.INSTANCE;
        Intrinsics.checkNotNullParameter(secret, "secret");
        Intrinsics.checkNotNullParameter(base64UrlDecode, "base64UrlDecode");
        this.secretKey = secret;
        this.base64Decoder = base64UrlDecode;
    }

    public final AdUnitKeyPayload decryptDuKey(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        if (!StringsKt__StringsJVMKt.startsWith$default(key, "du", false, 2, null)) {
            return null;
        }
        DaroLog.log("[Daro-decrypt] du key received (len=" + key.length() + ")");
        if (this.secretKey.length != 16) {
            DaroLog.log("[Daro-decrypt] FAIL: invalid AES secret length " + this.secretKey.length + " (expected 16) \u2192 legacy fallback");
            return null;
        }
        String strRemovePrefix = StringsKt__StringsKt.removePrefix(key, "du");
        Object objWrap;
        try {
            Result.Companion companion = Result.Companion;
            byte[] encryptedBytes = (byte[]) this.base64Decoder.invoke(strRemovePrefix);
            // With NoPadding, the decoded bytes must be a multiple of 16 long; otherwise doFinal
            // throws and the catch records a failure.
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(this.secretKey, "AES"));
            objWrap = Result.b(cipher.doFinal(encryptedBytes));
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            objWrap = Result.b(ResultKt.createFailure(th));
        }
        // Any Base64 or decryption failure leaves bArrArray null.
        byte[] bArrArray = (byte[]) (Result.h(objWrap) ? null : objWrap);
        if (bArrArray == null) {
            DaroLog.log("[Daro-decrypt] FAIL: AES/base64 decode failed \u2192 legacy fallback");
            return null;
        }
        // Exactly two AES blocks are expected: the header, the fields and the reserved tail.
        if (bArrArray.length != 32) {
            DaroLog.log("[Daro-decrypt] FAIL: payload size " + bArrArray.length + " != 32 \u2192 legacy fallback");
            return null;
        }
        // Header byte: version in the high nibble, network flag in bits 2-3, low two bits reserved
        byte header = bArrArray[0];
        // Masking first keeps the byte unsigned, so version is 0 to 15; for example, 0x18 gives 1.
        int version = (header & 255) >>> 4;
        if (version != 1) {
            DaroLog.log("[Daro-decrypt] FAIL: unsupported version " + version + " \u2192 legacy fallback");
            return null;
        }
        if ((header & 3) != 0) {
            DaroLog.log("[Daro-decrypt] FAIL: reserved bits set \u2192 legacy fallback");
            return null;
        }
        // Trailing bytes 29..31 are reserved and must be zero
        Iterable iterableRange = RangesKt___RangesKt.until(29, 32);
        if (!(iterableRange instanceof Collection) || !((Collection) iterableRange).isEmpty()) {
            Iterator it = iterableRange.iterator();
            while (it.hasNext()) {
                if (bArrArray[((IntIterator) it).nextInt()] != 0) {
                    DaroLog.log("[Daro-decrypt] FAIL: reserved bits set \u2192 legacy fallback");
                    return null;
                }
            }
        }
        // Bits 2-3 of the header choose the network: 0 gives ADMOB, 2 gives APPLOVIN, and 1 and 3
        // fall back to defaultSource. For example, 0x18 gives 2, so APPLOVIN, while 0x10 gives
        // ADMOB.
        int i1 = (bArrArray[0] >>> 2) & 3;
        AdNetwork adNetwork = i1 != 0 ? i1 != 2 ? defaultSource : AdNetwork.APPLOVIN : AdNetwork.ADMOB;
        // Field layout: bytes 1-8 hold a 64-bit value, bytes 9-15 and 16-20 hold the two numbers
        // of the ad unit id, and bytes 21-28 are passed with ByteToHexFunction to form the suffix.
        long jLongValue = readBigEndian(bArrArray, 1, 8);
        long j3 = readBigEndian(bArrArray, 9, 7);
        long j4 = readBigEndian(bArrArray, 16, 5);
        String hexSuffix = droom.daro.a.am.r.G0(droom.daro.a.am.p.r(bArrArray, 21, 29), "", null, null, 0, null, ByteToHexFunction.INSTANCE, 30, null);
        // Both numbers are printed in decimal, so 123 and 456 give ca-app-pub-123/456.
        String str2 = "ca-app-pub-" + j3 + "/" + j4;
        DaroLog.log("[Daro-decrypt] OK: flag=" + adNetwork + ", adMobAdUnitId=" + str2);
        return new AdUnitKeyPayload(version, jLongValue, adNetwork, str2, hexSuffix);
    }

    // Reads length bytes starting at offset as an unsigned big-endian number
    public static long readBigEndian(byte[] bArr, int offset, int length) {
        int end = length + offset;
        long value = 0L;
        for (; offset < end; offset++) {
            // Each step shifts in one byte masked to 0..255, so {0x01, 0x02} gives 258; with
            // length 8 the top bit reaches the sign, so the result can be negative.
            value = value << 8 | bArr[offset] & 0xffL;
        }
        return value;
    }
}
