// Stand-in for the Flutter embedding's MethodCodec (Flutter is not served by any registry).
package io.flutter.plugin.common;

public interface MethodCodec {}
