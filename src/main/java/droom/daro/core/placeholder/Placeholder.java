/*
 * Empty final class with no members, state or behavior.
 */
package droom.daro.core.placeholder;

public final class Placeholder {

}
