// Stand-in for the platform's validation results of an operation: the failed validators' results.
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.List;

public class ValidateResultCollection {

    private final List<ValidateResult> validateErrors = new ArrayList<>();

    /** The failed validators' results; the operation adds to it. */
    public List<ValidateResult> getValidateErrors() {
        return validateErrors;
    }
}
