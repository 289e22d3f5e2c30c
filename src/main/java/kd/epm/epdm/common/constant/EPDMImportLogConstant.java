/*
 * Lists the field keys of the import-log form and two enums that code an import's type and
 * processing state as short strings; only ImportTypeEnum can be looked up from its code.
 */
package kd.epm.epdm.common.constant;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;

public class EPDMImportLogConstant {

    private EPDMImportLogConstant() {
        throw new IllegalStateException(ResManager.loadKDString("%1$s类为常量类，无法继承和实例化。",
                "EPDMImportLogConstant_2", "epm-epbs-common", getClass().getName()));
    }

    public static final String FORM_ID = "epdm_importlog";

    public static final String ID = "id";
    /**
     * 导入方案
     */
    public static final String SCHEME = "scheme";

    /**
     * 导入类型
     */
    public static final String TYPE = "type";

    /**
     * 处理状态
     */
    public static final String PROCESS = "process";

    /**
     * 错误日志结论
     */
    public static final String RESULT = "desclog";

    /**
     * 创建人
     */
    public static final String CREATOR = "creater";

    /**
     * Import type codes are the strings 0, 1 and 2.
     */
    public enum ImportTypeEnum {
        /**
         * 新增
         */
        NEW_ADD("0"),
        /**
         * 覆盖
         */
        OVERRIDE("1"),
        /***
         * 覆盖新增
         */
        OVERRIDE_NEW("2");

        private final String number;

        ImportTypeEnum(String number) {
            this.number = number;
        }

        public String getNumber() {
            return number;
        }

        /**
         * Scans the values in order and compares each code with equals, so 2 yields OVERRIDE_NEW.
         * Both 3 and null match nothing and throw KDBizException with a localized message
         * containing the given number.
         */
        public static ImportTypeEnum getImportTypeByNumber(String number) {
            for (ImportTypeEnum value : ImportTypeEnum.values()) {
                if(value.getNumber().equals(number)) {
                    return value;
                }
            }
            throw new KDBizException(String.format(ResManager.loadKDString("不存在枚举值为%1$s的导入类型。",
                    "EPDMImportLogConstant_1", "epm-epbs-common"), number));
        }
    }

    /**
     * Process states use the codes A to D; there is no lookup from a code back to a constant.
     */
    public enum ProcessEnum {
        /**
         * 导入中
         */
        RUNNING("A"),
        /**
         * 导入成功
         */
        SUCCESS("B"),
        /**
         * 导入失败
         */
        FAIL("C"),
        /**
         * 部分成功
         */
        PARTIAL_SUCCESS("D");
        private final String number;

        ProcessEnum(String number) {
            this.number = number;
        }

        public String getNumber() {
            return number;
        }
    }
}
