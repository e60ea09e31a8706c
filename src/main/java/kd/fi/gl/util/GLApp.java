/*
 * Singleton exposing the module name used when loading WebApi multilingual resources.
 */
package kd.fi.gl.util;

/**
 * 总账应用信息
 */
public class GLApp {

    public static final GLApp instance = new GLApp();

    /**
     * 总账WebApi所在模块，多语言资源用
     */
    public String webapiModule() {
        return "fi-gl-webapi";
    }
}
