/*
 * Declares a final class with no members, so it holds no state.
 */
package droom.daro.installedapps;

public final class EmptyInstalledAppHolder {


}
