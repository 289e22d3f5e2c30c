/*
 * Exercises spreadsheet addressing through ExcelUtils, RangeModel and SpreadAreaUtil: A1-style
 * addresses to indexes and back, range sizes and parts, relations between ranges, and the messages
 * returned by area validation. Column and row indexes are zero-based throughout, so A1 is (0,0).
 * Every test works on literal addresses only and shares no state.
 */
package kd.epm.epbs.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import kd.bos.exception.KDBizException;

class ExcelUtilsTest {

    @Test
    @DisplayName("U1 cell addresses to indexes and back")
    void u1Addresses() {
        // AB12 gives column 1*26 + 1 = 27 (zero-based) and row 12 - 1 = 11.
        assertEquals(27, ExcelUtils.pos2X("AB12"));
        assertEquals(11, ExcelUtils.pos2Y("AB12"));
        assertArrayEquals(new int[]{2, 2}, ExcelUtils.pos2XY("c3"));
        assertEquals("(1,4)", ExcelUtils.pos2Point("B5").toString());
        assertEquals("AB12", ExcelUtils.xy2Pos(27, 11));
        assertEquals("B5", ExcelUtils.offsetAxisByRow("B2", 3));
        // Labels are one-based, with 行 marking rows and 列 marking columns: row index 0 becomes 1行
        // and column index 2 becomes C列.
        assertEquals(Arrays.asList("1行", "3行"), ExcelUtils.spiltToExcelIndex(Arrays.asList(0, 2), true));
        assertEquals(Arrays.asList("C列"), ExcelUtils.spiltToExcelIndex(Arrays.asList(2), false));
    }

    @Test
    void columnLettersRoundTripAndBadAddressesFail() {
        assertEquals("Z", ExcelUtils.int2pos(25));
        assertEquals("AA", ExcelUtils.int2pos(26));
        // The letters count in bijective base 26: Z is 25, ZZ is 26 + 676 - 1 = 701, so AAA is
        // 702. A negative index gives null.
        assertEquals("AAA", ExcelUtils.int2pos(702));
        assertNull(ExcelUtils.int2pos(-1));
        // The round trip covers 20000 columns, which reaches well past the three-letter labels.
        for (int i = 0; i < 20000; i++) {
            assertEquals(i, ExcelUtils.pos2X(ExcelUtils.int2pos(i) + "1"));
        }
        // Each bad address lacks a digit part, lacks a letter part, or has trailing text after the
        // row. Each bad value is passed as the failure message.
        for (String bad : new String[]{"A", "1A", "AB", "A1x"}) {
            assertThrows(IllegalArgumentException.class, () -> ExcelUtils.pos2Y(bad), bad);
        }
        // Moving B two columns left would go before column A, so the offset is refused.
        assertThrows(KDBizException.class, () -> ExcelUtils.offsetAxisByCol("B2", -2));
    }

    @Test
    @DisplayName("U2 areas, their parts and relations")
    void u2Areas() {
        RangeModel r = new RangeModel("A2:C4");
        assertEquals(3, r.getRowSize());
        assertEquals(3, r.getColSize());
        assertEquals("B3", new RangeModel("B3").toString());
        // The first argument is the zero-based row and the second is the column. So (3,2) is C4,
        // inside A2:C4, and (2,3) is D3, outside it.
        assertTrue(r.checkIsInArea(3, 2));
        assertFalse(r.checkIsInArea(2, 3));
        assertEquals(4, new RangeModel("A1:B2").getCombination().size());
        assertEquals(Arrays.asList("2行", "3行", "4行"), r.spiltToRow(true));
        assertEquals(Arrays.asList("A", "B", "C"), SpreadAreaUtil.getCol("A2:C4"));
        assertTrue(SpreadAreaUtil.isInArea("B2", "A1:C3"));
        assertFalse(SpreadAreaUtil.isInArea("A1:D1", "A1:C3"));
        // A range before C3:D4 is expected when it lies to the left on the same rows or above on
        // the same columns. A diagonal range such as A1:B2 is not.
        assertTrue(ExcelUtils.isBeforeRange("C3:D4", "A3:B4"));
        assertTrue(ExcelUtils.isBeforeRange("C3:D4", "C1:D2"));
        assertFalse(ExcelUtils.isBeforeRange("C3:D4", "A1:B2"));
        assertTrue(ExcelUtils.isOverlap("A1:B2", "B2:C3"));
        // With area A1:E10 and data start C4, true is expected to give columns C..E above row 4.
        // False is expected to give rows 4..10 left of column C.
        assertEquals(new RangeModel("C1:E3"), ExcelUtils.calcRange("A1", "E10", "C4", true));
        assertEquals(new RangeModel("A4:B10"), ExcelUtils.calcRange("A1", "E10", "C4", false));
        assertArrayEquals(new String[]{"B", "C", "D"}, ExcelUtils.calColAxisSerial("B2:D5"));
    }

    @Test
    void splitToColumnsSizesByColumnCount() {
        // x 0..2, y 5..1: three columns, and the row span is inverted
        assertEquals(Arrays.asList("A列", "B列", "C列"), new RangeModel(0, 2, 5, 1).spiltToCol(true));
    }

    @Test
    void leftUpShiftsRowsByRowOffsetAndColumnsByColumnOffset() {
        // Rows move up by the first argument and columns left by the second, so C3 shifted by
        // (1,2) becomes A2.
        assertEquals("A2", new RangeModel("C3").getLeft_UpOne(1, 2));
        assertEquals("A2:B4", new RangeModel("C3:D5").getLeft_UpOne(1, 2));
    }

    @Test
    @DisplayName("U3 area validation")
    void u3Validation() {
        // An empty string means the area is valid; each failure returns its own message text. A
        // null data start skips the data-start check.
        assertEquals("", ExcelUtils.checkPosValidata("A1", "E10", "C4"));
        assertEquals("数据开始单元格不在区域范围内!", ExcelUtils.checkPosValidata("A1", "E10", "F4"));
        assertEquals("区域范围无效，结束单元格必须在开始单元格右下方。", ExcelUtils.checkPosValidata("C3", "A1", null));
        assertEquals("表格坐标无效：1B", ExcelUtils.checkPosValidata("A1", "1B", null));
        assertEquals("", ExcelUtils.validateRange("A1:B2"));
        assertNull(ExcelUtils.validateRange(null));
        assertTrue(ExcelUtils.isWithInScope("A1:J6", "B3"));
        assertFalse(ExcelUtils.isWithInScope("A1:J6", "K3"));
        // A reversed range and a single cell are rejected with KDBizException, not with a false
        // result.
        assertTrue(ExcelUtils.checkCell("A1:B2"));
        assertThrows(KDBizException.class, () -> ExcelUtils.checkCell("B2:A1"));
        assertThrows(KDBizException.class, () -> ExcelUtils.checkCell("A1"));
    }
}
