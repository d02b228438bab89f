/*
 * Final class that declares no fields, methods or constructors.
 */
package droom.daro.adapter.camera;

public final class ReservedK {
}
