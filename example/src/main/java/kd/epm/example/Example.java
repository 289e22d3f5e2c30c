/*
 * Prints to standard output the results of a few library calls on sample Excel cell addresses,
 * areas and one formula. Each printed line pairs the call, written as text, with its result, and
 * no state is carried from one call to the next.
 */
package kd.epm.example;

import kd.epm.epbs.common.formula.ExcelFormulaParserHelper;
import kd.epm.epbs.common.util.ExcelUtils;
import kd.epm.epbs.common.util.RangeModel;

/**
 * A short tour of the library: Excel addresses, areas and formulas.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        System.out.println("pos2XY(\"AB12\") = " + java.util.Arrays.toString(ExcelUtils.pos2XY("AB12")));
        System.out.println("xy2Pos(27, 11) = " + ExcelUtils.xy2Pos(27, 11));
        System.out.println("offsetAxisByCol(\"C3\", 2) = " + ExcelUtils.offsetAxisByCol("C3", 2));
        System.out.println("isOverlap(\"A1:C3\", \"B2:D4\") = " + ExcelUtils.isOverlap("A1:C3", "B2:D4"));
        // The RangeModel is built once from the area text and then asked for its row and column
        // counts and for its split into rows and into columns.
        RangeModel area = new RangeModel("B2:D5");
        System.out.println("area B2:D5: " + area.getRowSize() + " rows, " + area.getColSize() + " columns, rows "
                + area.spiltToRow() + ", columns " + area.spiltToCol());
        System.out.println("column dimension of A1:E10 with data at C4 = "
                + ExcelUtils.calcRange("A1", "E10", "C4", true).getAreaRangeStr());
        // The sample formula mixes a function call holding a cell reference and a decimal, a
        // prefix minus, a postfix percent, and a quoted string joined with &.
        System.out.println("formula =SUM(A1,2.5)*-B2%&\"x\" parsed and printed: "
                + ExcelFormulaParserHelper.parse("=SUM(A1,2.5)*-B2%&\"x\""));
    }
}
