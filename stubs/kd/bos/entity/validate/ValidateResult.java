// Stand-in for the platform's validation result: the errors one validation found.
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.operate.result.OperateErrorInfo;

public class ValidateResult {
    private final List<OperateErrorInfo> errors = new ArrayList<>();

    public List<OperateErrorInfo> getAllErrorInfo() {
        return errors;
    }

    public void addErrorInfo(OperateErrorInfo error) {
        errors.add(error);
    }
}
