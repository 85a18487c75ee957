/*
 * Backs the COS calls that Messages hands on. Attaching keeps the application context and passes
 * this object to Messages.setup, and detaching calls setup again with null. initialize builds a
 * CosXmlSimpleService for the given region with short-time credentials and stores it in
 * cosXmlService. Each later upload reuses that service, so initialize must come first, and calling
 * it again replaces the service.
 */
package com.selmelia.flutter_qcloudcosxml

import android.content.Context
import com.selmelia.flutter_qcloudcosxml.bean.QCloudCosInitOptions
import com.selmelia.flutter_qcloudcosxml.bean.QCloudCosManagerUploadOptions
import com.selmelia.flutter_qcloudcosxml.bean.QCloudCosManagerUploadResult
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.CosXmlSimpleService
import com.tencent.cos.xml.model.`object`.PutObjectRequest
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider
import io.flutter.embedding.engine.plugins.FlutterPlugin

class FlutterQcloudcosxmlPlugin : FlutterPlugin, QCloudCosXml {
    private lateinit var context: Context
    private var cosXmlService: CosXmlSimpleService? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        Messages.setup(binding.binaryMessenger, this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Messages.setup(binding.binaryMessenger, null)
    }

    override fun initialize(options: QCloudCosInitOptions, result: Result<Any?>) {
        val config = CosXmlServiceConfig.Builder().setRegion(options.region).builder()
        // The third argument is the key duration, in seconds, that ShortTimeCredentialProvider
        // signs requests for.
        val credentials = ShortTimeCredentialProvider(options.secretId, options.secretKey, 300)
        cosXmlService = CosXmlSimpleService(context, config, credentials)
        result.success(null)
    }

    /** Uploads on a worker thread; before initialize the call throws, and Messages answers the error. */
    override fun upload(options: QCloudCosManagerUploadOptions, result: Result<QCloudCosManagerUploadResult>) {
        val service = cosXmlService!!
        // putObject is the blocking form of the upload, so it runs on a new thread. result is then
        // answered from that thread, either with the stored object's access URL and ETag or with
        // the caught Exception.
        Thread {
            try {
                val put = service.putObject(PutObjectRequest(options.bucket, options.cosPath, options.localPath))
                result.success(QCloudCosManagerUploadResult(put.accessUrl, put.eTag))
            } catch (e: Exception) {
                result.error(e)
            }
        }.start()
    }
}
