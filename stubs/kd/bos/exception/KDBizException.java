// Stand-in for the platform's business exception.
package kd.bos.exception;

public class KDBizException extends KDException {
    public KDBizException(String message) {
        super(new ErrorCode("bos.bizException", "%s"), message);
    }
}
