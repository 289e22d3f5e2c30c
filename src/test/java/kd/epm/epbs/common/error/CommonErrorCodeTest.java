/*
 * Checks that CommonErrorCode builds codes with filled messages, matches them against exceptions
 * and looks up messages by code.
 */
package kd.epm.epbs.common.error;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;

class CommonErrorCodeTest {

    @Test
    @DisplayName("E16 common error codes and their messages")
    void e16ErrorCodes() {
        // The argument fills the message template: "SUM" gives "公式SUM未注册。".
        ErrorCode code = CommonErrorCode.create(CommonErrorCode.FORMULA_NOT_REGISTER_ERROR, "SUM");
        assertEquals("20003", code.getCode());
        assertEquals("公式SUM未注册。", code.getMessage());
        // matchErrorCode compares the code carried by the exception with the given code string.
        assertTrue(CommonErrorCode.matchErrorCode(new KDException(code), "20003"));
        assertEquals("初始化公式[f1]失败", CommonErrorCode.getMessage(CommonErrorCode.INITIALIZE_FORMULA_ERROR, "f1"));
        // An unknown code gives an empty message, not null.
        assertEquals("", CommonErrorCode.getMessage("99999"));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> CommonErrorCode.getMessage(CommonErrorCode.SAVE_RULE_ERROR));
    }
}
