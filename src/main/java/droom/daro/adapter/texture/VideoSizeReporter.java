/*
 * Sends the player's current video width, height, duration and rotation in degrees to the
 * VideoSink in one onVideoInfo call. Rotation is read from the video format only when both
 * dimensions are nonzero and ignoreRotation is false. Degrees that Rotation.fromDegrees rejects
 * fall back to ROTATE_0.
 */
package droom.daro.adapter.texture;

import androidx.annotation.NonNull;
import androidx.media3.common.Format;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;

import droom.daro.adapter.video.VideoSink;
import droom.daro.adapter.video.VideoSizeHandler;

import java.util.Objects;

public final class VideoSizeReporter extends VideoSizeHandler {

    public final boolean ignoreRotation;

    public VideoSizeReporter(
            @NonNull ExoPlayer player,
            @NonNull VideoSink videoSink,
            boolean ignoreRotation
    ) {
        super(player, videoSink);
        this.ignoreRotation = ignoreRotation;
    }

    @Override
    public void reportVideoSize() {
        VideoSize videoSize = exoPlayer.getVideoSize();
        Rotation rotation = Rotation.ROTATE_0;
        final int width = videoSize.width;
        final int height = videoSize.height;
        // A zero dimension means no video size is known yet, so the format is not consulted and
        // rotation stays ROTATE_0.
        if (width != 0 && height != 0 && !ignoreRotation) {
            final int rotationDegrees = rotationOf(exoPlayer);
            try {
                rotation = Rotation.fromDegrees(rotationDegrees);
            } catch (IllegalArgumentException ignored) {
                rotation = Rotation.ROTATE_0;
            }
        }

        this.videoSink.onVideoInfo(width, height, exoPlayer.getDuration(), rotation.getDegrees());
    }

    public final int rotationOf(ExoPlayer player) {
        Format videoFormat = player.getVideoFormat();
        // Throws NullPointerException when the player has no video format yet.
        return Objects.requireNonNull(videoFormat).rotationDegrees;
    }

}
