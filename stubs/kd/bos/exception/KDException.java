// Stand-in for the platform's exception: its message is the error code's pattern filled with the arguments.
package kd.bos.exception;

public class KDException extends RuntimeException {
    private final ErrorCode errorCode;

    public KDException(ErrorCode errorCode, Object... args) {
        super(args.length == 0 || errorCode.getMessage() == null ? errorCode.getMessage() : String.format(errorCode.getMessage(), args));
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
