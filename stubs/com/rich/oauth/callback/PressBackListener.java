// Stand-in for the RichAuth one-tap carrier login SDK (sign-in service, not served): the callback of
// a back press on the login page.
package com.rich.oauth.callback;

public interface PressBackListener {
    void onPressBackListener();
}
