/*
 * Plays a video from a URL or local file path on a SurfaceView through a MediaPlayer that exists
 * only while the surface does. surfaceCreated builds a fresh player and resets its state, and
 * surfaceDestroyed releases it. A path set through setPath is prepared at once if a player exists,
 * otherwise when the next surface is created. Playback starts only after both onPrepared and a
 * non-zero onVideoSizeChanged have arrived, in either order, and only while autoPlay is true.
 */
package com.tnkfactory.ad.rwd;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tnkfactory.ad.Logger;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 동영상 재생용 미디어 뷰
 *
 */
public class MediaView extends SurfaceView implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {

    /**
     * Null before the first surface and after surfaceDestroyed, which is why most methods check it
     * before use.
     */
    public MediaPlayer player;

    public int videoWidth;

    public int videoHeight;

    public MediaPlayer.OnCompletionListener completionListener = null;

    public OnPlayListener playListener = null;

    public boolean autoPlay = true;

    public String path = null;

    /**
     * Together with prepared, this gates startPlayback, and both are cleared for each new surface.
     */
    public boolean videoSizeKnown = false;

    public boolean prepared = false;

    public float savedVolume = 0.5f;

    /** pauseVideo()로 일시정지된 상태인지 여부 */
    public boolean pausedByUser = false;

    public MediaView(Context context) {
        super(context);
        getHolder().addCallback(this);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.autoPlay = true;
    }

    public MediaView(Context context, boolean autoStart) {
        super(context);
        getHolder().addCallback(this);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.autoPlay = autoStart;
    }

    /**
     * Runs only when a path and a player are both present and preparation has not completed.
     * Calling setPath before the surface exists therefore just stores the path, and surfaceCreated
     * calls this again. http/https paths go to the player as strings, and other paths are opened
     * as file descriptors. onPrepare fires once prepareAsync is queued, before preparation
     * finishes. Any exception is logged and swallowed, leaving prepared false, so playback never
     * starts.
     */
    public final void prepareSource(){
        if ( path != null && player != null && prepared == false ){
            FileInputStream fis = null;
            try {
                if( path.startsWith("http://") || path.startsWith("https://") ) {
                    player.setDataSource(path);
                } else {
                    fis = new FileInputStream(path);
                    FileDescriptor fd = fis.getFD();
                    player.setDataSource(fd);
                }
                player.prepareAsync();
                if (playListener != null) {
                    playListener.onPrepare();
                }
            } catch (Exception e) {
                Log.e("TNK_AD", "MVPV", e);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int percent) {
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Whichever of this and onVideoSizeChanged arrives second triggers startPlayback.
        prepared = true;
        if (videoSizeKnown) {
            startPlayback();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // A zero width or height is only logged and leaves videoSizeKnown false, so playback does
        // not start.
        if ( width != 0 && height != 0 ) {
            videoSizeKnown = true;
            videoWidth = width;
            videoHeight = height;
            if (prepared) {
                startPlayback();
            }
        } else {
            Logger.e("OVSC " + width + "," + height);
        }
    }

    /**
     * The flag is set only when something actually playing was paused, so resumeVideo restarts
     * only what this method stopped.
     */
    public void pauseVideo() {
        try {
            if (player != null && player.isPlaying()) {
                player.pause();
                pausedByUser = true;
            }
        } catch (IllegalStateException e) {
            /* setDataSource 실패 등으로 prepare 오류 상태일 때의 예외 처리 */
            pausedByUser = false;
        }
    }

    /**
     * Resumes through startVideo, which also forces autoPlay on and rechecks readiness.
     */
    public void resumeVideo() {
        try {
            if(player != null && !player.isPlaying()) {
                if(pausedByUser) {
                    pausedByUser = false;
                    startVideo();
                }
            }
        } catch (IllegalStateException e) {
            /* setDataSource 실패 등으로 prepare 오류 상태일 때의 예외 처리 */
        };
    }

    public void seekTo(int location){
        if ( player != null ){
            player.seekTo(location);
        }
    }

    public void setMedieViewListener(OnPlayListener playListener){
        this.playListener = playListener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener _completionListener){
        completionListener = _completionListener;
    }

    public void setPath(String _path){
        this.path = _path;
        prepareSource();
    }

    /**
     * Does nothing without a player, so muting before the surface exists has no effect.
     */
    public void setVolumnOff(){
        if ( player != null ){
            // Full player gain is saved before muting, so setVolumnOn restores the system volume
            // level instead of the 0.5 default.
            savedVolume = 1.0f;
            player.setVolume(0, 0);
        }
    }

    public void setVolumnOn(){
        if ( player != null ){
            player.setVolume(savedVolume, savedVolume);
        }
    }

    /**
     * autoPlay is set even when the player is not ready yet. A later onPrepared or
     * onVideoSizeChanged then starts playback, which is how a view built with autoStart false
     * begins playing.
     */
    public void startVideo() {
        autoPlay = true;
        if (player != null && videoSizeKnown && prepared) {
            startPlayback();
        }
    }

    public final void startPlayback() {
        // The surface buffer is sized to the video's pixel dimensions even when autoPlay is false
        // and nothing starts.
        getHolder().setFixedSize(videoWidth, videoHeight);
        if (autoPlay) {
            player.start();
            if (playListener != null) {
                // The listener receives the total duration in milliseconds.
                playListener.onPlay(player.getDuration());
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Each surface gets a new player, so readiness from an earlier surface must not carry
        // over.
        videoWidth = 0;
        videoHeight = 0;
        prepared = false;
        videoSizeKnown = false;

        player = new MediaPlayer();
        player.setDisplay(getHolder());
        player.setOnBufferingUpdateListener(this);
        player.setOnPreparedListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setLooping(false);
        player.setScreenOnWhilePlaying(true);
        // API 26 이상은 AudioAttributes, 그 미만은 setAudioStreamType 사용
        if(Build.VERSION.SDK_INT >= 26 ) {
            AudioAttributes attr = new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build();
            player.setAudioAttributes(attr);
        } else {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

        if ( completionListener != null )
            player.setOnCompletionListener(completionListener);

        // Prepares any path that was set before this surface was created.
        prepareSource();

        // Full player gain is saved, so unmuting before any mute plays at the system volume.
        savedVolume = 1.0f;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        if (player != null) {
            // Nulling the reference keeps the null checks elsewhere valid until the next
            // surfaceCreated builds a new player and re-prepares from path.
            player.release();
            player = null;
        }
    }

    public int getPlayTimeLeft(){
        if (player == null) {
            return -1;
        }
        // Returns -1 without a player. For example, a duration of 30000 and a position of 12000
        // give 18000 ms left.
        return player.getDuration() - player.getCurrentPosition();
    }


    /**
     * onPrepare is called when asynchronous preparation is queued, and onPlay is called with the
     * duration when playback starts.
     */
    public interface OnPlayListener{
        void onPrepare();
        void onPlay(int playTime);
    }
}
