// Stand-in for the RichAuth one-tap carrier login SDK (sign-in service, not served): the callback of
// login, answered from the login page.
package com.rich.oauth.callback;

public interface TokenCallback {
    void onTokenSuccessResult(String token, String carrier);

    void onTokenFailureResult(String error);
}
