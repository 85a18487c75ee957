/*
 * Checks the COS plugin through its message channels, sending maps and reading the reply maps.
 * initialize must answer a result for valid options, and an error for an empty key or a message
 * that is not a map. After initialize, upload must answer each object's access URL and ETag, store
 * its bytes under the app's files directory, and answer an error for a missing local file.
 */
package cn.branetra.cloud_classroom;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

public class CosTest extends AppRun {
    private static final String INITIALIZE = "dev.flutter.pigeon.QCloudCosManager.initialize";

    private Map<?, ?> upload(String cosPath, String localPath) throws InterruptedException {
        // Waits up to five seconds because upload replies from its own worker thread after send
        // has returned.
        return (Map<?, ?>) send("dev.flutter.pigeon.QCloudCosManager.upload",
                Map.of("bucket", "class-1250000000", "cosPath", cosPath, "localPath", localPath)).poll(5, SECONDS);
    }

    @Test
    public void initializeAnswersSuccess() {
        // The plugin's initialize answers before returning, so a poll with no timeout already
        // finds the reply.
        assertEquals(Map.of("result", Map.of("message", "success")),
                send(INITIALIZE, Map.of("region", "ap-guangzhou", "secretId", "id", "secretKey", "key")).poll());
    }

    @Test
    public void initializeAnswersAnErrorForEmptyKeyOrNoMap() {
        assertTrue(((Map<?, ?>) send(INITIALIZE, Map.of("region", "ap-guangzhou", "secretId", "id", "secretKey", "")).poll()).containsKey("error"));
        // A plain string in place of the options map must also give an error reply.
        assertTrue(((Map<?, ?>) send(INITIALIZE, "ap-guangzhou").poll()).containsKey("error"));
    }

    @Test
    public void uploadStoresEachFileAndAnswersItsUrlAndETag() throws Exception {
        // initialize must come first, since upload uses the service it creates.
        send(INITIALIZE, Map.of("region", "ap-guangzhou", "secretId", "id", "secretKey", "key"));
        File hello = new File(activity.getCacheDir(), "hello.txt");
        Files.write(hello.toPath(), "hello".getBytes());
        File world = new File(activity.getCacheDir(), "world.txt");
        Files.write(world.toPath(), "world".getBytes());
        // The access URL is built from the bucket, the region given to initialize and the cosPath.
        assertEquals(Map.of("result", Map.of("accessUrl", "https://class-1250000000.cos.ap-guangzhou.myqcloud.com/a/hello.txt",
                "eTag", "5d41402abc4b2a76b9719d911017c592")), upload("a/hello.txt", hello.getPath()));
        // Each upload is answered separately. The second one is checked by its ETag alone.
        assertEquals("7d793037a0760186574b0282f2f435e7",
                ((Map<?, ?>) upload("a/world.txt", world.getPath()).get("result")).get("eTag"));
        // Uploaded bytes must land under the files directory at cos/<bucket>/<cosPath>.
        File stored = new File(activity.getFilesDir(), "cos/class-1250000000/a");
        assertArrayEquals("hello".getBytes(), Files.readAllBytes(new File(stored, "hello.txt").toPath()));
        assertArrayEquals("world".getBytes(), Files.readAllBytes(new File(stored, "world.txt").toPath()));
        // A local path with no file behind it must give an error map, not a result.
        assertTrue(upload("a/none.txt", new File(activity.getCacheDir(), "none.txt").getPath()).containsKey("error"));
    }
}
