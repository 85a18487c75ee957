/*
 * Lets Dart call FaceAuthPlugin.sign over the encrypt method channel. onAttachedToEngine makes
 * this object the channel's handler, and onMethodCall sends "sign" to sign and answers
 * notImplemented for any other method. sign passes the call's arguments to FaceAuthPlugin.sign and
 * answers with what it returns.
 */
package cn.branetra.cloud_classroom

import com.caldarel.face_auth.FaceAuthPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class EncryptPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private lateinit var channel: MethodChannel

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, "com.dingwei.cloud_class/encrypt")
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "sign") {
            sign(call, result)
        } else {
            result.notImplemented()
        }
    }

    /** Answers FaceAuthPlugin.sign of {"values": list, "context": string}; sign changes the list, so it gets a copy. */
    fun sign(call: MethodCall, result: MethodChannel.Result) {
        // A missing "values" argument makes the !! throw before sign runs, and a missing "context"
        // is passed on as null.
        val values = ArrayList(call.argument<List<String?>>("values")!!)
        result.success(FaceAuthPlugin.sign(values, call.argument<String>("context")))
    }
}
