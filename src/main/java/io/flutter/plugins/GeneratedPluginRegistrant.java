package io.flutter.plugins;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;

/** Registers the Flutter plugins that support Android; the Flutter embedding calls it on start. */
@Keep
public final class GeneratedPluginRegistrant {
  public static void registerWith(@NonNull FlutterEngine flutterEngine) {
    flutterEngine.getPlugins().add(new com.caldarel.face_auth.FaceAuthPlugin());
    flutterEngine.getPlugins().add(new com.selmelia.flutter_qcloudcosxml.FlutterQcloudcosxmlPlugin());
    flutterEngine.getPlugins().add(new com.selmelia.phone_verification_login.PhoneVerificationLoginPlugin());
  }
}
