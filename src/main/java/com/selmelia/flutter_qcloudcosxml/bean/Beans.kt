/*
 * Converts the maps that cross the channel into typed options and back. Each fromMap casts its
 * keys to non-null String, so a missing or non-string value makes the cast throw rather than give
 * a null field. toMap keeps null values under their keys.
 */
package com.selmelia.flutter_qcloudcosxml.bean

data class QCloudCosInitOptions(val region: String, val secretId: String, val secretKey: String) {
    companion object {
        fun fromMap(map: Map<String, Any?>) =
            QCloudCosInitOptions(map["region"] as String, map["secretId"] as String, map["secretKey"] as String)
    }
}

data class QCloudCosManagerUploadOptions(val bucket: String, val cosPath: String, val localPath: String) {
    companion object {
        fun fromMap(map: Map<String, Any?>) =
            QCloudCosManagerUploadOptions(map["bucket"] as String, map["cosPath"] as String, map["localPath"] as String)
    }
}

data class QCloudCosManagerUploadResult(val accessUrl: String?, val eTag: String?) {
    fun toMap(): HashMap<String, Any?> = hashMapOf("accessUrl" to accessUrl, "eTag" to eTag)
}
