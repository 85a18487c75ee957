package cn.branetra.cloud_classroom;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/** Starts the app as its launcher does and plays the Dart side on the engine's messenger. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    BinaryMessenger messenger;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        messenger = activity.getFlutterEngine().getDartExecutor();
    }

    /** The answer: the result, "error <code>", "notImplemented", or null while none came. */
    Object invoke(String channel, String method, Object arguments) {
        Object[] answer = {null};
        new MethodChannel(messenger, channel).invokeMethod(method, arguments, new MethodChannel.Result() {
            public void success(Object result) {
                answer[0] = result;
            }

            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answer[0] = "error " + errorCode;
            }

            public void notImplemented() {
                answer[0] = "notImplemented";
            }
        });
        return answer[0];
    }

    /** A pigeon message; its replies arrive in the queue. */
    BlockingQueue<Object> send(String channel, Object message) {
        BlockingQueue<Object> replies = new LinkedBlockingQueue<>();
        messenger.send(channel, message, replies::add);
        return replies;
    }
}
