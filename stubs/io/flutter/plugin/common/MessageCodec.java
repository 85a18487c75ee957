// Stand-in for Flutter's MessageCodec (host engine, not served). Messages pass as plain objects on
// the stand-in messenger, so a codec encodes nothing.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
