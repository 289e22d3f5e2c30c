/*
 * Turns a platform OperationResult into feedback. It either shows the result on a form view or
 * converts it into a KDBizException. executeOperate runs an operation through
 * OperationServiceHelper and, only when the result is not a success, hands it to
 * throwOperationResult. That method chooses its exception text in priority order: validation
 * errors first, then the result's error info, then the result's own message.
 */
package kd.epm.epbs.common.util;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperateInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.validate.ValidateResult;
import kd.bos.exception.KDBizException;
import kd.bos.form.IFormView;
import kd.bos.servicehelper.operation.OperationServiceHelper;

public class OperationResultUtil {

    public static void showOperationResult(IFormView formView, OperationResult operationResult) {
        List<ValidateResult> validateErrors = operationResult.getValidateResult().getValidateErrors();
        // A plain tip is shown only when there are neither validation errors nor error info; any
        // error at all switches to the platform's full result display.
        if (validateErrors.isEmpty() && operationResult.getAllErrorInfo().isEmpty()) {
            formView.showTipNotification(operationResult.getMessage());
        } else {
            formView.showOperationResult(operationResult);
        }
    }
    /**
     * 抛出OperationResult异常方法
     *
     * @param operationResult 数据校验返回结果
     */
    public static void throwOperationResult(OperationResult operationResult) {
        // Never returns normally: if no error list has entries it still throws, using
        // operationResult.getMessage().
        List<ValidateResult> validateErrors = operationResult.getValidateResult().getValidateErrors();
        if (!validateErrors.isEmpty()) {
            // Each validation result contributes its error messages joined by newlines, or its own
            // message when it has none, and these groups are joined by newlines again; results
            // with errors "A","B" and one without errors whose message is "C" give "A\nB\nC".
            throw new KDBizException(validateErrors.stream().map(o -> {
                List<OperateErrorInfo> allErrorInfo = o.getAllErrorInfo();
                if (!allErrorInfo.isEmpty()) {
                    return allErrorInfo.stream().map(OperateInfo::getMessage).collect(Collectors.joining("\n"));
                }
                return o.getMessage();
            }).collect(Collectors.joining("\n")));
        }
        // Reached only when there are no validation errors, so general error info is reported only
        // when validation passed.
        if (!operationResult.getAllErrorInfo().isEmpty()) {
            throw new KDBizException(
                    operationResult.getAllErrorInfo().stream().map(o -> o.getMessage()).collect(Collectors.joining("\n")));
        }
        throw new KDBizException(operationResult.getMessage());
    }
    /**
     * 执行平台操作
     */
    public static void executeOperate(String operationKey, String entityNumber, DynamicObject[] dataEntities, OperateOption option) {
        // The option is passed through unchanged, and a successful result is simply discarded.
        OperationResult operationResult = OperationServiceHelper.executeOperate(operationKey, entityNumber, dataEntities, option);
        if (!operationResult.isSuccess()) {
            throwOperationResult(operationResult);
        }
    }
}
