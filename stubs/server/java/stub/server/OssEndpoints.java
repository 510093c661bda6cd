// Stand-in for the app's API server (not served anywhere): the OSS upload token and image registration endpoints. See stubs/server/README.md.
package stub.server;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.UUID;

/** STS token for the OSS upload, and registering an uploaded object as an image (the bytes come by OSS PUT). */
public class OssEndpoints {
    public static final String BUCKET_URL = "https://lodge-images.oss-cn-beijing.aliyuncs.com/";

    public static void register(StubServer s) {
        // each token gets its own key id, secret and security token; the OSS PUT must carry a key id and token issued here
        s.on("image/getAliyunToken", r -> {
            String keyId = "STS." + UUID.randomUUID().toString().replace("-", "");
            String token = UUID.randomUUID().toString();
            r.store.obj("stsTokens").put(keyId, token);
            return Store.map("AccessKeyId", keyId, "AccessKeySecret", UUID.randomUUID().toString().replace("-", ""),
                    "SecurityToken", token,
                    "Expiration", Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString());
        });

        s.on("image/uploadImageService", r -> {
            String key = r.need("imageUrl").replaceFirst("^/", "");
            if (!r.store.obj("ossObjects").containsKey(key)) throw new ApiError(1001, "图片未上传");
            long id = r.store.nextId();
            Map<String, Object> image = Store.map("id", id, "url", BUCKET_URL + key, "key", key,
                    "width", r.num("imageWide", 0), "height", r.num("imageHigh", 0),
                    "serviceType", r.num("serviceType", 0), "userId", r.user.get("id"));
            r.store.list("images").add(image);
            return Store.map("id", id, "url", BUCKET_URL + key);
        });
    }
}
