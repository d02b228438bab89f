/*
 * Abstract class with no members, so it demands nothing of subclasses.
 */
package droom.daro.app.resources;

public abstract class ResourceBase {
}
