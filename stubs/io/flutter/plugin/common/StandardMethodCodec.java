// Stand-in for the Flutter embedding's StandardMethodCodec: messages pass as objects here.
package io.flutter.plugin.common;

public final class StandardMethodCodec implements MethodCodec {
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();
}
