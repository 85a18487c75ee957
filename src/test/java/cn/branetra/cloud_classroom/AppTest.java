/*
 * Starts the app under Robolectric and checks the Android side of several method channels through
 * AppRun.invoke. The checks cover: every plugin is attached, net_manager's getTotal answers
 * traffic from a shadowed TrafficStats, disableScreenshot sets FLAG_SECURE, and sign gives fixed
 * hashes. invoke reads the answer as soon as invokeMethod returns, so these checks rely on
 * handlers that reply synchronously.
 */
package cn.branetra.cloud_classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.net.TrafficStats;
import android.os.Process;
import android.view.WindowManager;

import com.caldarel.face_auth.FaceAuthPlugin;
import com.selmelia.flutter_qcloudcosxml.FlutterQcloudcosxmlPlugin;
import com.selmelia.phone_verification_login.PhoneVerificationLoginPlugin;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;

public class AppTest extends AppRun {
    @Implements(TrafficStats.class)
    public static class AppTraffic {
        /**
         * This process's uid gets 2,500,000 received and 999 sent bytes, and every other uid gets
         * zero. So the expected getTotal answer of 2500 comes from the app's own counters alone.
         */
        @Implementation
        protected static long getUidRxBytes(int uid) {
            return uid == Process.myUid() ? 2_500_000 : 0;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return uid == Process.myUid() ? 999 : 0;
        }
    }

    @Test
    public void startsWithEveryPluginAttached() {
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        PluginRegistry plugins = activity.getFlutterEngine().getPlugins();
        // The three plugins that GeneratedPluginRegistrant adds, plus EncryptPlugin,
        // WindowManagerPlugin and NetManager, must all be on the engine.
        assertTrue(plugins.has(FaceAuthPlugin.class) && plugins.has(FlutterQcloudcosxmlPlugin.class)
                && plugins.has(PhoneVerificationLoginPlugin.class) && plugins.has(EncryptPlugin.class)
                && plugins.has(WindowManagerPlugin.class) && plugins.has(NetManager.class));
    }

    @Test
    @Config(shadows = AppTraffic.class)
    public void getTotalAnswersTheAppsTrafficInThousands() {
        assertEquals(2500L, invoke("com.dingwei.cloud_class/net_manager", "getTotal", null));
        // Any method but getTotal must answer notImplemented.
        assertEquals("notImplemented", invoke("com.dingwei.cloud_class/net_manager", "getSpeed", null));
        // A second NetManager is attached by hand on the same channel, then detached and
        // reattached as for a configuration change. After that, getTotal must still answer 2500.
        NetManager netManager = new NetManager();
        netManager.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(activity, messenger));
        netManager.onAttachedToActivity(() -> activity);
        netManager.onDetachedFromActivityForConfigChanges();
        netManager.onReattachedToActivityForConfigChanges(() -> activity);
        assertEquals(2500L, invoke("com.dingwei.cloud_class/net_manager", "getTotal", null));
    }

    @Test
    public void disableScreenshotSecuresTheWindow() {
        invoke("com.dingwei.cloud_class/window_manager", "disableScreenshot", null);
        // FLAG_SECURE is tested as a single bit, so other flags already set on the window don't
        // affect the check.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }

    @Test
    public void signHashesTheSortedValuesWithContext() {
        String channel = "com.dingwei.cloud_class/encrypt";
        // The first list holds a null element, so sign must accept nulls. The two fixed hashes pin
        // sign's output for exactly these values and contexts.
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D",
                invoke(channel, "sign", Map.of("values", Arrays.asList("b", null, "a"), "context", "c")));
        assertEquals("2FD22CE656B849CB086889E5EACD1DA49228EB0A",
                invoke(channel, "sign", Map.of("values", Arrays.asList("a"), "context", "B")));
        // Any method other than sign answers notImplemented.
        assertEquals("notImplemented", invoke(channel, "verify", null));
    }
}
