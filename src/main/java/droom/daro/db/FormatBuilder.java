/*
 * Mutable builder for TrackFormat that holds every media format property. It is seeded either from
 * an existing format or from defaults in which most numeric values are -1. Setters return the
 * builder for chaining and mostly store values as given. Only frame rate is validated, init data
 * is copied into an immutable list, and the two MIME types pass through MimeTypeUtil.normalize.
 * build hands the builder itself to TrackFormat, so every field should be set before calling it.
 */
package droom.daro.db;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.ads.zzq;

import java.util.List;

public final class FormatBuilder {
   /**
    * Null until set; setIdFromInt stores a decimal string here.
    */
   public @Nullable String id;
   public @Nullable String label;
   /**
    * Defaults to an empty immutable list; setInitData replaces it with an immutable copy, while
    * the copy constructor shares the source format's list.
    */
   public List initData;
   public @Nullable String containerMimeType;
   public @Nullable String subtitleMimeType;
   public @Nullable String language;
   public int selectionFlags;
   public int roleFlags;
   public int maxInputSize;
   public int bitrate;
   public @Nullable String codecs;
   public int width;
   public int height;
   /**
    * Either -1.0, the default, or a positive value, as setFrameRate enforces.
    */
   public float frameRate;
   public int rotationDegrees;
   /**
    * Defaults to 1.0, unlike most numeric fields, which default to -1.
    */
   public float pixelAspectRatio;
   public int stereoMode;
   public @Nullable CryptoSettings cryptoConfig;
   public @Nullable DrmInfo drmInitData;
   /**
    * Starts at Long.MAX_VALUE in the no-argument constructor, not at -1.
    */
   public long timestampOffset;
   public int channelCount;
   public int sampleRate;
   public int pcmEncoding;
   public int encoderDelay;
   public int encoderPadding;
   public @Nullable byte[] hdrStaticInfo;
   public boolean forced;
   public int lookAheadFrames;
   public int colorSpace;
   public int colorRange;
   public int channelLayout;
   /**
    * Defaults to 1, not -1.
    */
   public int priority;
   public int accessUnits;
   public @Nullable zzq extras;
   public int seekPreroll;
   public @Nullable List metadataList;
   /**
    * Holds the normalized form when set through the setter; the copy constructor takes the
    * format's value as it is.
    */
   public @Nullable String sampleMimeType;
   public int unknownFlags;
   public int channelMask;
   public boolean tunneling;
   /**
    * The only field the copy constructor does not copy, so a builder made from a format starts
    * with flags at 0.
    */
   public int flags;

