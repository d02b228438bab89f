/*
 * Empty type used as the extra SegmenterOptions constructor parameter.
 */
package droom.daro.segmentation;

public final class BuilderMarker {}
