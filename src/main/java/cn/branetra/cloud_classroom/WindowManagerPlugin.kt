/*
 * Lets Dart set FLAG_SECURE on the host activity's window over the window_manager method channel.
 * The engine callbacks make this object the channel's handler. The ActivityAware callbacks keep
 * activityBinding on the current activity and clear it on detach. onMethodCall handles only
 * "disableScreenshot" and answers notImplemented for anything else.
 */
package cn.branetra.cloud_classroom

import android.view.WindowManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class WindowManagerPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    private lateinit var channel: MethodChannel
    /**
     * Null until an activity attaches, and set to null again on every detach. disableScreenshot
     * reads the window through it.
     */
    private var activityBinding: ActivityPluginBinding? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, "com.dingwei.cloud_class/window_manager")
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

    override fun onDetachedFromActivity() {
        activityBinding = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activityBinding = binding
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activityBinding = binding
    }

    /**
     * Clears the binding just as a full detach does. A disableScreenshot call that comes before
     * onReattachedToActivityForConfigChanges finds it null.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity()
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "disableScreenshot") {
            disableScreenshot(call, result)
        } else {
            result.notImplemented()
        }
    }

    /** Sets FLAG_SECURE on the attached activity's window, so its content can't be captured. */
    fun disableScreenshot(call: MethodCall, result: MethodChannel.Result) {
        // With no activity attached, the !! throws and result.success is never reached.
        activityBinding!!.activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        result.success(null)
    }
}
