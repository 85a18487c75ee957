// Stand-in for Flutter's MethodChannel (host engine, not served). On the stand-in messenger a call
// travels as a MethodCall and its reply as Flutter's envelope does: [result] for success,
// [code, message, details] for an error, null for notImplemented. invokeMethod is the calling side.
package io.flutter.plugin.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MethodChannel {
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null
                : (message, reply) -> handler.onMethodCall((MethodCall) message, new Result() {
                    public void success(Object result) {
                        reply.reply(Collections.singletonList(result));
                    }

                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.reply(Arrays.asList(errorCode, errorMessage, errorDetails));
                    }

                    public void notImplemented() {
                        reply.reply(null);
                    }
                }));
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, new MethodCall(method, arguments), reply -> {
            List<?> envelope = (List<?>) reply;
            if (envelope == null) callback.notImplemented();
            else if (envelope.size() == 1) callback.success(envelope.get(0));
            else callback.error((String) envelope.get(0), (String) envelope.get(1), envelope.get(2));
        });
    }
}
