// Stand-in for the platform's operation result: starts successful, with no errors and no success ids.
package kd.bos.entity.operate.result;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.validate.ValidateResult;
import kd.bos.entity.validate.ValidateResultCollection;

public class OperationResult {
    private boolean success = true;
    private String message;
    private final List<Object> successPkIds = new ArrayList<>();
    private final ValidateResultCollection validateResult = new ValidateResultCollection();

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Object> getSuccessPkIds() {
        return successPkIds;
    }

    public ValidateResultCollection getValidateResult() {
        return validateResult;
    }

    /** Every error message of every validation. */
    public List<OperateErrorInfo> getAllErrorInfo() {
        List<OperateErrorInfo> all = new ArrayList<>();
        for (ValidateResult error : validateResult.getValidateErrors()) {
            all.addAll(error.getAllErrorInfo());
        }
        return all;
    }

    public void mergeOperateResult(OperationResult other) {
        successPkIds.addAll(other.successPkIds);
        other.validateResult.getValidateErrors().forEach(validateResult::addValidateError);
        if (other.message != null) {
            message = other.message;
        }
    }
}
