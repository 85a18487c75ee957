/*
 * Connects the phone-login Dart API to a PhoneVerificationLoginApi, using one BasicMessageChannel
 * per method, each named after its method. setup registers all four handlers, or removes them when
 * api is null. Each handler decodes the incoming map, calls the api and replies. init,
 * updateConfig and closeLoginWindow reply once the api returns. getCompleteNumber replies only
 * when the api answers the Result it was given.
 */
package com.selmelia.phone_verification_login

import android.util.Log
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

/**
 * Messages are maps. Every reply is a fresh map that holds either a "result" key or an "error" key.
 */
object Messages {
    data class InitMessage(val appId: String?, val appKey: String?) {
        companion object {
            /**
             * Both casts allow null, so missing keys give null fields. A value that is not a
             * String still throws ClassCastException.
             */
            fun fromMap(map: Map<String, Any?>) = InitMessage(map["appId"] as String?, map["appKey"] as String?)
        }
    }

    data class ConfigMessage(val privacyUrl: String?, val primaryColor: Long?) {
        companion object {
            fun fromMap(map: Map<String, Any?>) =
                ConfigMessage(map["privacyUrl"] as String?, (map["primaryColor"] as Number?)?.toLong())
        }
    }

    data class GetCompleteNumberMessage(val token: String?) {
        fun toMap(): HashMap<String, Any?> = hashMapOf("token" to token)
    }

    interface Result<T> {
        fun success(result: T?)
        fun error(throwable: Throwable)
    }

    interface PhoneVerificationLoginApi {
        fun init(msg: InitMessage?)
        fun getCompleteNumber(type: String, result: Result<GetCompleteNumberMessage>?)
        fun updateConfig(msg: ConfigMessage?)
        fun closeLoginWindow()

        companion object {
            // The casts of message to Map are unchecked. A message that is not a map throws
            // ClassCastException, and channel turns that into an "error" reply.
            @Suppress("UNCHECKED_CAST")
            fun setup(binaryMessenger: BinaryMessenger?, api: PhoneVerificationLoginApi?) {
                // channel installs these handlers only when api is non-null, so every api!! below
                // holds whenever a handler runs.
                channel(binaryMessenger, "init", api) { message, reply ->
                    api!!.init(InitMessage.fromMap(message as Map<String, Any?>))
                    reply(hashMapOf("result" to null))
                }
                // The reply closure is kept by the anonymous Result and used whenever the api
                // answers. If the api never answers, Dart gets no reply on this channel.
                channel(binaryMessenger, "getCompleteNumber", api) { message, reply ->
                    api!!.getCompleteNumber((message as Map<String, Any?>)["type"] as String, object : Result<GetCompleteNumberMessage> {
                        override fun success(result: GetCompleteNumberMessage?) {
                            // A null result is sent as "result" mapped to null, not as a token
                            // map.
                            reply(hashMapOf("result" to result?.toMap()))
                        }

                        override fun error(throwable: Throwable) {
                            reply(hashMapOf("error" to wrapError(throwable)))
                        }
                    })
                }
                channel(binaryMessenger, "updateConfig", api) { message, reply ->
                    api!!.updateConfig(ConfigMessage.fromMap(message as Map<String, Any?>))
                    reply(hashMapOf("result" to null))
                }
                channel(binaryMessenger, "closeLoginWindow", api) { _, reply ->
                    api!!.closeLoginWindow()
                    reply(hashMapOf("result" to null))
                }
            }
        }
    }

    /** Error or RuntimeException thrown synchronously by a handler becomes an "error" reply. */
    private fun channel(
        binaryMessenger: BinaryMessenger?, name: String, api: PhoneVerificationLoginApi?,
        handler: (Any?, (HashMap<String, Any?>) -> Unit) -> Unit
    ) {
        val codec: MessageCodec<Any?> = StandardMessageCodec()
        // A null binaryMessenger makes the !! throw, even when api is null.
        val channel = BasicMessageChannel<Any?>(binaryMessenger!!, "dev.flutter.pigeon.PhoneVerificationLoginApi.$name", codec)
        // With a null api the handler is removed, so this object no longer handles messages on
        // that name.
        if (api != null) {
            channel.setMessageHandler { message, reply ->
                try {
                    // Only exceptions thrown before handler returns are caught here. A Result
                    // answered later reports its own failures through error().
                    handler(message) { reply.reply(it) }
                } catch (exception: Error) {
                    reply.reply(hashMapOf("error" to wrapError(exception)))
                } catch (exception: RuntimeException) {
                    reply.reply(hashMapOf("error" to wrapError(exception)))
                }
            }
        } else {
            channel.setMessageHandler(null)
        }
    }

    /**
     * For example, IllegalStateException("x") gives message "java.lang.IllegalStateException: x"
     * and code "IllegalStateException".
     */
    private fun wrapError(throwable: Throwable): HashMap<String, Any?> = hashMapOf(
        "message" to throwable.toString(),
        "code" to throwable.javaClass.simpleName,
        "details" to "Cause: " + throwable.cause + ", Stacktrace: " + Log.getStackTraceString(throwable)
    )
}
