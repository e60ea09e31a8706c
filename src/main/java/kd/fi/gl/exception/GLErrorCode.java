package kd.fi.gl.exception;

import kd.bos.exception.ErrorCode;

/**
 * 总账错误码
 */
public class GLErrorCode {

    /**
     * 通用错误：消息即参数
     */
    public static final ErrorCode common = new ErrorCode("gl.common", "%s");
}
