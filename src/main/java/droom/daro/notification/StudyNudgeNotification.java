/*
 * Turns a JSON payload into a single study-nudge notification. show drops the nudge during an
 * active study session, after expiry, or when the text is missing. Otherwise it parses shares and
 * labels, makes sure the high-importance channel exists, and sets collapsed, expanded and heads-up
 * custom views. Their bars are bitmaps from NudgeBarRenderer, which splits the bar width in
 * proportion to the positive shares. Posting and cancelling both use NOTIFICATION_ID, so a new
 * nudge replaces the one already shown.
 */
package droom.daro.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.briletia.passiontimerscoped.MainActivity;
import com.briletia.passiontimerscoped.R;
import com.briletia.passiontimerscoped.notification.StudyingNotificationService;

import droom.daro.appicon.DrawableIds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts the study nudge as a system notification whose custom views carry the
 * study-time share bar (drawn by {@link NudgeBarRenderer}).
 *
 * <p>Nothing is posted while a study session is active or once the given expiry
 * time has passed.
 */
public final class StudyNudgeNotification {

    /** Bar palette, one colour per bucket. */
    public static final int[] BUCKET_COLORS = {
            0xFF9E9E9E, // 0
            0xFFFFD08A, // 1h
            0xFFFFB340, // 3h
            0xFFFF9500, // 3h+
    };

    /**
     * Fallback bar labels in bucket order; parseLabels reuses the last entry for any index past
     * the end.
     */
    public static final String[] BUCKET_LABELS = {"0", "1h", "3h", "3h+"};

    /** ID of the nudge notification. */
    private static final int NOTIFICATION_ID = 1004;

    /** Returns the bucket palette used by the share bar. */
    public static int[] getBucketColors() {
        // Returns the array itself, not a copy, so a caller writing into it changes the colours
        // every view uses.
        return BUCKET_COLORS;
    }

    /**
     * Builds the expanded custom view: the nudge text, the optional subtitle and
     * the full share bar.
     */
    public static RemoteViews createBigView(
            Context context,
            JSONObject payload,
            String title,
            String highlight,
            String sub,
            List<Integer> shares,
            String[] labels,
            String zeroBarText) {
        RemoteViews views = new RemoteViews(
                context.getPackageName(),
                R.layout.notification_study_nudge_big);
        views.setTextViewText(
                R.id.nudge_text,
                highlight(title, highlight, BUCKET_COLORS[3]));

        // The subtitle view is made visible only for a non-empty sub; otherwise its visibility
        // stays as the layout defines it.
        if (!sub.isEmpty()) {
            views.setViewVisibility(R.id.nudge_sub, View.VISIBLE);
            views.setTextViewText(
                    R.id.nudge_sub, subtitle(sub, payload.optString("subHighlight", "")));
        }

        // Without shares there is nothing to draw, so the bar is hidden.
        if (shares.isEmpty()) {
            views.setViewVisibility(R.id.nudge_bar, View.GONE);
        } else {
            views.setImageViewBitmap(
                    R.id.nudge_bar,
                    new NudgeBarRenderer(
                            context, shares, labels, zeroBarText, false).render());
        }
        return views;
    }

    /**
     * Bolds the highlight without adding a colour, unlike the nudge text in the custom views.
     */
    public static CharSequence subtitle(String text, String highlight) {
        return highlight(text, highlight, null);
    }

