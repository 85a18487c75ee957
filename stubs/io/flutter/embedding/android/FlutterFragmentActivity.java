// Stand-in for Flutter's FlutterFragmentActivity (host engine, not served): makes and attaches the
// engine, registers the generated plugins; on destroy the plugins leave, the engine lives on.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterFragmentActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        flutterEngine.getPlugins().attachToActivity(this);
        configureFlutterEngine(flutterEngine);
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getDeclaredMethod("registerWith", FlutterEngine.class)
                    .invoke(null, flutterEngine);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("GeneratedPluginRegistrant.registerWith failed", e);
        }
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    protected void onDestroy() {
        flutterEngine.getPlugins().detachFromActivity();
        super.onDestroy();
    }
}
