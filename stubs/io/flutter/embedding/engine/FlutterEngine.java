// Stand-in for the Flutter engine (host engine, not served): no Dart VM, only the messenger the
// Dart side talks on and the plugin registry.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.common.BinaryMessenger;

public class FlutterEngine {
    private final BinaryMessenger dartExecutor = new BinaryMessenger();
    private final PluginRegistry plugins;

    public FlutterEngine(Context context) {
        plugins = new PluginRegistry(new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), dartExecutor));
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    public BinaryMessenger getDartExecutor() {
        return dartExecutor;
    }
}
