package kd.fi.gl.business;

public class GLServiceFactory {

    public static <T> T getService(Class<T> serviceClass) {
        throw new UnsupportedOperationException("issue 4: GLServiceFactory.getService");
    }
}
