package droom.daro.util;

/**
 * A final class with no members, so it holds nothing and cannot be subclassed.
 */
public final class Constants {
}
