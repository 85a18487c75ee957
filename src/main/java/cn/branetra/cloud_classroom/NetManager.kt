/*
 * Exposes one Flutter method, getTotal, which reports the network traffic of a fixed installed
 * package; every other method name answers notImplemented. The channel is set up when the engine
 * attaches. The activity binding is tracked through the attach, detach and config-change callbacks
 * because the package lookup needs an activity's package manager.
 */
package cn.branetra.cloud_classroom

import android.content.pm.PackageManager
import android.net.TrafficStats
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class NetManager : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    private lateinit var channel: MethodChannel
    /**
     * Null whenever no activity is attached; getTotal dereferences it with !! and throws in that
     * state.
     */
    private var activityBinding: ActivityPluginBinding? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // This channel name must match the one used on the Dart side, or calls never arrive.
        channel = MethodChannel(binding.binaryMessenger, "com.dingwei.cloud_class/net_manager")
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
     * A config-change detach clears the binding like a full detach, and
     * onReattachedToActivityForConfigChanges sets it again.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity()
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "getTotal") {
            getTotal(call, result)
        } else {
            result.notImplemented()
        }
    }

    fun getTotal(call: MethodCall, result: MethodChannel.Result) { //Total per uid
        // getPackageInfo throws NameNotFoundException if the package is not installed, and nothing
        // here catches it.
        val applicationInfo =
            activityBinding!!.activity.packageManager.getPackageInfo("com.wsavs.app", PackageManager.GET_META_DATA).applicationInfo!!
        val uid = applicationInfo.uid
        // Sum of the bytes that TrafficStats reports as received and sent by that uid.
        val total = TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid)
        // Integer division by 1000 gives whole kilobytes, e.g. 2,345,678 bytes becomes 2345.
        result.success(total / 1000);
    }
}
