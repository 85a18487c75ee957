/*
 * Sets the contract between Messages and the plugin. Each call gets its decoded options and a
 * Result that the plugin answers with a value or a Throwable. wrapError turns such a Throwable
 * into a map that holds its text, its class name, and its cause plus stack trace.
 */
package com.selmelia.flutter_qcloudcosxml

import android.util.Log
import com.selmelia.flutter_qcloudcosxml.bean.QCloudCosInitOptions
import com.selmelia.flutter_qcloudcosxml.bean.QCloudCosManagerUploadOptions
import com.selmelia.flutter_qcloudcosxml.bean.QCloudCosManagerUploadResult

/** The calls that `Messages` hands on from the Dart side. */
interface QCloudCosXml {
    fun initialize(options: QCloudCosInitOptions, result: Result<Any?>)
    fun upload(options: QCloudCosManagerUploadOptions, result: Result<QCloudCosManagerUploadResult>)
}

interface Result<T> {
    fun success(result: T?)
    fun error(throwable: Throwable)
}

fun wrapError(throwable: Throwable): HashMap<String, Any?> = hashMapOf(
    "message" to throwable.toString(),
    "code" to throwable.javaClass.simpleName,
    "details" to "Cause: " + throwable.cause + ", Stacktrace: " + Log.getStackTraceString(throwable)
)
