// Stand-in for audio_service's AudioServiceFragmentActivity (a Flutter plugin, not served): the
// Flutter activity whose engine outlives it. No audio service runs here.
package com.ryanheise.audioservice;

import io.flutter.embedding.android.FlutterFragmentActivity;

public class AudioServiceFragmentActivity extends FlutterFragmentActivity {
}
