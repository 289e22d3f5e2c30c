// Stand-in for the platform's result of one validator: a summary message and its errors.
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.operate.result.OperateErrorInfo;

public class ValidateResult {

    private final String message;
    private final List<OperateErrorInfo> allErrorInfo = new ArrayList<>();

    public ValidateResult(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /** The validator's errors; the validator adds to it. */
    public List<OperateErrorInfo> getAllErrorInfo() {
        return allErrorInfo;
    }
}
