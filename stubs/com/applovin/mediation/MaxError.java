// AppLovin MAX stand-in: a load or display error.
package com.applovin.mediation;

public interface MaxError {
    int getCode();
    String getMessage();
    long getRequestLatencyMillis();
}
