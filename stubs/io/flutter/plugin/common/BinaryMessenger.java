// Stand-in for the Flutter engine's BinaryMessenger (host engine, not served): one in-process
// messenger on which messages pass as plain objects. A handler registered on a channel answers
// what is sent on it; a channel without a handler answers null, as Flutter does.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    public interface MessageHandler {
        void onMessage(Object message, Reply reply);
    }

    public interface Reply {
        void reply(Object reply);
    }

    private final Map<String, MessageHandler> handlers = new HashMap<>();

    public void setMessageHandler(String channel, MessageHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    public void send(String channel, Object message, Reply callback) {
        MessageHandler handler = handlers.get(channel);
        if (handler == null) callback.reply(null);
        else handler.onMessage(message, callback);
    }
}
