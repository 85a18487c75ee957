/*
 * Hosts the Flutter app in an audio-service activity, makes the status bar transparent on
 * creation, and registers three app plugins on the engine after the base configuration has run.
 */
package cn.branetra.cloud_classroom

import android.graphics.Color
import android.os.Bundle
import com.ryanheise.audioservice.AudioServiceFragmentActivity
import io.flutter.embedding.engine.FlutterEngine

class MainActivity : AudioServiceFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.TRANSPARENT
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // Any exception here is swallowed, so a failing plugin leaves any plugins after it
        // unregistered.
        try {
            super.configureFlutterEngine(flutterEngine)
            flutterEngine.plugins.add(EncryptPlugin())
            flutterEngine.plugins.add(WindowManagerPlugin())
            flutterEngine.plugins.add(NetManager())
        } catch (e: Exception) {
        }
    }
}
