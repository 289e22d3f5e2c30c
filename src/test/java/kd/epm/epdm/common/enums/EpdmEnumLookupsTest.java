/*
 * Checks the code-to-constant lookups of several epdm enums on known codes, and what each one does
 * with null, unknown or wrongly cased codes: some return null, some throw, and some fall back to
 * another constant.
 */
package kd.epm.epdm.common.enums;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import kd.bos.exception.KDBizException;

class EpdmEnumLookupsTest {

    @Test
    @DisplayName("E16 epdm enum and code lookups")
    void e16Lookups() {
        assertEquals(DBTypeEnum.MYSQL, DBTypeEnum.getBy("mysql"));
        // "mysql" and "Oracle" both resolve, so DBTypeEnum matches its codes without regard to
        // case.
        assertTrue(DBTypeEnum.exists("Oracle"));
        // CompareTypeEnum.get accepts three forms: a symbol such as ">=", a lower-case name with
        // an underscore, and a keyword pair with a space.
        assertEquals(CompareTypeEnum.GTE, CompareTypeEnum.get(">="));
        assertEquals(CompareTypeEnum.STARTS_WITH, CompareTypeEnum.get("starts_with"));
        assertEquals(CompareTypeEnum.NOT_IN, CompareTypeEnum.get("NOT IN"));
        // getByNumber is case-sensitive: "C" finds RUN_C, while "c" gives null in the second test.
        assertEquals(ETLStatusEnum.RUN_C, ETLStatusEnum.getByNumber("C"));
        assertEquals("运行中", ETLStatusEnum.getName("4"));
        assertEquals(DataModelPresetEnum.T_EPM_VOUCHER, DataModelPresetEnum.getDataModelPreset(1920444439638072320L));
        // The lookup by table number also needs the catalog number to match: the same number under
        // EPM_ROOT gives null below.
        assertEquals(DataModelPresetEnum.T_EPM_BALANCE,
                DataModelPresetEnum.getDataModelPreset("T_EPM_BALANCE@EPM.EPDM", CataLogPresetEnum.EPM_BUSINESS.getNumber()));
        assertEquals(ResourceTypeEnum.DataView, ResourceTypeEnum.get("DataModel.Query"));
    }

    @Test
    void unknownCodes() {
        assertNull(DBTypeEnum.getBy(null));
        // An unknown code throws IllegalArgumentException here, while a null code returned null on
        // the line above.
        assertThrows(IllegalArgumentException.class, () -> DBTypeEnum.getBy("db2"));
        assertEquals("不存在的比较类型。", assertThrows(KDBizException.class, () -> CompareTypeEnum.get("~")).getMessage());
        assertNull(ETLStatusEnum.getByNumber("c"));
        assertFalse(ETLStatusEnum.numberExists("9"));
        assertEquals("unknown", ETLStatusEnum.getName(null));
        assertNull(DataModelPresetEnum.getDataModelPreset(1L));
        assertNull(DataModelPresetEnum.getDataModelPreset((Long) null));
        assertNull(DataModelPresetEnum.getDataModelPreset("T_EPM_BALANCE@EPM.EPDM", CataLogPresetEnum.EPM_ROOT.getNumber()));
        // Changing only the case of "DataModel.Query" no longer finds DataView and yields
        // DataTable instead.
        assertEquals(ResourceTypeEnum.DataTable, ResourceTypeEnum.get("dataModel.query"));
    }
}
