// Stand-in for the platform's request context. The signed-in user is the sign-in stand-in: setting kd.user.id.
package kd.bos.context;

import java.util.UUID;

public class RequestContext {
    private static final ThreadLocal<RequestContext> CURRENT = ThreadLocal.withInitial(RequestContext::new);

    private final String requestId = UUID.randomUUID().toString();

    public static RequestContext get() {
        return CURRENT.get();
    }

    /** A new request on this thread: the gateway stand-in calls it before each call. */
    public static RequestContext create() {
        CURRENT.set(new RequestContext());
        return get();
    }

    public long getCurrUserId() {
        return Long.getLong("kd.user.id", 0L);
    }

    public String getRequestId() {
        return requestId;
    }
}
