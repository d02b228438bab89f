// Stand-in for the Flutter embedding's PlatformViewsController (Flutter is not served by any registry).
package io.flutter.plugin.platform;

public class PlatformViewsController {
    private final PlatformViewRegistry registry = new PlatformViewRegistry();

    public PlatformViewRegistry getRegistry() {
        return registry;
    }
}
