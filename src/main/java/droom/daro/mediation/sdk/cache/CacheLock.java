/*
 * Empty class; AdUnitCache keeps a static instance of it as lock.
 */
package droom.daro.mediation.sdk.cache;

public final class CacheLock {}
