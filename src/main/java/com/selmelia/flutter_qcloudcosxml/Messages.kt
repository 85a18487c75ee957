/*
 * Wires two pigeon channels, initialize and upload, to a QCloudCosXml implementation. Each handler
 * casts the incoming message to a map, builds an options object from it, and calls the matching
 * api method with a callback. It replies with a map that holds either a "result" or an "error"
 * entry. Passing a null api removes both handlers instead.
 */
package com.selmelia.flutter_qcloudcosxml

import com.selmelia.flutter_qcloudcosxml.bean.QCloudCosInitOptions
import com.selmelia.flutter_qcloudcosxml.bean.QCloudCosManagerUploadOptions
import com.selmelia.flutter_qcloudcosxml.bean.QCloudCosManagerUploadResult
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

object Messages {
    /** Sets up an instance of `QCloudCosXml` to handle messages through the `binaryMessenger`. */
    fun setup(binaryMessenger: BinaryMessenger?, api: QCloudCosXml?) {
        initialize(binaryMessenger, api)
        upload(binaryMessenger, api)
    }

    @Suppress("UNCHECKED_CAST")
    private fun initialize(binaryMessenger: BinaryMessenger?, api: QCloudCosXml?) {
        // StandardMessageCodec must match the codec the Dart side uses for this channel.
        val codec: MessageCodec<Any?> = StandardMessageCodec()
        // The messenger is force-unwrapped, so a null messenger throws here even when api is null.
        val channel = BasicMessageChannel<Any?>(binaryMessenger!!, "dev.flutter.pigeon.QCloudCosManager.initialize", codec)
        if (api != null) {
            channel.setMessageHandler { message, reply ->
                var wrapped: HashMap<String, Any?> = hashMapOf()
                try {
                    // A message that is not a map raises ClassCastException, a RuntimeException,
                    // which the catch below turns into an error reply.
                    api.initialize(QCloudCosInitOptions.fromMap(message as Map<String, Any?>), object : Result<Any?> {
                        override fun success(result: Any?) {
                            // The value passed to success is ignored, and Dart always receives the
                            // fixed message "success".
                            wrapped["result"] = hashMapOf<String, Any?>("message" to "success")
                            reply.reply(wrapped)
                        }

                        override fun error(throwable: Throwable) {
                            wrapped["error"] = wrapError(throwable)
                            reply.reply(wrapped)
                        }
                    })
                } catch (exception: Error) {
                    wrapped["error"] = wrapError(exception)
                    reply.reply(wrapped)
                } catch (exception: RuntimeException) {
                    wrapped["error"] = wrapError(exception)
                    reply.reply(wrapped)
                }
            }
        } else {
            // With no api the handler is removed, so messages on this channel are left unhandled.
            channel.setMessageHandler(null)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun upload(binaryMessenger: BinaryMessenger?, api: QCloudCosXml?) {
        val codec: MessageCodec<Any?> = StandardMessageCodec()
        val channel = BasicMessageChannel<Any?>(binaryMessenger!!, "dev.flutter.pigeon.QCloudCosManager.upload", codec)
        if (api != null) {
            channel.setMessageHandler { message, reply ->
                var wrapped: HashMap<String, Any?> = hashMapOf()
                try {
                    api.upload(QCloudCosManagerUploadOptions.fromMap(message as Map<String, Any?>), object : Result<QCloudCosManagerUploadResult> {
                        override fun success(result: QCloudCosManagerUploadResult?) {
                            // A null upload result is sent as an empty string instead of a map.
                            wrapped["result"] = result?.toMap() ?: ""
                            reply.reply(wrapped)
                        }

                        override fun error(throwable: Throwable) {
                            wrapped["error"] = wrapError(throwable)
                            reply.reply(wrapped)
                        }
                    })
                } catch (exception: Error) {
                    wrapped["error"] = wrapError(exception)
                    reply.reply(wrapped)
                } catch (exception: RuntimeException) {
                    wrapped["error"] = wrapError(exception)
                    reply.reply(wrapped)
                }
            }
        } else {
            channel.setMessageHandler(null)
        }
    }
}
