/*
 * Converts between spreadsheet cell addresses such as "AB12" and zero-based column/row indexes,
 * and answers questions about rectangular ranges built from those addresses. Each parse first
 * finds where the letters end with getColAxisIndex, then reads the letters as a bijective base-26
 * column number and the trailing digits as a row number. Range checks work on RangeModel objects
 * built from the address strings, or on Point values for the three addresses of a table layout.
 * Validation helpers return collected message text and treat an empty string as valid; checkCell
 * throws instead.
 */
package kd.epm.epbs.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Excel坐标工具类
 */
public class ExcelUtils {
    /**
     * Subtracted from a digit character to get its numeric value, the same as c - '0'.
     */
    private static final int ZeroCharValue = 48;


    public static int pos2X(String pos) {
        int colAxisIndex = getColAxisIndex(pos);
        return pos2X(pos, colAxisIndex);
    }

    private static int pos2X(String pos, int colAxisIndex) {
        // Starts at -1 so the 1-based letter value becomes a zero-based index; for "AB", A gives
        // 1*26 and B gives 2, so 28 - 1 = 27.
        int count = -1;
        for (int i = 0; i < colAxisIndex; i++) {
            char c = pos.charAt(i);
            if (c >= 'a' && c <= 'z') {
                // Lowercase letters are offset by 96 and uppercase by 64, so 'a' and 'A' both
                // count as 1.
                count += (c - 96) * Math.pow(26, (colAxisIndex - 1 - i));
            } else {
                count += (c - 64) * Math.pow(26, (colAxisIndex - 1 - i));
            }
        }
        return count;
    }

    public static int pos2Y(String pos) {
        int colAxisIndex = getColAxisIndex(pos);
        return pos2Y(pos, colAxisIndex);
    }

    private static int pos2Y(String pos, int colAxisIndex) {
        int result = 0;
        int j = 1;
        // Reads digits right to left, multiplying j by ten each step, so "B12" gives 2 + 1*10 = 12
        // and returns 11.
        for (int i = pos.length() - 1; i >= colAxisIndex; i--) {
            char c = pos.charAt(i);
            if (c < '0' || c > '9') {
                throw new IllegalArgumentException(String.format(ResManager.loadKDString("表格坐标无效：%s", "ExcelUtils_1", "epm-epbs-common"), pos));
            }
            result += (c - ZeroCharValue) * j;
            j *= 10;
        }
        return result - 1;
    }

    /**
     * Returns the index of the first non-letter, which is both the letter count and where the row
     * digits start. A single-character address, a leading non-letter or an all-letter address such
     * as "AB" throws IllegalArgumentException.
     */
    private static int getColAxisIndex(String pos) {
        if (pos.length() <= 1) {
            throw new IllegalArgumentException(String.format(ResManager.loadKDString("表格坐标无效：%s", "ExcelUtils_1", "epm-epbs-common"), pos));
        }
        if (!Character.isLetter(pos.charAt(0))) {
            throw new IllegalArgumentException(String.format(ResManager.loadKDString("表格坐标无效：%s", "ExcelUtils_1", "epm-epbs-common"), pos));
        }
        // With only one leading letter, the loop below is skipped.
        if (!Character.isLetter(pos.charAt(1))) {
            return 1;
        }
        for (int index = 2; index < pos.length(); index++) {
            if (!Character.isLetter(pos.charAt(index))) {
                return index;
            }
        }
        throw new IllegalArgumentException(String.format(ResManager.loadKDString("表格坐标无效：%s", "ExcelUtils_1", "epm-epbs-common"), pos));
    }

    @Deprecated
    public static int[] pos2XY(String pos) {
        int[] xy = new int[2];
        // Parses the letter boundary once and shares it between both readers; the array holds the
        // column at 0 and the row at 1.
        int colAxisIndex = getColAxisIndex(pos);
        xy[0] = pos2X(pos, colAxisIndex);
        xy[1] = pos2Y(pos, colAxisIndex);
        return xy;
    }

