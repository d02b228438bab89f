/*
 * Shares one Um instance, created when this class initializes, through INSTANCE.
 */
package droom.daro.db;

import droom.daro.db.Um;

public final class ProviderHolder {
    public static final Um INSTANCE = new Um();
}
