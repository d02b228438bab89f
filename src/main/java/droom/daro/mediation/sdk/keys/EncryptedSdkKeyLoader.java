/*
 * Builds the app's SDK key table by decrypting AppKeyRegistry.encryptedKey with GcmKeyDecryptor
 * and parsing the plaintext into group, name and value. Each group maps to its own name-to-value
 * map, and both levels keep first-seen order. When decryption returns null the loader returns an
 * empty map, so callers never receive null. INSTANCE lets it be passed as a no-argument function.
 */
package droom.daro.mediation.sdk.keys;

import kotlin.collections.MapsKt__MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt__StringsKt;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class EncryptedSdkKeyLoader extends Lambda implements Function0 {
    public static final EncryptedSdkKeyLoader INSTANCE = new EncryptedSdkKeyLoader();

    public EncryptedSdkKeyLoader() {
        super(0);
    }

    @Override
    public final Object invoke() {
        Map<String, Map<String, String>> map;
        String strDecryptPayload = GcmKeyDecryptor.decryptPayload(AppKeyRegistry.encryptedKey);
        if (strDecryptPayload != null) {
            Intrinsics.checkNotNullParameter(strDecryptPayload, "decrypted");
            Map<String, Map<String, String>> linkedHashMap = new LinkedHashMap<>();
            Iterator<String> it = StringsKt__StringsKt.lines(strDecryptPayload).iterator();
            // Each line has the form group/name=value
            while (it.hasNext()) {
                // Blank lines and whitespace-only lines are skipped.
                String strTrim = StringsKt__StringsKt.trim(it.next()).toString();
                if (strTrim.length() <= 0) {
                    strTrim = null;
                }
                if (strTrim != null) {
                    int equalsIndex = StringsKt__StringsKt.indexOf$default(strTrim, '=', 0, false, 6, null);
                    int slashIndex = StringsKt__StringsKt.indexOf$default(strTrim, '/', 0, false, 6, null);
                    // Uses the first '=' and the first '/', which must both lie past position 0
                    // with the slash first. So g/n=v is accepted, a=b/c and /n=v are dropped, and
                    // a value may itself contain '='.
                    if (equalsIndex > 0 && slashIndex > 0 && slashIndex < equalsIndex) {
                        String group = strTrim.substring(0, slashIndex);
                        Intrinsics.checkNotNullExpressionValue(group, "substring(...)");
                        String name = strTrim.substring(slashIndex + 1, equalsIndex);
                        Intrinsics.checkNotNullExpressionValue(name, "substring(...)");
                        String value = strTrim.substring(equalsIndex + 1);
                        Intrinsics.checkNotNullExpressionValue(value, "substring(...)");
                        // Entries with an empty name or value are dropped.
                        if (name.length() != 0) {
                            if (!(value.length() == 0)) {
                                Map<String, String> linkedHashMap2 = linkedHashMap.get(group);
                                if (linkedHashMap2 == null) {
                                    linkedHashMap2 = new LinkedHashMap<>();
                                    linkedHashMap.put(group, linkedHashMap2);
                                }
                                // A repeated group/name overwrites the earlier value.
                                linkedHashMap2.put(name, value);
                            }
                        }
                    }
                }
            }
            map = linkedHashMap;
        } else {
            map = null;
        }
        return map == null ? MapsKt__MapsKt.emptyMap() : map;
    }
}