    public static Point pos2Point(String pos) {
        int colAxisIndex = getColAxisIndex(pos);
        return new Point(pos2X(pos, colAxisIndex), pos2Y(pos, colAxisIndex));
    }

    /**
     * 目标区域位于当前区域之前
     */
    public static boolean isBeforeRange(String rec1, String rec2) {
        RangeModel first = new RangeModel(rec1);
        RangeModel second = new RangeModel(rec2);
        //计算第二个范围是否在第一个范围之前 2种情况，一个在上方，一个在左方
        //1.第二个范围在第一个范围左右中
        //2.第二个范围在第一个范围上下中
        return (second.getX_end() < first.getX_start() && second.getY_start() >= first.getY_start() && second.getY_end() <= first.getY_end())
                || (second.getY_end() < first.getY_start() && second.getX_start() >= first.getX_start() && second.getX_end() <= first.getX_end());
    }

    /**
     * 目标区域是否在范围的下边
     */
    public static boolean isRowBeforeRange(String rec1, String rec2) {
        RangeModel first = new RangeModel(rec1);
        RangeModel second = new RangeModel(rec2);
        // Compares only rows; columns are ignored, so any range starting below the last row of
        // rec1 qualifies.
        return (second.getY_start() > first.getY_end());
    }

    /**
     * 目标区域是否在范围的右侧
     */
    public static boolean isColBeforeRange(String rec1, String rec2) {
        RangeModel first = new RangeModel(rec1);
        RangeModel second = new RangeModel(rec2);
        return (second.getX_start() > first.getX_end());
    }

    /**
     * 两个区域是否重叠
     */
    public static boolean isOverlap(String rec1, String rec2) {
        RangeModel first = new RangeModel(rec1);
        RangeModel second = new RangeModel(rec2);
        // Uses inclusive bounds on both axes, so ranges that share even one edge cell count as
        // overlapping.
        return Math.max(first.getX_start(), second.getX_start()) <= Math.min(first.getX_end(), second.getX_end())
                && Math.max(first.getY_start(), second.getY_start()) <= Math.min(first.getY_end(), second.getY_end());
    }

    /**
     * 将坐标转为单元格位置格式，如A1
     *
     * @param x 传递下标从0开始
     * @param y 传递下标从0开始
     */
    public static String xy2Pos(int x, int y) {
        // Only a negative column is rejected; y is appended as y + 1 without a check, so y = -1
        // yields a row of 0.
        if (x < 0) {
            throw new KDBizException(ResManager.loadKDString("表格坐标无效!", "ExcelUtils_2", "epm-epbs-common"));
        }
        String xAxis = int2pos(x);
        return xAxis + (y + 1);
    }

    public static Collection<String> spiltToExcelIndex(List<Integer> indexs, boolean isRow) {
        Collection<String> collection = new ArrayList<>(16);
        // A null or empty list yields an empty collection.
        if (CollectionUtils.isNotEmpty(indexs)) {
            indexs.forEach(i -> {
                if (isRow) {
                    // Rows are shown 1-based and columns as letters, so index 0 becomes row 1 or
                    // column A.
                    collection.add(ResManager.loadKDString("%s行", "ExcelUtils_3", "epm-epbs-common", i + 1));
                } else {
                    collection.add(ResManager.loadKDString("%s列", "ExcelUtils_4", "epm-epbs-common", int2pos(i)));
                }
            });
        }
        return collection;
    }

    /**
     * 工整的数字转换成字母坐标位
     *
     * @param intVal 传递下标从0开始
     */
    public static String int2pos(int intVal) {
        if (intVal < 0) {
            return null;
        }
        // Shifts to 1-based and then loops in bijective base 26, where a remainder of 0 means 'Z'
        // and borrows one from the quotient. For 25, intVal becomes 26, q = 1 and r = 0, which
        // turns into r = 26 and q = 0, giving "Z". For 26, intVal becomes 27, which gives "A" and
        // then "A", so "AA".
        intVal = intVal + 1;
        // Letters are filled from the end of the buffer backwards, and i++ afterwards points at
        // the first written letter.
        char[] tmp = new char[30];
        int i = 30 - 1;
        while (i >= 0) {
            int q = intVal / 26;
            int r = intVal % 26;
            //余数为0，说明是z
            if (r < 1) {
                r = 26;
                q--;
            }
            tmp[i--] = (char) (r - 1 + 'A');
            if (q == 0) {
                break;
            }
            intVal = q;
        }
        i++;
        return new String(tmp, i, tmp.length - i);
    }

