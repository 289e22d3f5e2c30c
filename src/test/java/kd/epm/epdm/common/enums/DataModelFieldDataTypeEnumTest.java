/*
 * Checks how DataModelFieldDataTypeEnum turns a type code into a constant and how its static
 * validity check judges a value against a type code: first with values it must accept, then with
 * values it must reject.
 */
package kd.epm.epdm.common.enums;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class DataModelFieldDataTypeEnumTest {

    @Test
    @DisplayName("E15 field data types and value validation")
    void e15Validity() {
        assertEquals(DataModelFieldDataTypeEnum.DECIMAL, DataModelFieldDataTypeEnum.getBy("decimal"));
        assertNull(DataModelFieldDataTypeEnum.getBy(null));
        assertTrue(DataModelFieldDataTypeEnum.validity("decimal", "1.5"));
        assertTrue(DataModelFieldDataTypeEnum.validity("datetime", new Date()));
        assertTrue(DataModelFieldDataTypeEnum.validity("datetime", "2024-01-05"));
        assertTrue(DataModelFieldDataTypeEnum.validity("boolean", "yes"));
        assertTrue(DataModelFieldDataTypeEnum.validity("long", "3000000000"));
        assertTrue(DataModelFieldDataTypeEnum.validity("varchar", null));
    }

    @Test
    void rejectedValues() {
        // Decimal accepts the text "1.5" but not the Double 1.5, and bigint below refuses the
        // Integer 5, so the check depends on the value's Java class as well as on its text.
        assertFalse(DataModelFieldDataTypeEnum.validity("decimal", 1.5d));
        assertFalse(DataModelFieldDataTypeEnum.validity("decimal", "1,5"));
        // 3000000000 is above the int maximum of 2147483647, so integer refuses it, while long
        // accepted the same text in the first test.
        assertFalse(DataModelFieldDataTypeEnum.validity("integer", "3000000000"));
        assertFalse(DataModelFieldDataTypeEnum.validity("integer", ""));
        assertFalse(DataModelFieldDataTypeEnum.validity("bigint", 5));
        assertFalse(DataModelFieldDataTypeEnum.validity("boolean", "maybe"));
        assertFalse(DataModelFieldDataTypeEnum.validity("datetime", "soon"));
        // An unknown type code gives false rather than an exception.
        assertFalse(DataModelFieldDataTypeEnum.validity("blob", "x"));
    }
}
