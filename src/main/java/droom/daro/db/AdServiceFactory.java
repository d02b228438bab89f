/*
 * Supplies a new AdService on each get() call by pulling its dependencies from injected providers.
 * The constructor keeps six of the seven providers it receives, and the executor is taken from
 * ExecutorModule at call time.
 */
package droom.daro.db;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.zzu;

public final class AdServiceFactory implements Supplier {
    public final Provider contextProvider;
    public final Provider configProvider;
    public final Provider utilProvider;
    public final Provider signalsProvider;
    public final Provider versionProvider;
    public final Provider settingsProvider;

    public AdServiceFactory(Provider contextProvider, Provider mainExecutorProvider, Provider configProvider, Provider utilProvider, Provider signalsProvider, Provider versionProvider, Provider settingsProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.utilProvider = utilProvider;
        this.signalsProvider = signalsProvider;
        this.versionProvider = versionProvider;
        this.settingsProvider = settingsProvider;
    }

    public static AdServiceFactory create(Provider contextProvider, Provider mainExecutorProvider, Provider configProvider, Provider utilProvider, Provider signalsProvider, Provider versionProvider, Provider settingsProvider) {
        return new AdServiceFactory(contextProvider, mainExecutorProvider, configProvider, utilProvider, signalsProvider, versionProvider, settingsProvider);
    }

    @Override
    public final Object get() {
        // The context provider is cast to AppContextModule and read through getContext rather than
        // get(), so any other Provider type makes this line throw ClassCastException.
        Context context = ((AppContextModule) this.contextProvider).getContext();
        // Each remaining provider's value is cast to the matching AdService constructor parameter
        // type, so a provider yielding another type fails here with ClassCastException.
        return new AdService(context, ExecutorModule.provideExecutor(), (AdConfig) this.configProvider.get(), (zzu) this.utilProvider.get(), (AdSignals) this.signalsProvider.get(), (AdVersionInfo) this.versionProvider.get(), (AdSettings) this.settingsProvider.get());
    }
}
