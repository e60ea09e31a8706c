// Stand-in for the platform's validation results of one operation.
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.List;

public class ValidateResultCollection {
    private final List<ValidateResult> errors = new ArrayList<>();

    public List<ValidateResult> getValidateErrors() {
        return errors;
    }

    public void addValidateError(ValidateResult error) {
        errors.add(error);
    }
}