    /**
     * 根据表格区域和数据区域，计算区域的Range
     *
     * @param startPos       区域开始坐标
     * @param endPos         区域结束坐标
     * @param dataPos        数据区域开始坐标
     * @param isCalcColDim   为true时计算列维度区域，否则计算行维度区域
     */
    public static RangeModel calcRange(String startPos, String endPos, String dataPos, boolean isCalcColDim) {
        Point start = pos2Point(startPos);
        Point end = pos2Point(endPos);
        Point data = pos2Point(dataPos);
        int startX, endX, startY, endY;

        // With start A1, end E10 and data C4 (data x = 2, y = 3), the column dimension covers
        // columns 2..4 and rows 0..2, the header rows above the data. The row dimension covers
        // columns 0..1 and rows 3..9, the header columns left of the data.
        if (isCalcColDim) {
            // 列维度计算范围的情况

            //横坐标开始是数据开始的横坐标
            startX = data.x;
            //横坐标结束是区域的结束横坐标
            endX = end.x;
            //纵坐标开始是区域的开始纵坐标
            startY = start.y;
            //纵坐标结束是数据开始坐标的上方
            endY = data.y - 1;
        } else {
            //行维度计算范围的情况

            //横坐标开始是区域的开始横坐标
            startX = start.x;
            //横坐标结束是数据开始坐标的左方
            endX = data.x - 1;
            //纵坐标开始是数据开始的纵坐标
            startY = data.y;
            //纵坐标结束是区域的结束纵坐标
            endY = end.y;
        }

        return new RangeModel(startX, endX, startY, endY);
    }

    /**
     * 校验坐标的合法性
     *
     * @param startPos 区域开始坐标
     * @param endPos   区域结束坐标
     * @param dataPos  数据区域开始坐标
     *
     */
    public static String checkPosValidata(String startPos, String endPos, String dataPos) {
        StringBuilder msg = new StringBuilder();
        // Parse errors in any address are caught and their message is appended, so callers receive
        // text rather than an exception.
        try{
            // 解析坐标
            int startPosX = -1, startPosY = -1, endPosX = -1, endPosY = -1, dataPosX = -1, dataPosY = -1;
            // The -1 defaults stay for missing addresses; they are compared only where the needed
            // addresses are non-null.
            if (startPos != null) {
                startPosX = pos2X(startPos);
                startPosY = pos2Y(startPos);
            }
            if (endPos != null) {
                endPosX = pos2X(endPos);
                endPosY = pos2Y(endPos);
            }

            // 检查数据开始坐标是否在区域内
            if (startPos == null || endPos == null || dataPos == null) {
                // 只填写了区域位置，检查区域开始和结束坐标
                if (startPos != null && endPos != null && (endPosX < startPosX || endPosY < startPosY)) {
                    msg.append(ResManager.loadKDString("区域范围无效，结束单元格必须在开始单元格右下方。",
                            "ExcelUtils_6", "epm-epbs-common"));
                }
            } else {
                dataPosX = pos2X(dataPos);
                dataPosY = pos2Y(dataPos);
                // The data cell must fall inside the inclusive box from start to end.
                if (dataPosX < startPosX || dataPosY < startPosY || dataPosX > endPosX || dataPosY > endPosY) {
                    msg.append(ResManager.loadKDString("数据开始单元格不在区域范围内!",
                            "ExcelUtils_5", "epm-epbs-common"));
                }
            }

        }catch (Exception e){
            msg.append(e.getMessage());
        }
        return msg.toString();
    }

