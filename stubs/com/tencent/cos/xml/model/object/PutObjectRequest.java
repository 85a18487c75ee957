// Stand-in for Tencent's COS Android SDK (not served): an upload of a local file.
package com.tencent.cos.xml.model.object;

public class PutObjectRequest {
    private final String bucket, cosPath, srcPath;

    public PutObjectRequest(String bucket, String cosPath, String srcPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.srcPath = srcPath;
    }

    public String getBucket() {
        return bucket;
    }

    public String getCosPath() {
        return cosPath;
    }

    public String getSrcPath() {
        return srcPath;
    }
}
