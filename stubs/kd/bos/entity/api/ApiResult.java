// Stand-in for the platform's API result: an exception as error code and message.
package kd.bos.entity.api;

import kd.bos.exception.KDException;

public class ApiResult {
    private String errorCode;
    private String message;

    public static ApiResult ex(Exception e) {
        ApiResult result = new ApiResult();
        result.errorCode = e instanceof KDException ? ((KDException) e).getErrorCode().getCode() : "999";
        result.message = e.getMessage();
        return result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
