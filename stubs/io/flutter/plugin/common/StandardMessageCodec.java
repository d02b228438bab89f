// Stand-in for the Flutter embedding's StandardMessageCodec: messages pass as objects here.
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
