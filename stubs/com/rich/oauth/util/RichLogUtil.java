// Stand-in for the RichAuth one-tap carrier login SDK (sign-in service, not served): its log.
package com.rich.oauth.util;

import android.util.Log;

public class RichLogUtil {
    public static void e(String msg) {
        Log.e("RichAuth", msg);
    }
}
