/*
 * Contract for one ad fetch: load starts it, destroy releases it.
 */
package droom.daro.mediation.sdk.adfetch;

public interface AdLoader {

    void load();

    void destroy();

}