    /**
     * 校验单元格位置信息
     * @param range eg: "A1"，"A1:B2"
     * @return 校验不通过时的提示信息
     */
    public static String validateRange(String range) {
        if (range != null) {
            // 根据 ":" 拆分范围，有 2 种情况：1.完整范围"A1:B2"；2.单个单元格"A1"
            String[] split = range.split(":");
            // String.split drops trailing empty parts, so "A1:" is checked as a single cell, and
            // input with more than one ':' returns null unchecked.
            if (split.length == 2) {
                return checkPosValidata(split[0], split[1], null);
            } else if (split.length == 1) {
                return checkPosValidata(split[0], null, null);
            }
        }
        return null;
    }

    /**
     * 判断开始的区域是否在范围内
     * @param areaRange 可以是单个单元格或者区域,eg:"A0:J6"  "A0"
     * @param startPosition 开始的区域(为空时则不判断),不为空时格式：A5
     */
    public static boolean isWithInScope(String areaRange, String startPosition){
        // areaRange must be non-null. A single-cell area uses the same cell as start and end, and
        // a null startPosition makes only the area's corner order count.
        String[] arrs = areaRange.split(":");
        return StringUtils.isEmpty(checkPosValidata(arrs[0], arrs.length == 1 ? arrs[0] : arrs[1], startPosition));
    }

    public static String[] calColAxisSerial(String areaRange) {
        // Yields the column letters of each column from the range's start to end, inclusive.
        RangeModel rangeModel = new RangeModel(areaRange);
        int colstart = rangeModel.getX_start();
        int colend = rangeModel.getX_end();
        List<String> colAxisSerial = new ArrayList<>(colend - colstart + 1);
        for (int i = colstart; i <= colend; i++) {
            colAxisSerial.add(ExcelUtils.int2pos(i));
        }
        return colAxisSerial.toArray(new String[0]);
    }

    public static String[] calRowAxisSerial(String areaRange) {
        RangeModel rangeModel = new RangeModel(areaRange);
        int rowstart = rangeModel.getY_start();
        int rowend = rangeModel.getY_end();
        List<String> colAxisSerial = new ArrayList<>(rowend - rowstart + 1);
        for (int i = rowstart; i <= rowend; i++) {
            // Rows are listed 1-based, matching the address form.
            colAxisSerial.add(String.valueOf(i + 1));
        }
        return colAxisSerial.toArray(new String[0]);
    }

    /**
     * 根据偏移量基于行向偏移坐标
     */
    public static String offsetAxisByRow(String pos, int offset) {
        // A negative offset may move the row below the first row; xy2Pos does not reject that.
        int y = ExcelUtils.pos2Y(pos);
        int x = ExcelUtils.pos2X(pos);
        y += offset;

        return ExcelUtils.xy2Pos(x, y);
    }

    /**
     * 根据偏移量基于列向偏移坐标
     */
    public static String offsetAxisByCol(String pos, int offset) {
        int y = ExcelUtils.pos2Y(pos);
        int x = ExcelUtils.pos2X(pos);
        // Moving left past the first column makes xy2Pos throw KDBizException.
        x += offset;

        return ExcelUtils.xy2Pos(x, y);
    }

    /**
     * 判断范围的有效性
     */
    public static boolean checkCell(String area) {
        try {
            // Requires the "start:end" form; without ':' the index 1 access throws and is reported
            // through the same KDBizException.
            int[] rangeSxy = ExcelUtils.pos2XY(area.split(":")[0]);
            int[] rangeExy = ExcelUtils.pos2XY(area.split(":")[1]);
            int cc = rangeExy[0] - rangeSxy[0] + 1;
            int rc = rangeExy[1] - rangeSxy[1] + 1;
            // The NumberFormatException only routes an inverted range into the catch; for "B2:A3"
            // the column count is 0 - 1 + 1 = 0.
            if (cc <= 0 || rc <= 0) {
                throw new NumberFormatException();
            }
        } catch (Exception e) {
            throw new KDBizException(ResManager.loadKDString("请输入正确的单元格范围。", "ExcelUtils_7", "epm-epbs-common"));
        }
        // Reached only for a valid range, so the method either returns true or throws.
        return true;
    }
}
