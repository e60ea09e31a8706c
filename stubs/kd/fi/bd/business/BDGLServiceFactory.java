// Stand-in for the finance base-data module's service factory: it serves no service here (its one caller keeps the
// answer in a field it never reads), so it answers null.
package kd.fi.bd.business;

public class BDGLServiceFactory {
    public static <T> T getService(Class<T> serviceClass) {
        return null;
    }
}
