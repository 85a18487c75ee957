package com.selmelia.phone_verification_login

import com.rich.oauth.callback.TokenCallback
import com.selmelia.phone_verification_login.Messages.GetCompleteNumberMessage

/** Answers getCompleteNumber with the login token, or phone_login_1001 when no token came. */
class PluginTokenCallback(private val result: Messages.Result<GetCompleteNumberMessage>?) : TokenCallback {
  override fun onTokenSuccessResult(token: String, carrier: String) {
    result?.success(GetCompleteNumberMessage(token))
  }

  override fun onTokenFailureResult(error: String) {
    result?.error(Throwable("phone_login_1001"))
  }
}
