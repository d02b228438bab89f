/*
 * Single-method contract supplying a user-agent string; UserAgent implements it.
 */
package droom.daro.useragent;

public interface UserAgentProvider {
    String getUserAgent();
}
