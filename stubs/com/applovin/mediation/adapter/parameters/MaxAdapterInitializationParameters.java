// AppLovin MAX stand-in: the parameters of an adapter's initialization.
package com.applovin.mediation.adapter.parameters;

public interface MaxAdapterInitializationParameters extends MaxAdapterParameters {
}
