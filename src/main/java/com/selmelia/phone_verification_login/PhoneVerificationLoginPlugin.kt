/*
 * Connects a Flutter host to the RichAuth phone login SDK by acting as the handler for the
 * generated PhoneVerificationLoginApi. Engine attach keeps the application context and registers
 * the handler, and activity attach supplies the Activity that preLogin and login need. A caller
 * runs init to pass the app id to RichAuth, may call updateConfig, then calls getCompleteNumber,
 * which stores the pending result and type, refreshes the shared builder and chains preLogin into
 * login. Later outcomes from the page's buttons, back press and SDK callbacks go to that stored
 * result, either as coded errors or through PluginTokenCallback.
 */
package com.selmelia.phone_verification_login

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.NonNull
import com.selmelia.phone_verification_login.Messages.ConfigMessage
import com.selmelia.phone_verification_login.Messages.GetCompleteNumberMessage
import com.selmelia.phone_verification_login.Messages.InitMessage
import com.selmelia.phone_verification_login.Messages.PhoneVerificationLoginApi
import com.rich.oauth.callback.PreLoginCallback
import com.rich.oauth.callback.PressBackListener
import com.rich.oauth.core.RichAuth
import com.rich.oauth.core.UIConfigBuild
import com.rich.oauth.util.RichLogUtil
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

class PhoneVerificationLoginPlugin: FlutterPlugin, ActivityAware, PhoneVerificationLoginApi {
  /**
   * Set true on activity attach and false on detach, so a configuration change turns it false and
   * then true again.
   */
  var active = false
  /**
   * Assigned only on activity attach and read by preLogin and getToken; if getCompleteNumber runs
   * before an Activity is bound, the uninitialized-property exception is caught there and reported
   * as phone_login_1000.
   */
  lateinit var activity: Activity
  lateinit var context: Context
  /**
   * Each getCompleteNumber overwrites this, and the listeners on the auth page read the field when
   * they fire, so they report to the most recent caller.
   */
  var result: Messages.Result<GetCompleteNumberMessage>? = null
  /**
   * One builder serves every call, so settings from updateConfig stay in place until overwritten;
   * only the content view and button text are refreshed per getCompleteNumber.
   */
  val configBuild = UIConfigBuild.Builder()

  var appId: String = ""
  var appKey: String = ""

  /**
   * Only the exact string "1" selects oauth_root_view3 and its error codes; any other value,
   * including the initial empty string, takes the oauth_root_view2 branch.
   */
  var type: String = ""

