package com.vungle.ads.internal.ui.view;

import android.media.MediaPlayer;

import droom.daro.a.rm.t;

import java.lang.ref.WeakReference;

/**
 * Runnable responsible for updating the video's playback progress.
 */
public final class a implements Runnable {

    /**
     * Held weakly so a pending callback on the handler does not keep the video view alive after it
     * is discarded.
     */
    public final WeakReference<d> a;

    /**
     * Create task to track progress for the given video view.
     *
     * @param adVideoView View driving video playback that should be observed.
     */
    public a(d adVideoView) {
        t.j(adVideoView, "adVideoView");
        a = new WeakReference<>(adVideoView);
    }

    @Override
    public final void run() {
        // Null once the view has been collected; the task then ends without rescheduling.
        d videoView = a.get();
        if (videoView != null) {
            videoView.b();

            // Reschedule once per second while playback is active and not paused
            if (videoView.i.get()) {
                MediaPlayer mediaPlayer = videoView.g;
                // Stopping here when paused or not playing ends the loop, so whatever resumes
                // playback must post this task again.
                if (mediaPlayer != null && mediaPlayer.isPlaying() && !videoView.q) {
                    videoView.w.postDelayed(this, 1000L);
                }
            }
        }
    }
}
