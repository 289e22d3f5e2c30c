/*
 * Shared formula constants.
 */
package kd.epm.epbs.common.constant;

import java.math.BigDecimal;

public class FormulaConstant {

    public static final String RPT_IGNORE_ERROR = "rptignorerror";
    /**
     * Its scale is one, so equals against BigDecimal.ZERO is false, while compareTo returns 0.
     */
    public static final BigDecimal Zero = new BigDecimal("0.0");
}
