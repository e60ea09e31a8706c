/*
 * Registry that maps service interfaces to one shared implementation instance and is filled once
 * in the static initializer. getService returns that instance cast to the interface, or null for
 * an interface that was never registered, because the map lookup yields null.
 */
package kd.fi.gl.business;

import java.util.HashMap;
import java.util.Map;

import kd.fi.gl.business.service.reciprocal.ReciprocalServiceImpl;
import kd.fi.gl.interfaces.service.reciprocal.IReciprocalService;

/**
 * 总账服务工厂：按接口取服务实现
 */
public class GLServiceFactory {

    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put(IReciprocalService.class, new ReciprocalServiceImpl());
    }

    public static <T> T getService(Class<T> serviceClass) {
        return serviceClass.cast(SERVICES.get(serviceClass));
    }
}