   /**
    * Copies each property from the given format one field at a time. Lists, arrays, extras and
    * other object fields are shared, not duplicated, so changing one of them affects both the
    * builder and the format.
    */
   public FormatBuilder(TrackFormat format, byte[] bytes) {
      this.id = format.id;
      this.label = format.label;
      this.initData = format.initData;
      this.language = format.language;
      this.selectionFlags = format.selectionFlags;
      this.roleFlags = format.roleFlags;
      this.maxInputSize = format.maxInputSize;
      this.bitrate = format.bitrate;
      this.codecs = format.codecs;
      this.drmInitData = format.drmInitData;
      this.containerMimeType = format.containerMimeType;
      this.sampleMimeType = format.sampleMimeType;
      this.subtitleMimeType = format.subtitleMimeType;
      this.width = format.width;
      this.height = format.height;
      this.metadataList = format.metadataList;
      this.extras = format.extras;
      this.timestampOffset = format.timestampOffset;
      this.forced = format.forced;
      this.channelCount = format.channelCount;
      this.sampleRate = format.sampleRate;
      this.pcmEncoding = format.pcmEncoding;
      this.encoderDelay = format.encoderDelay;
      this.frameRate = format.frameRate;
      this.channelMask = format.channelMask;
      this.tunneling = format.tunneling;
      this.pixelAspectRatio = format.pixelAspectRatio;
      this.hdrStaticInfo = format.hdrStaticInfo;
      this.rotationDegrees = format.rotationDegrees;
      this.cryptoConfig = format.cryptoConfig;
      this.stereoMode = format.stereoMode;
      this.colorSpace = format.colorSpace;
      this.colorRange = format.colorRange;
      this.channelLayout = format.channelLayout;
      this.encoderPadding = format.encoderPadding;
      this.lookAheadFrames = format.lookAheadFrames;
      this.accessUnits = format.accessUnits;
      this.seekPreroll = format.seekPreroll;
      this.priority = format.priority;
      this.unknownFlags = format.unknownFlags;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setId(@Nullable String id) {
      // Stores the id as given, null included; setIdFromInt is the numeric variant.
      this.id = id;
      return this;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setForced(boolean forced) {
      this.forced = forced;
      return this;
   }

   public final int getEncoderPadding() {
      return this.encoderPadding;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setChannelCount(int channelCount) {
      this.channelCount = channelCount;
      return this;
   }

   public final int getLookAheadFrames() {
      return this.lookAheadFrames;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setSampleRate(int sampleRate) {
      this.sampleRate = sampleRate;
      return this;
   }

   public final int getAccessUnits() {
      return this.accessUnits;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setPcmEncoding(int pcmEncoding) {
      this.pcmEncoding = pcmEncoding;
      return this;
   }

   public final int getSeekPreroll() {
      return this.seekPreroll;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setEncoderDelay(int encoderDelay) {
      this.encoderDelay = encoderDelay;
      return this;
   }

   public final int getPriority() {
      return this.priority;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setFrameRate(float frameRate) {
      // Accepts exactly -1.0 or any positive rate: 0, other negatives and NaN fail the check,
      // while 30.0 passes.
      ArgumentChecks.checkArgument(frameRate == -1.0F || frameRate > 0.0F);
      this.frameRate = frameRate;
      return this;
   }

   public final int getUnknownFlags() {
      return this.unknownFlags;
   }

   /**
    * Returns the codecs string, which may be null even though this getter carries no nullable
    * marker.
    */
   public final String getCodecs() {
      return this.codecs;
   }

   public final @Nullable DrmInfo getDrmInitData() {
      return this.drmInitData;
   }

   @Nullable
   public final String getContainerMimeType() {
      return this.containerMimeType;
   }

   @Nullable
   public final String getSampleMimeType() {
      return this.sampleMimeType;
   }

   @Nullable
   public final String getSubtitleMimeType() {
      return this.subtitleMimeType;
   }

   public final int getWidth() {
      return this.width;
   }

   public final int getHeightPixels() {
      // Returns the height field, the same value setHeightPixels writes.
      return this.height;
   }

   @Nullable
   public final List getMetadataList() {
      return this.metadataList;
   }

   @Nullable
   public final zzq getExtras() {
      return this.extras;
   }

   public final long getTimestampOffset() {
      return this.timestampOffset;
   }

   public final boolean isForced() {
      return this.forced;
   }

   public final int getChannelCount() {
      return this.channelCount;
   }

   public final int getSampleRate() {
      return this.sampleRate;
   }

   public final int getPcmEncoding() {
      return this.pcmEncoding;
   }

   public final int getEncoderDelay() {
      return this.encoderDelay;
   }

   public final float getFrameRate() {
      return this.frameRate;
   }

   public final int getChannelMask() {
      return this.channelMask;
   }

   public final boolean isTunneling() {
      return this.tunneling;
   }

   public final float getPixelAspectRatio() {
      return this.pixelAspectRatio;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setChannelMask(int channelMask) {
      this.channelMask = channelMask;
      return this;
   }

   /**
    * Returns the stored array itself, so a caller that writes into it changes the builder's value.
    */
   public final byte[] getHdrStaticInfo() {
      return this.hdrStaticInfo;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setTunneling(boolean tunneling) {
      this.tunneling = tunneling;
      return this;
   }

   public final int getRotationDegrees() {
      return this.rotationDegrees;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setPixelAspectRatio(float pixelAspectRatio) {
      // Stored without any check, unlike frame rate, so a zero or negative ratio is kept as given.
      this.pixelAspectRatio = pixelAspectRatio;
      return this;
   }

   public final @Nullable CryptoSettings getCryptoConfig() {
      return this.cryptoConfig;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setHdrStaticInfo(@Nullable byte[] hdrStaticInfo) {
      // Keeps the caller's array reference; later writes to that array change this builder's
      // value.
      this.hdrStaticInfo = hdrStaticInfo;
      return this;
   }

   public final int getStereoMode() {
      return this.stereoMode;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setRotationDegrees(int rotationDegrees) {
      this.rotationDegrees = rotationDegrees;
      return this;
   }

   public final int getColorSpace() {
      return this.colorSpace;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setCryptoConfig(@Nullable CryptoSettings cryptoConfig) {
      this.cryptoConfig = cryptoConfig;
      return this;
   }

   public final int getColorRange() {
      return this.colorRange;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setStereoMode(int stereoMode) {
      this.stereoMode = stereoMode;
      return this;
   }

   public final int getChannelLayout() {
      return this.channelLayout;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setColorSpace(int colorSpace) {
      this.colorSpace = colorSpace;
      return this;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setIdFromInt(int formatId) {
      // Example: 42 becomes the id "42", and a negative number keeps its sign, as in "-7".
      this.id = Integer.toString(formatId);
      return this;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setColorRange(int colorRange) {
      this.colorRange = colorRange;
      return this;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setLabel(@Nullable String label) {
      this.label = label;
      return this;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setChannelLayout(int channelLayout) {
      this.channelLayout = channelLayout;
      return this;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setInitData(List initData) {
      // Copies the list into an immutable one, so later changes to the caller's list do not reach
      // the builder.
      this.initData = ImmutableLists.copyOf(initData);
      return this;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setEncoderPadding(int encoderPadding) {
      this.encoderPadding = encoderPadding;
      return this;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setLanguage(@Nullable String language) {
      this.language = language;
      return this;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setSelectionFlags(int selectionFlags) {
      this.selectionFlags = selectionFlags;
      return this;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setRoleFlags(int roleFlags) {
      this.roleFlags = roleFlags;
      return this;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setFlags(int flags) {
      // Neither constructor takes flags from a format; both leave it at 0 until this setter is
      // called.
      this.flags = flags;
      return this;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setMaxInputSize(int maxInputSize) {
      this.maxInputSize = maxInputSize;
      return this;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setBitrate(int bitrate) {
      this.bitrate = bitrate;
      return this;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setLookAheadFrames(int lookAheadFrames) {
      this.lookAheadFrames = lookAheadFrames;
      return this;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setAccessUnits(int accessUnits) {
      this.accessUnits = accessUnits;
      return this;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setSeekPreroll(int seekPreroll) {
      this.seekPreroll = seekPreroll;
      return this;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setPriority(int priority) {
      this.priority = priority;
      return this;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setUnknownFlags(int unknownFlags) {
      this.unknownFlags = unknownFlags;
      return this;
   }

   public final TrackFormat build() {
      // Passes the builder itself, with a null second argument, to TrackFormat. No field is
      // checked here, so setFrameRate's check is the only validation on the way.
      return new TrackFormat(this, null);
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setCodecs(@Nullable String codecs) {
      this.codecs = codecs;
      return this;
   }

   public final String getId() {
      return this.id;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setDrmInitData(@Nullable DrmInfo drmInitData) {
      this.drmInitData = drmInitData;
      return this;
   }

   public final String getLabel() {
      return this.label;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setContainerMimeType(@Nullable String containerMimeType) {
      this.containerMimeType = containerMimeType;
      return this;
   }

   public final List getInitData() {
      return this.initData;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setSampleMimeType(@Nullable String sampleMimeType) {
      // Stores the normalized form instead of the raw string, and getSampleMimeType returns that
      // normalized value.
      this.sampleMimeType = MimeTypeUtil.normalize(sampleMimeType);
      return this;
   }

   public final String getLanguage() {
      return this.language;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setSubtitleMimeType(@Nullable String subtitleMimeType) {
      // Normalized the same way as the sample MIME type.
      this.subtitleMimeType = MimeTypeUtil.normalize(subtitleMimeType);
      return this;
   }

   public final int getSelectionFlags() {
      return this.selectionFlags;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setWidth(int width) {
      this.width = width;
      return this;
   }

   public final int getRoleFlags() {
      return this.roleFlags;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setHeightPixels(int heightPixels) {
      // Writes the height field; the setter's name differs from the field's, but they hold the
      // same value.
      this.height = heightPixels;
      return this;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setMetadataList(@Nullable List metadataList) {
      // Stores the list reference as given, unlike setInitData, which copies its list.
      this.metadataList = metadataList;
      return this;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setExtras(@Nullable zzq extras) {
      this.extras = extras;
      return this;
   }

   /**
    * @return {@code this}.
    */
   public final FormatBuilder setTimestampOffset(long timestampOffset) {
      // Replaces the Long.MAX_VALUE default with the given offset.
      this.timestampOffset = timestampOffset;
      return this;
   }

   public final int getFlags() {
      return this.flags;
   }

   public final int getMaxInputSize() {
      return this.maxInputSize;
   }

   public final int getBitrate() {
      return this.bitrate;
   }

   /**
    * Starts a blank format. Most sizes, rates and modes are -1, frame rate is -1.0, pixel aspect
    * ratio is 1.0, timestamp offset is Long.MAX_VALUE, priority is 1 and init data is an empty
    * list. Fields not set here, such as selection and role flags, channel mask, access units and
    * look-ahead frames, stay 0 or false, and string and object fields stay null.
    */
   public FormatBuilder() {
      this.initData = ImmutableLists.empty();
      this.maxInputSize = -1;
      this.bitrate = -1;
      this.width = -1;
      this.height = -1;
      this.timestampOffset = Long.MAX_VALUE;
      this.channelCount = -1;
      this.sampleRate = -1;
      this.pcmEncoding = -1;
      this.encoderDelay = -1;
      this.frameRate = -1.0F;
      this.pixelAspectRatio = 1.0F;
      this.rotationDegrees = -1;
      this.stereoMode = -1;
      this.colorSpace = -1;
      this.colorRange = -1;
      this.channelLayout = -1;
      this.encoderPadding = -1;
      this.seekPreroll = -1;
      this.priority = 1;
      this.unknownFlags = 0;
      this.flags = 0;
   }
}