  override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    context = flutterPluginBinding.applicationContext
    // onDetachedFromEngine later calls setup again on the messenger with null in place of this
    // plugin.
    PhoneVerificationLoginApi.setup(flutterPluginBinding.binaryMessenger, this)
  }

  override fun onAttachedToActivity(@NonNull binding: ActivityPluginBinding) {
    activity = binding.activity
    active = true
  }

  override fun onDetachedFromActivityForConfigChanges() {
    // A configuration change is handled as a full detach, and reattach goes through
    // onAttachedToActivity to store the new Activity.
    this.onDetachedFromActivity()
  }

  override fun onReattachedToActivityForConfigChanges(@NonNull binding: ActivityPluginBinding) {
    this.onAttachedToActivity(binding)
  }

  override fun onDetachedFromActivity() {
    active = false
  }

  override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
    PhoneVerificationLoginApi.setup(binding.binaryMessenger, null)
  }

  override fun init(msg: InitMessage?) {
    try {
      // A null message or field throws here, skips the RichAuth init and goes back to the caller.
      appId = msg?.appId!!
      appKey = msg?.appKey!!
      RichAuth.getInstance().init(context, appId, PluginInitCallback())
    } catch (e: Exception) {
      throw e
    }
  }

  override fun getCompleteNumber(
    type: String,
    result: Messages.Result<GetCompleteNumberMessage>?
  ) {
    // Both fields are stored before the page is built, because the listeners created in
    // getContentView read them when the user taps.
    this.result = result
    this.type = type
    try {
      // An exception while building the view or starting preLogin, such as a missing view id, is
      // reported as phone_login_1000.
      updateConfigByType()
      preLogin(result)
    } catch (e: java.lang.Exception) {
      result?.error(Throwable("phone_login_1000"))
    }
  }

  /**
   * Leaves all other builder settings alone; for example type "2" inflates oauth_root_view2 and
   * sets the second button label.
   */
  fun updateConfigByType(){
    if (type == "1") {
      val authContentLayout = getContentView(context, R.layout.oauth_root_view3)
      configBuild.setAuthContentView(authContentLayout)
    } else {
      val authContentLayout = getContentView(context, R.layout.oauth_root_view2)
      configBuild.setAuthContentView(authContentLayout)
    }
    if (type == "1") {
      configBuild.setLoginBtnText("一键绑定")
    } else {
      configBuild.setLoginBtnText("本机号码一键登录")
    }
  }

  override fun updateConfig(msg: ConfigMessage?) {
    // Reads the type stored by the last getCompleteNumber, so before any such call the non-"1"
    // layout and label are used.
    if (type == "1") {
      val authContentLayout = getContentView(context, R.layout.oauth_root_view3)
      configBuild.setAuthContentView(authContentLayout)
    } else {
      val authContentLayout = getContentView(context, R.layout.oauth_root_view2)
      configBuild.setAuthContentView(authContentLayout)
    }
    configBuild.setStatusBar(0xABABAB, true)
    configBuild.setFitsSystemWindows(false)
    configBuild.setNumberColor(Color.BLACK)
    configBuild.setNumberSize(24, true)
    configBuild.setNumberOffsetX(0)
    configBuild.setNumberOffsetY(300)
    configBuild.setLoginBtnBg(R.drawable.shape_login_bg)
    if (type == "1") {
      configBuild.setLoginBtnText("一键绑定")
    } else {
      configBuild.setLoginBtnText("本机号码一键登录")
    }
    // Width in dp is screen width minus 60dp; at density 2.0 and 1080px, 60dp becomes 120px,
    // leaving 960px, and 960/2+0.5 truncates to 480.
    configBuild.setLoginBtnWidth(px2dip(context, (getScreenWidth() - dip2px(context, 60f)).toFloat()))
    configBuild.setLoginBtnHight(44)
    configBuild.setLoginBtnTextColor(Color.WHITE)
    configBuild.setLogBtnOffsetY(400)
    configBuild.setLogBtnMarginLeft(30)
    configBuild.setLogBtnMarginRight(30)
    configBuild.setProtocolSelected(false)
    configBuild.setProtocol("隐私协议", msg?.privacyUrl)
    // primaryColor must be non-null or a NullPointerException reaches the caller, while a null
    // privacyUrl is passed through unchanged.
    configBuild.setPrivacyColor(msg?.primaryColor!!.toInt(), -0x99999a)
    // The escapes stop Kotlin from reading $ as a template, so the SDK receives literal $$
    // markers.
    configBuild.setPrivacyContentText("我已阅读并同意\$\$运营商条款\$\$隐私协议")
    configBuild.setPrivacyOffsetY(530)
    configBuild.setPrivacyMarginLeft(20)
    configBuild.setPrivacyMarginRight(20)
    configBuild.setPrivacyTextSize(12)
    configBuild.setClauseBaseColor(-0x99999a)
    configBuild.setClauseColor(-0xff7a30)
    configBuild.setIsGravityCenter(true)
    configBuild.setCheckBoxLocation(0)
    configBuild.setPrivacyNavBgColor(Color.GREEN)
    configBuild.setPrivacyNavTextColor(Color.BLUE)
    configBuild.setPrivacyNavTextSize(15)
    configBuild.setAuthPageActIn("in_activity", "out_activity")
    configBuild.setAuthPageActOut("in_activity", "out_activity")
    configBuild.setAutoClosAuthPage(false)
    configBuild.setAppLanguageType(0)
    configBuild.setBottomNavigationHidden(true)
    // Back press reports phone_login_1003 whatever the type, to the result stored when it fires.
    configBuild.setOnPressBackListener(object : PressBackListener {
      override fun onPressBackListener() {
        result?.error(Throwable("phone_login_1003"))
      }
    })
  }

  override fun closeLoginWindow() {
    RichAuth.getInstance().closeOauthPage()
  }

  /**
   * Only success moves on to building the config and calling login; the failure message is dropped
   * and phone_login_1000 is reported instead.
   */
  private fun preLogin(result: Messages.Result<GetCompleteNumberMessage>?) {
    RichAuth.getInstance().preLogin(activity, object : PreLoginCallback{
      override fun onPreLoginSuccess() {
        getToken(result)
      }

      override fun onPreLoginFailure(errorMsg: String) {
        result?.error(Throwable("phone_login_1000"))
      }
    })
  }

  private fun getToken(result: Messages.Result<GetCompleteNumberMessage>?) {
    // The config is built at this point, so builder changes made after getCompleteNumber but
    // before preLogin succeeds are included.
    val config = configBuild.build()
    RichAuth.getInstance().login(activity, config, PluginTokenCallback(result))
  }

  /**
   * The inflated root must be a RelativeLayout and must contain every id looked up below, since
   * the cast and each !! throw otherwise.
   */
  private fun getContentView(context: Context, resId: Int): View {
    // Parent is only used to resolve the inflated layout's params
    val wrapperLayout = RelativeLayout(context)
    wrapperLayout.layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
    val inflateLayout: RelativeLayout = LayoutInflater.from(context).inflate(resId, wrapperLayout, false) as RelativeLayout
    val returnIcon = inflateLayout.findViewById<ImageView>(R.id.cmcc_ouath_navi_return)!!
    returnIcon.setOnClickListener {
      RichLogUtil.e("退出页面")
      RichAuth.getInstance().closeOauthPage()
      // type is read at tap time: "1" yields phone_login_1003 and any other value
      // phone_login_1004.
      if (type == "1") {
        result?.error(Throwable("phone_login_1003"))
      } else {
        result?.error(Throwable("phone_login_1004"))
      }
    }

    val operatorText = inflateLayout.findViewById<TextView>(R.id.cmcc_ouath_state_text)!!
    val operatorType = RichAuth.getInstance().getOperatorType(context)
    // A null code or any code other than "1", "2" or "3" leaves the layout's own label text in
    // place.
    if (operatorType != null) {
      when (operatorType) {
        "1" -> {
          operatorText.text = "认证服务由中国移动提供"
        }
        "2" -> {
          operatorText.text = "认证服务由中国联通提供"
        }
        "3" -> {
          operatorText.text = "认证服务由中国电信提供"
        }
      }
    }

    inflateLayout.findViewById<View>(R.id.cmcc_ouath_other_way)!!.setOnClickListener {
      RichAuth.getInstance().closeOauthPage()
      if (type == "1") {
        result?.error(Throwable("phone_login_1006"))
      } else {
        result?.error(Throwable("phone_login_1005"))
      }
    }
    // Checked when the view is built, so only oauth_root_view2 pages get this listener, which
    // always reports phone_login_1003.
    if (type != "1") {
      inflateLayout.findViewById<View>(R.id.cmcc_ouath_other_text)!!.setOnClickListener {
        RichAuth.getInstance().closeOauthPage()
        result?.error(Throwable("phone_login_1003"))
      }
    }
    return inflateLayout
  }

  fun getScreenWidth(): Int {
    return context.resources.displayMetrics.widthPixels
  }
  fun getScreenHeight(): Int {
    return context.resources.displayMetrics.heightPixels
  }

  fun dip2px(context: Context, dpValue: Float): Int {
    val scale: Float = context.resources.displayMetrics.density
    // Adding 0.5 before truncation rounds positive values to the nearest pixel; 30dp at density
    // 2.75 gives 82.5+0.5, so 83px.
    return (dpValue * scale + 0.5f).toInt()
  }

  fun px2dip(context: Context, pxValue: Float): Int {
    val scale = context.resources.displayMetrics.density
    // Same rounding in the other direction; 83px at density 2.75 gives about 30.18+0.5, which
    // truncates to 30.
    return (pxValue / scale + 0.5f).toInt()
  }
}
