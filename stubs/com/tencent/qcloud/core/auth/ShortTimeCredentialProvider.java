// Stand-in for Tencent's COS Android SDK (not served): a key pair that signs requests for a while.
// An empty secretId or secretKey is rejected.
package com.tencent.qcloud.core.auth;

public class ShortTimeCredentialProvider {
    public ShortTimeCredentialProvider(String secretId, String secretKey, long keyDuration) {
        if (secretId == null || secretId.isEmpty() || secretKey == null || secretKey.isEmpty())
            throw new IllegalArgumentException("secretId and secretKey must not be empty");
    }
}
