package com.selmelia.phone_verification_login

import com.rich.oauth.callback.InitCallback
import com.rich.oauth.util.RichLogUtil

/** Logs how RichAuth's init ended; the init call itself answers nothing. */
class PluginInitCallback : InitCallback {
  override fun onInitSuccess() {
    RichLogUtil.e("RichAuth init success")
  }

  override fun onInitFailure(errorMsg: String) {
    RichLogUtil.e("RichAuth init failure: $errorMsg")
  }
}
