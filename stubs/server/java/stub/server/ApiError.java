// Part of the stand-in for the app's API server, the OSS object store and the socket push server. See stubs/server/README.md.
package stub.server;

/** Thrown by a handler to answer {"code":N,"error":{"errorCode":N,"message":...,"request":<endpoint>}}. */
public class ApiError extends RuntimeException {
    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
