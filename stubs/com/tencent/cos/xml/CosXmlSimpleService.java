// Replacement for Tencent's COS Android SDK and the COS server (neither served here): putObject
// stores the local file's bytes under the app's files dir as cos/<bucket>/<cosPath> and answers
// the object's access URL and its ETag, the MD5 hex of the bytes.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectResult;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CosXmlSimpleService {
    private final File root;
    private final String region;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, ShortTimeCredentialProvider credentials) {
        root = new File(context.getFilesDir(), "cos");
        region = config.getRegion();
    }

    public PutObjectResult putObject(PutObjectRequest request) throws CosXmlClientException {
        File source = new File(request.getSrcPath());
        if (!source.isFile()) throw new CosXmlClientException("local file not found: " + source);
        try {
            byte[] bytes = Files.readAllBytes(source.toPath());
            File object = new File(root, request.getBucket() + "/" + request.getCosPath());
            object.getParentFile().mkdirs();
            Files.write(object.toPath(), bytes);
            PutObjectResult result = new PutObjectResult();
            result.accessUrl = "https://" + request.getBucket() + ".cos." + region + ".myqcloud.com/" + request.getCosPath();
            result.eTag = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
            return result;
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new CosXmlClientException(e.toString());
        }
    }
}
