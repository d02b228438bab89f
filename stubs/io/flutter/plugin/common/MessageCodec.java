// Stand-in for the Flutter embedding's MessageCodec (Flutter is not served by any registry).
package io.flutter.plugin.common;

public interface MessageCodec<T> {}