    /** Removes the nudge notification. */
    public static void cancelNudge(Context context) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }

    public static void ensureChannel(Context context) {
        // Notification channels exist only from Android O (API 26); older versions post without
        // one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // The channel is created only when absent, so an existing channel is left as it is.
        if (manager.getNotificationChannel("high_importance_channel") == null) {
            manager.createNotificationChannel(new NotificationChannel(
                    "high_importance_channel",
                    "High Importance Notifications",
                    NotificationManager.IMPORTANCE_HIGH));
        }
    }

    public static List<Integer> parseShares(JSONArray array) {
        List<Integer> shares = new ArrayList<>();
        // A missing array gives an empty list, which hides the bar in both custom views.
        if (array == null) {
            return shares;
        }
        for (int i = 0; i < array.length(); i++) {
            // Entries that are not numbers become 0; for example, [40, "x", 60] gives [40, 0, 60].
            shares.add(array.optInt(i, 0));
        }
        return shares;
    }

    /**
     * Per-segment bar labels from the payload. They are used only when their count
     * matches the shares from {@link #parseShares}; missing or empty entries fall
     * back to the default bucket labels.
     */
    public static String[] parseLabels(JSONArray array, int size) {
        String[] labels = new String[size];
        for (int i = 0; i < size; i++) {
            // The payload labels are used only when their count equals size; for example, size 3
            // with two payload labels gives the defaults "0", "1h", "3h".
            String label = array != null && array.length() == size ? array.optString(i, "") : "";
            if (label.isEmpty()) {
                // Indices past the default table reuse "3h+"; with size 5, index 4 gets "3h+".
                label = BUCKET_LABELS[Math.min(i, BUCKET_LABELS.length - 1)];
            }
            labels[i] = label;
        }
        return labels;
    }

    /** Opens the main activity with the nudge card as the target. */
    public static PendingIntent buildContentIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("n_type", "studyNudge");
        intent.putExtra("open_path", "card");
        // SINGLE_TOP delivers the intent to an existing MainActivity already on top instead of
        // starting another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The fixed request code together with FLAG_UPDATE_CURRENT makes each new intent replace
        // the extras of the earlier pending intent rather than add a second one.
        return PendingIntent.getActivity(
                context,
                211,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void show(Context context, String payloadJson, long expiresAtMillis) {
        if (StudyingNotificationService.isActive()) {
            return; // never land on top of a live study session
        }
        long now = System.currentTimeMillis();
        // A value of 0 or less means the nudge never expires.
        if (expiresAtMillis > 0 && expiresAtMillis <= now) {
            return;
        }

        JSONObject payload;
        try {
            // Malformed JSON is logged and nothing is posted.
            payload = new JSONObject(payloadJson);
        } catch (Exception e) {
            Log.w("StudyNudgeNotification", "bad state", e);
            return;
        }

        String title = payload.optString("text", "");
        if (title.isEmpty()) {
            return;
        }
        String sub = payload.optString("sub", "");
        final List<Integer> shares = parseShares(payload.optJSONArray("shares"));
        // Labels are sized to the parsed shares, so the renderer can index both lists with the
        // same index.
        String[] labels = parseLabels(payload.optJSONArray("labels"), shares.size());
        String highlight = payload.optString("highlight", "");
        String zeroBarText = payload.optString("zeroCount", "");

        // On Android O and later, the channel has to exist before notify, or the notification is
        // not shown.
        ensureChannel(context);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context, "high_importance_channel")
                .setSmallIcon(DrawableIds.notificationIcon)
                .setContentTitle(subtitle(title, highlight))
                .setContentIntent(buildContentIntent(context))
                .setColor(BUCKET_COLORS[3]) // the strongest bucket colour
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .setShowWhen(false)
                .setVisibility(1)
                .setCategory(NotificationCompat.CATEGORY_STATUS);
        if (expiresAtMillis > 0) {
            // The system removes the notification when the remaining time runs out; for example,
            // an expiry 60000 ms away gives a 60 s timeout.
            builder.setTimeoutAfter(expiresAtMillis - now);
        }
        // A null content text when sub is empty leaves the standard collapsed view without a
        // second line.
        builder.setContentText(sub.isEmpty() ? null : subtitle(sub, payload.optString("subHighlight", "")));

        // The share bar in the collapsed, expanded and heads-up custom views; if
        // building them fails, the notification is posted plain.
        try {
            // createSmallView runs twice, so the collapsed and heads-up views are separate
            // RemoteViews objects.
            builder
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setCustomContentView(createSmallView(context, title, highlight, shares))
                    .setCustomBigContentView(createBigView(
                            context, payload, title, highlight, sub, shares, labels, zeroBarText))
                    .setCustomHeadsUpContentView(createSmallView(context, title, highlight, shares));
        } catch (Exception e) {
            Log.w("StudyNudgeNotification", "custom card failed, plain fallback", e);
            // Clearing the style drops DecoratedCustomViewStyle after any exception thrown inside
            // the chain.
            builder.setStyle(null);
        }

        try {
            NotificationManager manager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // notify with the fixed ID replaces any nudge already shown.
                manager.notify(NOTIFICATION_ID, builder.build());
            }
        } catch (SecurityException e) {
            // A SecurityException from notify is logged and swallowed, so show never throws it to
            // its caller.
            Log.w("StudyNudgeNotification", "notification permission denied", e);
        }
    }

    /** Collapsed custom view: the nudge text plus the compact share bar. */
    public static RemoteViews createSmallView(
            Context context, String text, String highlight, List<Integer> shares) {
        RemoteViews views = new RemoteViews(
                context.getPackageName(),
                R.layout.notification_study_nudge_small);
        views.setTextViewText(
                R.id.nudge_text, highlight(text, highlight, BUCKET_COLORS[3]));
        if (shares.isEmpty()) {
            views.setViewVisibility(R.id.nudge_bar, View.GONE);
        } else {
            // The compact renderer gets null labels and an empty centre label; it draws no text,
            // so neither is read.
            views.setImageViewBitmap(
                    R.id.nudge_bar,
                    new NudgeBarRenderer(context, shares, null, "", true).render());
        }
        return views;
    }

    public static CharSequence highlight(String text, String highlight, Integer color) {
        // Only the first occurrence is marked. For example, text "Study 2h today" with highlight
        // "2h" gives start 6 and a span over 6..8.
        int start = highlight.isEmpty() ? -1 : text.indexOf(highlight);
        if (start < 0) {
            // An empty or absent highlight returns the plain String unchanged.
            return text;
        }
        SpannableString out = new SpannableString(text);
        out.setSpan(
                new StyleSpan(Typeface.BOLD),
                start,
                start + highlight.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A null colour gives bold only, which is how subtitle uses it.
        if (color != null) {
            out.setSpan(
                    new ForegroundColorSpan(color),
                    start,
                    start + highlight.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return out;
    }

    /**
     * Draws the study-time share bar: one rounded segment per bucket, as wide as its
     * share. The full variant also writes the percentage inside each segment and the
     * bucket label beneath it; the compact variant draws the bar only.
     */
    public static final class NudgeBarRenderer {

        /**
         * Same values as BUCKET_LABELS; used when a segment's own label is too wide.
         */
        public static final String[] DEFAULT_LABELS = {"0", "1h", "3h", "3h+"};

        public final List<Integer> shares;
        public final String[] labels;
        public final String centerLabel;
        public final boolean compact;

        public final float density;
        public final boolean darkMode;
        public final int barWidth;

        public NudgeBarRenderer(
                Context context,
                List<Integer> shares,
                String[] labels,
                String centerLabel,
                boolean compact) {
            this.shares = shares;
            this.labels = labels;
            this.centerLabel = centerLabel;
            this.compact = compact;

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            this.density = metrics.density;
            this.darkMode = (
                    context.getResources().getConfiguration().uiMode &
                    android.content.res.Configuration.UI_MODE_NIGHT_MASK
                ) == android.content.res.Configuration.UI_MODE_NIGHT_YES;

            // The bar spans the shorter screen side minus 32dp on each side, and is at least 200dp
            // wide. For example, at density 2 on a 1080x2000 screen: 1080 - 128 = 952, above the
            // 400 minimum.
            int horizontalPadding = Math.round(32 * 2 * density);
            int screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
            int minimumWidth = Math.round(200 * density);
            this.barWidth = Math.max(screenWidth - horizontalPadding, minimumWidth);
        }

        public Bitmap render() {
            // Compact: a thin 7dp bar; full: a 22dp bar with room for labels.
            float barHeight    = compact ? 7  * density : 22 * density;
            float segmentGap   = compact ? 2  * density : 3f * density;
            float topAllowance = compact ? 0f : 17 * density; // space below the bar for labels
            // At density 2 the compact bitmap is 14 px tall and the full one (17 + 22) * 2 = 78
            // px.
            int bitmapHeight   = Math.round(topAllowance + barHeight);

            Bitmap bitmap = Bitmap.createBitmap(barWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            float[] segmentsWidth = segmentWidths(barWidth, segmentGap);

            Paint segmentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Paint numericPaint = createPaint(11f, true);
            Paint trackLabelPaint = createPaint(10f, false); // bucket label under each segment
            trackLabelPaint.setColor(darkMode ? 0x99EBEBF5 : 0x993C3C43);

            float segmentStart = 0f;
            for (int index = 0; index < segmentsWidth.length; index++) {
                float width = segmentsWidth[index];
                // Segments of zero width are skipped without adding a gap, which matches
                // segmentWidths counting gaps only between nonzero segments.
                if (width <= 0f) {
                    continue;
                }

                segmentPaint.setColor(colorFor(index));
                float radius = (compact ? 3 : 6) * density;
                canvas.drawRoundRect(
                        new RectF(
                                segmentStart,
                                0f,
                                segmentStart + width,
                                barHeight),
                        radius,
                        radius,
                        segmentPaint);

                if (!compact) {
                    // Percentage inside the segment, bucket label beneath it.
                    numericPaint.setColor(index == 0 ? 0xFFFFFFFF : 0xFF000000);
                    // Leaves 4dp of padding on each side of the percentage.
                    float maxTextWidth = width - (8 * density);
                    // fitText returns null when no candidate fits, and drawCentered then draws
                    // nothing.
                    String numericText = fitText(numericPaint, maxTextWidth, labelsFor(index));
                    float centerX = segmentStart + (width / 2f);
                    drawCentered(canvas, numericPaint, numericText, centerX, barHeight / 2f);

                    // Full mode requires labels to be non-null and at least as long as shares. A
                    // label wider than the segment falls back to the default label, and then to no
                    // text.
                    String trackLabel = fitText(
                            trackLabelPaint,
                            width,
                            labels[index],
                            DEFAULT_LABELS[Math.min(index, DEFAULT_LABELS.length - 1)]);
                    // The label's vertical centre sits 10.5dp below the bar's bottom edge.
                    drawCentered(canvas, trackLabelPaint, trackLabel, centerX,
                            barHeight + (4 * density) + (6.5f * density));
                }

                segmentStart += width + segmentGap;
            }

            return bitmap;
        }

        public final int colorFor(int index) {
            // Index 0 gets a translucent neutral; the other buckets use the shared palette.
            if (index == 0) {
                return darkMode ? 0x3DFFFFFF : 0x47000000;
            }

            return BUCKET_COLORS[Math.min(index, BUCKET_COLORS.length - 1)];
        }

        public final String[] labelsFor(int index) {
            // The raw share value is printed; shares are not rescaled to sum to 100, so [30, 30]
            // shows "30%" twice.
            String percent = String.valueOf(shares.get(index)) + "%";
            // Segment 0 may carry the caller's label: tried together with the percentage,
            // then alone, then the percentage only; fitText picks the first that fits.
            if (index == 0 && !centerLabel.isEmpty()) {
                // For example, centre label "None" and share 30 give "None (30%)", "None" and
                // "30%".
                return new String[] { centerLabel + " (" + percent + ")", centerLabel, percent };
            }

            return new String[] { percent };
        }

        public final float[] segmentWidths(float totalWidth, float segmentGap) {
            int totalShares = 0;
            int nonZeroSegments = 0;
            for (Integer share : shares) {
                if (share > 0) {
                    totalShares += share;
                    nonZeroSegments++;
                }
            }

            // Gaps are counted only between positive shares. For example, shares [0, 50, 30, 20]
            // over 952 px with 6 px gaps leave 952 - 12 = 940 px.
            float remainingWidth = totalWidth
                    - (segmentGap * Math.max(nonZeroSegments - 1, 0));
            float distributableWidth = Math.max(remainingWidth, 0f);

            float[] widths = new float[shares.size()];
            for (int index = 0; index < widths.length; index++) {
                int share = shares.get(index);
                // Continuing the example: widths 0, 470, 282 and 188, which with the two gaps sum
                // to 952. Zero or negative shares, or an all-zero list, give width 0.
                widths[index] = share <= 0 || totalShares <= 0
                        ? 0f
                        : (share * distributableWidth) / totalShares;
            }

            return widths;
        }

        public final Paint createPaint(float textSizeSp, boolean numeric) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The size is scaled by density alone, so the user's font-scale setting does not
            // change it.
            paint.setTextSize(textSizeSp * density);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(
                    numeric
                            ? Typeface.create("sans-serif-medium", Typeface.NORMAL)
                            : Typeface.DEFAULT);
            if (numeric) {
                // Tabular figures give every digit the same advance width.
                paint.setFontFeatureSettings("tnum"); // stable, aligned percentages
            }

            return paint;
        }

        public static String fitText(Paint paint, float maxWidth, String... candidates) {
            for (String candidate : candidates) {
                if (candidate == null || candidate.isEmpty()) {
                    continue;
                }
                // Candidates are tried in order, and the first one whose measured width fits is
                // returned; null or empty candidates are skipped.
                if (paint.measureText(candidate) <= maxWidth) {
                    return candidate;
                }
            }

            return null;
        }

        public static void drawCentered(
                Canvas canvas,
                Paint paint,
                String text,
                float centerX,
                float centerY) {
            if (text == null) {
                return;
            }

            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Ascent is negative and descent positive, so subtracting half their sum centres the
            // glyphs on centerY. For example, ascent -20 and descent 6 put the baseline at centerY
            // + 7.
            float baseline = centerY - ((metrics.ascent + metrics.descent) / 2f);
            canvas.drawText(text, centerX, baseline, paint);
        }
    }
}
