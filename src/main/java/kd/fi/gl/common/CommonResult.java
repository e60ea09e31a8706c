/*
 * Immutable result carrying a success flag, a message and a typed payload, all set once in the
 * constructor.
 */
package kd.fi.gl.common;

/**
 * 通用结果：是否成功、信息、数据
 */
public class CommonResult<T> {

    private final boolean success;

    private final String message;

    private final T data;

    public CommonResult(boolean success, String message, T data) {
        this.success = success;
        this.message = message;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
