/*
 * A final class with no members, so it carries no behaviour.
 */
package droom.daro.adapter.placeholder;

public final class Placeholder {
}
