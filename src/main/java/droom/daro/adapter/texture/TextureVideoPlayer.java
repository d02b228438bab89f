/*
 * Plays a media item through an ExoPlayer that draws its video onto a Flutter SurfaceProducer's
 * surface, and keeps that surface attached as the producer's surface comes and goes. The
 * constructor registers this instance as the producer's callback and attaches whatever surface
 * exists. It records in surfaceDetached whether a surface was missing; b and c then clear and
 * restore the surface and update the flag. createListener hands size reporting to a
 * VideoSizeReporter, and release frees the base player before the producer.
 */
package droom.daro.adapter.texture;

import android.content.Context;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import droom.daro.adapter.video.PlayerConfig;
import droom.daro.adapter.video.PlayerEventTracker;
import droom.daro.adapter.video.SurfacePlayerBase;
import droom.daro.adapter.video.VideoSink;
import droom.daro.adapter.video.VideoSizeHandler;

import io.flutter.view.TextureRegistry.SurfaceProducer;

public final class TextureVideoPlayer
        extends SurfacePlayerBase
        implements SurfaceProducer.Callback
{
    /**
     * True while the player has no producer surface; c reads it to decide whether to reattach, and
     * the constructor overwrites this starting value.
     */
    public boolean surfaceDetached = true;

    @UnstableApi
    public TextureVideoPlayer(
            @NonNull VideoSink videoSink,
            @NonNull SurfaceProducer surfaceProducer,
            @NonNull MediaItem mediaItem,
            @NonNull PlayerEventTracker eventTracker,
            @NonNull SurfacePlayerBase.PlayerFactory playerFactory
    ) {
        super(videoSink, mediaItem, eventTracker, surfaceProducer, playerFactory);

        // The callback is registered before the surface is read, so later surface changes reach b
        // and c.
        surfaceProducer.setCallback(this);
        Surface surface = surfaceProducer.getSurface();
        exoPlayer.setVideoSurface(surface);
        // A null surface leaves the flag set, so the next c call attaches the producer's surface
        // once it exists.
        surfaceDetached = (surface == null);
    }

    @NonNull
    @UnstableApi
    public static TextureVideoPlayer create(
            @NonNull Context applicationContext,
            @NonNull VideoSink videoSink,
            @NonNull SurfaceProducer surfaceProducer,
            @NonNull PlayerConfig config,
            @NonNull PlayerEventTracker eventTracker
    ) {
        // The ExoPlayer is built only when the factory runs, with a default track selector and the
        // config's media source factory.
        return new TextureVideoPlayer(
                videoSink,
                surfaceProducer,
                config.getMediaItem(),
                eventTracker,
                () -> new ExoPlayer.Builder(applicationContext)
                        .setTrackSelector(new DefaultTrackSelector(applicationContext))
                        .setMediaSourceFactory(config.getMediaSourceFactory(applicationContext))
                        .build()
        );
    }

    /** Called when the producer's surface goes away: detaches it from the player. */
    @Override
    public void b() {
        exoPlayer.setVideoSurface(null);
        surfaceDetached = true;
    }

    /** Called when a surface is available again: reattaches it if it was detached. */
    @Override
    public void c() {
        // Further availability callbacks after an attach leave the player's surface as it is.
        if (surfaceDetached) {
            exoPlayer.setVideoSurface(surfaceProducer.getSurface());
            surfaceDetached = false;
        }
    }

    @Override
    @NonNull
    public VideoSizeHandler createListener(
            @NonNull ExoPlayer player,
            @Nullable SurfaceProducer surfaceProducer
    ) {
        if (surfaceProducer == null) {
            throw new IllegalArgumentException(
                    "surfaceProducer cannot be null to create an ExoPlayerEventListener for TextureVideoPlayer."
            );
        }

        // When the producer applies crop and rotation itself, the reporter always reports
        // ROTATE_0.
        boolean ignoreRotation = surfaceProducer.handlesCropAndRotation();
        return new VideoSizeReporter(player, videoSink, ignoreRotation);
    }

    @Override
    public void release() {
        // The base is released first, then the producer whose surface the player was drawing to.
        super.release();
        surfaceProducer.release();
    }
}
