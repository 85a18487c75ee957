// Stand-in for the Flutter engine's plugin registry (host engine, not served). A plugin added is
// attached to the engine, and to the activity when one is attached; one plugin per class.
package io.flutter.embedding.engine.plugins;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public class PluginRegistry {
    private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final FlutterPlugin.FlutterPluginBinding binding;
    private ActivityPluginBinding activityBinding;

    public PluginRegistry(FlutterPlugin.FlutterPluginBinding binding) {
        this.binding = binding;
    }

    /**
     * A duplicate plugin class is ignored silently; Flutter's engine logs a warning first.
     */
    public void add(FlutterPlugin plugin) {
        if (plugins.containsKey(plugin.getClass())) return;
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(binding);
        if (activityBinding != null && plugin instanceof ActivityAware)
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
    }

    public boolean has(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.containsKey(pluginClass);
    }

    /**
     * Unlike Flutter, an activity attached earlier is not detached before this one is bound.
     */
    public void attachToActivity(Activity activity) {
        activityBinding = () -> activity;
        for (FlutterPlugin plugin : plugins.values())
            if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
    }

    public void detachFromActivity() {
        activityBinding = null;
        for (FlutterPlugin plugin : plugins.values())
            if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onDetachedFromActivity();
    }
}
