/*
 * Holds sixty view id resources as static, non-final ints, so any code may reassign them at
 * runtime. Values rise with the field names, mostly in consecutive runs. A mistyped value
 * therefore shows up as a break in its run when compared with its neighbours.
 */
package droom.daro.res;

// View id resources, named after their hexadecimal value.
public final class ResId {
    /**
     * id7f0a0012 through id7f0a0032 are thirty-three consecutive ids, each exactly one greater
     * than the field above it.
     */
    public static int id7f0a0012 = 2131361810;
    public static int id7f0a0013 = 2131361811;
    public static int id7f0a0014 = 2131361812;
    public static int id7f0a0015 = 2131361813;
    public static int id7f0a0016 = 2131361814;
    public static int id7f0a0017 = 2131361815;
    public static int id7f0a0018 = 2131361816;
    public static int id7f0a0019 = 2131361817;
    public static int id7f0a001a = 2131361818;
    public static int id7f0a001b = 2131361819;
    public static int id7f0a001c = 2131361820;
    public static int id7f0a001d = 2131361821;
    public static int id7f0a001e = 2131361822;
    public static int id7f0a001f = 2131361823;
    public static int id7f0a0020 = 2131361824;
    public static int id7f0a0021 = 2131361825;
    public static int id7f0a0022 = 2131361826;
    public static int id7f0a0023 = 2131361827;
    public static int id7f0a0024 = 2131361828;
    public static int id7f0a0025 = 2131361829;
    public static int id7f0a0026 = 2131361830;
    public static int id7f0a0027 = 2131361831;
    public static int id7f0a0028 = 2131361832;
    public static int id7f0a0029 = 2131361833;
    public static int id7f0a002a = 2131361834;
    public static int id7f0a002b = 2131361835;
    public static int id7f0a002c = 2131361836;
    public static int id7f0a002d = 2131361837;
    public static int id7f0a002e = 2131361838;
    public static int id7f0a002f = 2131361839;
    public static int id7f0a0030 = 2131361840;
    public static int id7f0a0031 = 2131361841;
    public static int id7f0a0032 = 2131361842;
    /**
     * From here on the values jump between small groups, so neighbouring fields are not
     * necessarily one apart.
     */
    public static int id7f0a016a = 2131362154;
    public static int id7f0a0376 = 2131362678;
    public static int id7f0a038f = 2131362703;
    public static int id7f0a03cb = 2131362763;
    public static int id7f0a03cc = 2131362764;
    public static int id7f0a0561 = 2131363169;
    public static int id7f0a0562 = 2131363170;
    public static int id7f0a061b = 2131363355;
    public static int id7f0a061d = 2131363357;
    /**
     * id7f0a06c3 through id7f0a06cd are eleven consecutive values. The next field, id7f0a06cf, is
     * two above id7f0a06cd, and the run then continues one apart through id7f0a06d3.
     */
    public static int id7f0a06c3 = 2131363523;
    public static int id7f0a06c4 = 2131363524;
    public static int id7f0a06c5 = 2131363525;
    public static int id7f0a06c6 = 2131363526;
    public static int id7f0a06c7 = 2131363527;
    public static int id7f0a06c8 = 2131363528;
    public static int id7f0a06c9 = 2131363529;
    public static int id7f0a06ca = 2131363530;
    public static int id7f0a06cb = 2131363531;
    public static int id7f0a06cc = 2131363532;
    public static int id7f0a06cd = 2131363533;
    public static int id7f0a06cf = 2131363535;
    public static int id7f0a06d0 = 2131363536;
    public static int id7f0a06d1 = 2131363537;
    /**
     * Its value, 2131363538, is also held by ToastViewRes.viewResId, so both name the same view id
     * unless either field is reassigned.
     */
    public static int id7f0a06d2 = 2131363538;
    public static int id7f0a06d3 = 2131363539;
    public static int id7f0a06e7 = 2131363559;
    public static int id7f0a06eb = 2131363563;
}
