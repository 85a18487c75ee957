// Stand-in for the RichAuth one-tap carrier login SDK (sign-in service, not served): the callback of
// the check before login (initialised, a SIM operator).
package com.rich.oauth.callback;

public interface PreLoginCallback {
    void onPreLoginSuccess();

    void onPreLoginFailure(String errorMsg);
}
