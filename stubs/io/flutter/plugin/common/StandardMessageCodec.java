// Stand-in for Flutter's StandardMessageCodec (host engine, not served); see MessageCodec.
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
}
