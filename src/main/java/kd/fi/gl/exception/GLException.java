/*
 * General-ledger runtime exception that passes an error code and message arguments on to
 * KDException.
 */
package kd.fi.gl.exception;

import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;

/**
 * 总账业务异常
 */
public class GLException extends KDException {

    private static final long serialVersionUID = 1L;

    public GLException(ErrorCode errorCode, Object... args) {
        super(errorCode, args);
    }
}
