/*
 * Converts a custom layout JSON object into a CustomLayout holding its width, its height, the
 * layout objects from "ls" and the click areas from "cs". parseCustomLayout builds each "ls"
 * entry's content with a two-step type switch and reads its position and size, then builds each
 * "cs" entry from a click type lookup. Both loops call parseLayoutObject for an optional "cn"
 * object. Both output lists keep the order of their JSON arrays. A missing required key throws
 * JSONException, and an unrecognised enum code throws DetailedErrorCodeException carrying the
 * offending value. One bad entry aborts the whole parse.
 */
package com.elvovia.ad.internal.parser;

import com.elvovia.ad.internal.EnumOptionUtil;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.ad.AdResource;
import com.elvovia.ad.internal.ad.custom_layout.ClickArea;
import com.elvovia.ad.internal.ad.custom_layout.CountCircle;
import com.elvovia.ad.internal.ad.custom_layout.CustomLayout;
import com.elvovia.ad.internal.ad.custom_layout.HtmlPrompt;
import com.elvovia.ad.internal.ad.custom_layout.LayoutContent;
import com.elvovia.ad.internal.ad.custom_layout.LayoutObject;
import com.elvovia.ad.internal.ad.custom_layout.LayoutObjectConfig;
import com.elvovia.ad.internal.ad.custom_layout.ProgressBar2;
import com.elvovia.ad.internal.ad.custom_layout.TextObject;
import com.elvovia.ad.internal.ad.custom_layout.TimeRange;
import com.elvovia.ad.internal.exception.DetailedErrorCodeException;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CustomLayoutParser {
    /**
     * @throws DetailedErrorCodeException
     * @throws JSONException
     */
    public static LayoutObjectConfig parseLayoutObject(JSONObject j)
            throws DetailedErrorCodeException, JSONException {
        // Every key read here ("tr", "sn", "ps") is optional, so an empty "cn" object gives
        // TimeRange(1, null, null) with both conditions set to 1.
        @NotNull final TimeRange tr;
        if (j.has("tr")) {
            final JSONObject jtr = j.getJSONObject("tr");
            final int type = jtr.getInt("t");
            final int timeRangeType;
            // Time range codes 1 to 5 pass through unchanged. Any other code, for example 6,
            // throws ENUM_UNKNOWN_TIME_RANGE_TYPE with 6.
            switch (type) {
                case 1:
                    timeRangeType = 1;
                    break;
                case 2:
                    timeRangeType = 2;
                    break;
                case 3:
                    timeRangeType = 3;
                    break;
                case 4:
                    timeRangeType = 4;
                    break;
                case 5:
                    timeRangeType = 5;
                    break;
                default:
                    throw new DetailedErrorCodeException(ErrorCode.ENUM_UNKNOWN_TIME_RANGE_TYPE, type);
            }
            // The bounds are boxed so that an absent "s" or "e" becomes null, which stays distinct
            // from an explicit 0.
            final Integer s;
            final Integer e;
            if (jtr.has("s")) {
                s = jtr.getInt("s");
            } else {
                s = null;
            }
            if (jtr.has("e")) {
                e = jtr.getInt("e");
            } else {
                e = null;
            }
            tr = new TimeRange(timeRangeType, s, e);
        } else {
            // Without "tr", the range falls back to type 1 with no start and no end.
            tr = new TimeRange(1, null, null);
        }

        // enum values are held as ints starting at 1; 0 means no match was found
        int soundCondition = 0;
        // The first value from EnumOptionUtil.values(3) whose EnumOptionUtil.ordinal equals c is
        // used, and the scan stops there.
        if (j.has("sn")) {
            final int c = j.getInt("sn");
            for (final int condition : EnumOptionUtil.values(3)) {
                if (EnumOptionUtil.ordinal(condition) == c) {
                    soundCondition = condition;
                    break;
                }
            }
            if (soundCondition == 0) {
                throw new DetailedErrorCodeException(ErrorCode.ENUM_UNKNOWN_CUSTOM_LAYOUT_SOUND_CONDITION, c);
            }
        } else {
            // An absent "sn" defaults to 1, while a present but unmatched "sn" is an error.
            soundCondition = 1;
        }
        // The playback condition follows the same lookup and default rules as the sound condition,
        // with its own error code.
        int playbackCondition = 0;
        if (j.has("ps")) {
            final int c = j.getInt("ps");
            for (final int condition : EnumOptionUtil.values(3)) {
                if (EnumOptionUtil.ordinal(condition) == c) {
                    playbackCondition = condition;
                    break;
                }
            }
            if (playbackCondition == 0) {
                throw new DetailedErrorCodeException(ErrorCode.ENUM_UNKNOWN_CUSTOM_LAYOUT_PLAYBACK_CONDITION, c);
            }
        } else {
            playbackCondition = 1;
        }

        return new LayoutObjectConfig(tr, soundCondition, playbackCondition);
    }

    /**
     * @throws DetailedErrorCodeException
     * @throws JSONException
     */
    public static @NotNull final CustomLayout parseCustomLayout(@NotNull final JSONObject j)
            throws DetailedErrorCodeException, JSONException {
        // The layout's width and height are both required.
        final int w = j.getInt("w");
        final int h = j.getInt("h");

        // "ls" must exist. An empty array yields an empty list of layout objects.
        final JSONArray ls = j.getJSONArray("ls");
        final int lsLength = ls.length();
        final ArrayList<LayoutObject> _ls = new ArrayList<>(lsLength);
        for (int idx = 0; idx < lsLength; idx++) {
            final JSONObject jobj = ls.getJSONObject(idx);
            final @Nullable LayoutObjectConfig config;

            // The content sits in a nested "o" object, which carries its own type code, also under
            // "o".
            final JSONObject jo = jobj.getJSONObject("o");
            final int typeCode = jo.getInt("o");
            final int type;
            // The incoming codes are not contiguous. Codes 1 to 4 keep their value, 6 maps to 5, 7
            // maps to 6 and 9 maps to 7, so codes 5 and 8 are rejected like any other unknown
            // code. For example, code 9 becomes type 7 and builds an information icon.
            switch (typeCode) {
                case 1:
                    type = 1;
                    break;
                case 2:
                    type = 2;
                    break;
                case 3:
                    type = 3;
                    break;
                case 4:
                    type = 4;
                    break;
                case 6:
                    type = 5;
                    break;
                case 7:
                    type = 6;
                    break;
                case 9:
                    type = 7;
                    break;
                default:
                    throw new DetailedErrorCodeException(ErrorCode.ENUM_UNKNOWN_CUSTOM_LAYOUT_OBJECT_TYPE, typeCode);
            }
            @NotNull final LayoutContent obj;
            // The dispatch uses the mapped type, not the raw code, so a new code must be added to
            // both switches.
            switch (type) {
                case 1:
                    // TextObject
                    final JSONObject jt = jo.getJSONObject("t");
                    final String text = jt.getString("t");
                    final String fontColor = jt.getString("c");
                    final String backgroundColor = jt.getString("bg");

                    // "g" accepts only 1 to 3, and for example "g": 4 throws
                    // ENUM_UNKNOWN_TEXT_GRAVITY. An absent "g" gives 0, which the valid range
                    // never produces.
                    final int gravity;
                    if (jt.has("g")) {
                        int c = jt.getInt("g");
                        switch (c) {
                            case 1:
                                gravity = 1;
                                break;
                            case 2:
                                gravity = 2;
                                break;
                            case 3:
                                gravity = 3;
                                break;
                            default:
                                throw new DetailedErrorCodeException(ErrorCode.ENUM_UNKNOWN_TEXT_GRAVITY, c);
                        }
                    } else {
                        gravity = 0;
                    }

                    // The three optional text attributes stay null when absent instead of
                    // receiving a value here.
                    final @Nullable Boolean centeringWhenScrollFlow;
                    if (jt.has("f")) {
                        centeringWhenScrollFlow = jt.getBoolean("f");
                    } else {
                        centeringWhenScrollFlow = null;
                    }

                    final @Nullable Boolean isBoldFont;
                    if (jt.has("bf")) {
                        isBoldFont = jt.getBoolean("bf");
                    } else {
                        isBoldFont = null;
                    }

                    final @Nullable Integer fontSize;
                    if (jt.has("s")) {
                        fontSize = jt.getInt("s");
                    } else {
                        fontSize = null;
                    }

                    final TextObject t = new TextObject(text, fontColor, backgroundColor, gravity, centeringWhenScrollFlow, isBoldFont, fontSize);
                    obj = LayoutContent.createTextObject(t);
                    break;
                case 2:
                    // ImageObject
                    final JSONObject ji = jo.getJSONObject("i");
                    // For an image object, "i" is required and must hold the fields
                    // AdResourceParser expects, starting with "u".
                    final AdResource image = AdResourceParser.parseAdResource(ji);
                    obj = LayoutContent.createImageObject(image);
                    break;
                case 3:
                    // A type 3 entry still needs an "m" object, because getJSONObject throws
                    // JSONException when it is missing.
                    final JSONObject jm = jo.getJSONObject("m");
                    // TODO: 動画は未対応
                    obj = LayoutContent.createMovieObject();
                    break;
                case 4:
                    // "w", "h" and "s" are required. "r" is optional.
                    final JSONObject jh = jo.getJSONObject("h");
                    final int htmlPromptW = jh.getInt("w");
                    final int htmlPromptH = jh.getInt("h");
                    final ArrayList<AdResource> resources;
                    // An absent "r" gives a null resource list, while an empty "r" array gives an
                    // empty list.
                    if (jh.has("r")) {
                        final JSONArray jr = jh.getJSONArray("r");
                        final int jrLength = jr.length();
                        resources = new ArrayList<>(jrLength);
                        // Resources keep their array order, and a malformed entry throws out of
                        // the whole layout parse.
                        for (int resourceIdx = 0; resourceIdx < jrLength; resourceIdx++) {
                            resources.add(AdResourceParser.parseAdResource(jr.getJSONObject(resourceIdx)));
                        }
                    } else {
                        resources = null;
                    }
                    final String script = jh.getString("s");
                    final HtmlPrompt htmlPrompt = new HtmlPrompt(htmlPromptW, resources, script);
                    obj = LayoutContent.createHtmlPromptObject(htmlPrompt);
                    break;
                case 5:
                    // Both "f" and "b" must be present, and each is parsed as an AdResource and
                    // passed to ProgressBar2 in that order.
                    final JSONObject jpb = jo.getJSONObject("p");
                    final JSONObject jpf = jpb.getJSONObject("f");
                    final AdResource imageF = AdResourceParser.parseAdResource(jpf);
                    final JSONObject jpb2 = jpb.getJSONObject("b");
                    final AdResource imageB = AdResourceParser.parseAdResource(jpb2);
                    final ProgressBar2 progressBar2 = new ProgressBar2(imageF, imageB);
                    obj = LayoutContent.createProgressBarObject(progressBar2);
                    break;
                case 6:
                    // All four colour strings are required. They are passed to CountCircle in the
                    // order "cc", "bc", "pc", "fc".
                    final JSONObject jcc = jo.getJSONObject("c");
                    final String circleColor = jcc.getString("cc");
                    final String bgColor = jcc.getString("bc");
                    final String pgColor = jcc.getString("pc");
                    final String frameColor = jcc.getString("fc");
                    final CountCircle countCircle = new CountCircle(circleColor, bgColor, pgColor, frameColor);
                    obj = LayoutContent.createCountCircle(countCircle);
                    break;
                case 7:
                    // Type 7 reads nothing beyond its type code.
                    obj = LayoutContent.createInformationIconObject();
                    break;
                default:
                    // must not reach here. the type code is checked above.
                    throw new RuntimeException("unreachable because of type check");
            }

            // Position, depth and size are read only after the content, so a content error is
            // reported before a missing coordinate.
            final int x = jobj.getInt("x");
            final int y = jobj.getInt("y");
            final int z = jobj.getInt("z");
            final int owidth = jobj.getInt("w");
            final int oheight = jobj.getInt("h");
            // Without "cn" the config is null rather than the defaults that parseLayoutObject
            // would fill in for an empty "cn".
            if (jobj.has("cn")) {
                final JSONObject jcn = jobj.getJSONObject("cn");
                config = parseLayoutObject(jcn);
            } else {
                config = null;
            }
            final LayoutObject o = new LayoutObject(obj, x, y, z, owidth, oheight, config);
            _ls.add(o);
        }

        // "cs" is required even when a layout has no click areas.
        final JSONArray cs = j.getJSONArray("cs");
        final int csLength = cs.length();
        final ArrayList<ClickArea> _cs = new ArrayList<>(csLength);
        for (int idx = 0; idx < csLength; idx++) {
            final JSONObject jclick = cs.getJSONObject(idx);
            final int typeCode = jclick.getInt("t");
            // enum values are held as ints starting at 1; 0 means no match was found
            int type = 0;
            // The click type is found by the same scan-and-match lookup over
            // EnumOptionUtil.values(9).
            for (final int clickType : EnumOptionUtil.values(9)) {
                if (EnumOptionUtil.ordinal(clickType) == typeCode) {
                    type = clickType;
                    break;
                }
            }
            if (type == 0) {
                throw new DetailedErrorCodeException(ErrorCode.ENUM_UNKNOWN_CUSTOM_LAYOUT_CLICK_TYPE, typeCode);
            }

            // Click areas need the same five geometry keys as layout objects.
            final int x = jclick.getInt("x");
            final int y = jclick.getInt("y");
            final int z = jclick.getInt("z");
            final int ow = jclick.getInt("w");
            final int oh = jclick.getInt("h");
            final @Nullable LayoutObjectConfig config;
            if (jclick.has("cn")) {
                final JSONObject jcn = jclick.getJSONObject("cn");
                config = parseLayoutObject(jcn);
            } else {
                config = null;
            }
            // An absent "url" leaves the click area without a URL, as null.
            final @Nullable String url;
            if (jclick.has("url")) {
                url = jclick.getString("url");
            } else {
                url = null;
            }
            final ClickArea click = new ClickArea(type, x, y, z, ow, oh, config, url);
            _cs.add(click);
        }

        return new CustomLayout(w, h, _ls, _cs);
    }
}
