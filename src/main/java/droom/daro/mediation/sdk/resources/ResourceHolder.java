/*
 * Static slot for layout ids; it stays null until assigned, which LightPopupPresenter checks
 * before its lookups.
 */
package droom.daro.mediation.sdk.resources;

public abstract class ResourceHolder {
    public static NativeLayoutIds layoutIds;
}
