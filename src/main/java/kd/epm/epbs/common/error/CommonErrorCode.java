/*
 * Builds platform ErrorCode objects for this module's fixed codes "20000" to "20006". The static
 * create looks up a localized message through getMessage, then passes code and message to the
 * private instance method through the shared singleton. matchErrorCode lets callers test a caught
 * KDException against one of these codes.
 */
package kd.epm.epbs.common.error;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;

public class CommonErrorCode {
    private CommonErrorCode() {
    }

    private final static CommonErrorCode COMMON_ERROR_CODE = new CommonErrorCode();

    public static final String INITIALIZE_CONTEXT_ERROR = "20000";

    public static final String INITIALIZE_FILE_ERROR = "20001";

    public static final String FORMULA_PARSE_ERROR = "20002";

    public static final String FORMULA_NOT_REGISTER_ERROR = "20003";

    public static final String SAVE_RULE_ERROR = "20004";

    public static final String INITIALIZE_FORMULA_ERROR = "20005";

    // 公式解析
    public static final String FORMULA_EXPRESSION_ERROR = "20006";

    public static ErrorCode create(String errorCode,Object... args) {
        return COMMON_ERROR_CODE.create(errorCode,getMessage(errorCode,args));
    }

    private ErrorCode create(String errorCode,String message) {
        return new ErrorCode(errorCode,message);
    }


    /**
     * Codes 20003, 20004 and 20005 format args[0] into the message, so callers must pass at least
     * one argument for them; for example create(FORMULA_NOT_REGISTER_ERROR, "SUM") puts SUM in
     * place of the %s. The other codes ignore args.
     */
    public static String getMessage(String errorCode, Object... args) {
        switch (errorCode) {
            case INITIALIZE_CONTEXT_ERROR:
                return ResManager.loadKDString("初始化规则上下文失败。", "CommonErrorCode_1","epm-epbs-common");
            case INITIALIZE_FILE_ERROR:
                return ResManager.loadKDString("初始化文件失败。", "CommonErrorCode_2","epm-epbs-common");
            case FORMULA_PARSE_ERROR:
                // 表达式存在语法错误。
                return String.format(ResManager.loadKDString("表达式存在语法错误。", "CommonErrorCode_7","epm-epbs-common"));
            case FORMULA_NOT_REGISTER_ERROR:
                return String.format(ResManager.loadKDString("公式%s未注册。", "CommonErrorCode_4","epm-epbs-common"), args[0]);
            case SAVE_RULE_ERROR:
                return String.format("%s", args[0]);
            case INITIALIZE_FORMULA_ERROR:
                return String.format(ResManager.loadKDString("初始化公式[%s]失败", "CommonErrorCode_5","epm-epbs-common"), args[0]);
            case FORMULA_EXPRESSION_ERROR:
                // 表达式解析异常。
                return ResManager.loadKDString("表达式存在语法错误，详情查看执行日志。", "CommonErrorCode_6","epm-epbs-common");
            // A code outside the list gets an empty message instead of an exception.
            default:
                return "";
        }
    }

    // 工具方法，判断异常是否符合预期
    public static boolean matchErrorCode(KDException exception,String errorCode) {
        // Compares from the expected code's side, so the exception must carry an ErrorCode for the
        // lookup to succeed.
        return errorCode.equals(exception.getErrorCode().getCode());
    }


}
