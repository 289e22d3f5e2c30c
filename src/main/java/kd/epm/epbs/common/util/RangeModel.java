/*
 * Represents a rectangular sheet region by inclusive zero-based column bounds (x) and row bounds
 * (y). The String constructor parses A1-style references such as "B3" or "A1:C5", where letters
 * give the column and digits give the row. Display methods turn the bounds back into references
 * through ExcelUtils. The query methods test whether ranges, cells or coordinates lie inside the
 * region, and list its rows, columns or cell keys. The setters make it mutable, and equals and
 * hashCode use all four bounds, so a range must not be changed while it is a key in a hash-based
 * collection.
 */
package kd.epm.epbs.common.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kd.bos.dataentity.resource.ResManager;

/**
 * 区域模型
 */
public final class RangeModel implements Serializable {
    /** serialVersionUID */
	private static final long serialVersionUID = -189369771303724339L;
	/** 起始列  */
    private int x_start;
    /** 终止列 */
    private int x_end;
    /** 起始行 */
    private int y_start;
    /** 终止行 */
    private int y_end;

    /**
     * Subtracting this char code from a digit character yields its numeric value.
     */
    private static final int ZeroCharValue = '0';

    /**
     * Returns the index in [start,end) where the column letters end and the row digits begin; at
     * least two characters are needed and the first must be a letter, e.g. "B3" gives start+1 and
     * "AB12" from 0 gives 2.
     */
    private static int getColAxisIndex(String pos, int start, int end) {
        if (end - start <= 1) {
            throw new IllegalArgumentException(String.format(ResManager.loadKDString("表格区域坐标无效：%s", "RangeModel_1", "epm-epbs-common", new Object[0]), pos));
        }
        if (!Character.isLetter(pos.charAt(start))) {
            throw new IllegalArgumentException(String.format(ResManager.loadKDString("表格区域坐标无效：%s", "RangeModel_1", "epm-epbs-common", new Object[0]), pos));
        }
        // Single-letter column, so the row part starts right after it.
        if (!Character.isLetter(pos.charAt(start + 1))) {
            return start + 1;
        }
        // If every remaining character is a letter there are no row digits, and the loop falls
        // through to the exception below.
        for (int index = start + 2; index < end; index++) {
            if (!Character.isLetter(pos.charAt(index))) {
                return index;
            }
        }
        throw new IllegalArgumentException(String.format(ResManager.loadKDString("表格区域坐标无效：%s", "RangeModel_1", "epm-epbs-common", new Object[0]), pos));
    }

    private static int pos2X(String pos, int start, int colAxisIndex) {
        // Reads the letters as bijective base-26 with A=1, then starts at -1 to make the result
        // zero-based: "AB" gives -1 + 1*26 + 2*1 = 27.
        int count = -1;
        for (int i = start; i < colAxisIndex; i++) {
            char c = pos.charAt(i);
            if (c >= 'a' && c <= 'z') {
                // Lowercase letters map a=1 via c-96, and uppercase map A=1 via c-64, so case does
                // not matter; the double from Math.pow is cast back to int by +=.
                count += (c - 96) * Math.pow(26, colAxisIndex  - 1 - i);
            } else {
                count += (c - 64) * Math.pow(26, colAxisIndex  - 1 - i);
            }
        }
        return count;
    }

    private static int pos2Y(String pos, int colAxisIndex, int end) {
        int result = 0;
        // Walks the digits right to left while j grows 1, 10, 100, so "12" becomes 2*1 + 1*10 =
        // 12, and the final -1 makes it row index 11.
        for (int i = end - 1, j = 1; i >= colAxisIndex; i--, j *= 10) {
            char c = pos.charAt(i);
            if (c < '0' || c > '9') {
                throw new IllegalArgumentException(String.format(ResManager.loadKDString("表格坐标无效：%s", "RangeModel_2", "epm-epbs-common", new Object[0]), pos));
            }
            result += (c - ZeroCharValue) * j;
        }
        return result - 1;
    }

    /**
     * 初始化范围
     * @param area
     */
    public RangeModel(String area) {
        Objects.requireNonNull(area);
        int colonIndex = area.indexOf(':');
        // Without a colon the reference is a single cell, so start and end bounds are set equal.
        if (colonIndex < 0) {
            int colAxisIndex = getColAxisIndex(area, 0, area.length());
            x_start = x_end = pos2X(area, 0, colAxisIndex);
            y_start = y_end = pos2Y(area, colAxisIndex, area.length());
        } else {
            // Only a leading colon can fail here, as in ":B2", because a missing colon was handled
            // above.
            if (colonIndex <= 0) {
                throw new IllegalArgumentException(String.format(ResManager.loadKDString("表格区域坐标无效：%s", "RangeModel_1", "epm-epbs-common", new Object[0]), area));
            }
            int colAxisIndex = getColAxisIndex(area, 0, colonIndex);
            x_start = pos2X(area, 0, colAxisIndex);
            y_start = pos2Y(area, colAxisIndex, colonIndex);

            // The second corner is parsed from the character after the colon; "A1:C5" yields x
            // 0..2 and y 0..4, and the corners are kept as given, not reordered.
            colAxisIndex = getColAxisIndex(area, colonIndex + 1, area.length());
            x_end = pos2X(area, colonIndex + 1, colAxisIndex);
            y_end = pos2Y(area, colAxisIndex, area.length());
        }
    }

    /**
     * The argument order is both x bounds, then both y bounds, not corner by corner.
     */
    public RangeModel(int x_start, int x_end, int y_start, int y_end) {
        this.x_start = x_start;
        this.x_end = x_end;
        this.y_start = y_start;
        this.y_end = y_end;
    }

    /**
     * Bounds are inclusive, so y 0..4 gives 5 rows.
     */
    public Integer getRowSize(){
        int startRowIndex = getY_start();
        int endRowIndex = getY_end();
        //获取行数
        return endRowIndex - startRowIndex + 1;
    }

    public Integer getColSize(){
        int startColIndex = getX_start();
        int endColIndex = getX_end();
        //获取列数
        return endColIndex - startColIndex + 1;
    }

    /**
     * 判断是否在区域内（横坐标及纵坐标压在区域内）
     *
     * @param range
     * @return
     */
    public boolean checkIsInArea(RangeModel range) {
        // Tests whether this range lies inside the argument, not the reverse: B2:C3 inside A1:D4
        // is true.
        if (x_start >= range.x_start && y_start >= range.y_start && x_end <= range.x_end && y_end <= range.y_end) {
            return true;
        }
        return false;
    }

    /**
     * <判断单元格是否在区域内>
     *
     * @param range
     * @return
     */
    public boolean checkIsInArea(ICell range) {
        // True when the cell's column and row both fall within this range's inclusive bounds.
        if (x_start <= range.getCol() && y_start <= range.getRow() && x_end >= range.getCol() && y_end >= range.getRow()) {
            return true;
        }
        return false;
    }

    /**
     * <判断单元格坐标是否在区域内>
     *
     * @param row
     * @param col
     * @return
     */
    public boolean checkIsInArea(int row, int col) {
        // Takes row before column, while the bounds and constructors put x (column) first.
        if (x_start <= col && y_start <= row && x_end >= col && y_end >= row) {
            return true;
        }
        return false;
    }

    /**
     * 按行判断行号是否在指定区域内
     */
    public boolean isRowInArea(int idx) {
        if (y_start <= idx && y_end >= idx) {
            return true;
        }
        return false;
    }

    /**
     * 按列判断列号是否在指定区域内
     */
    public boolean isColInArea(int idx) {
        if (x_start <= idx && x_end >= idx) {
            return true;
        }
        return false;
    }

    /**
     * <转换为向左上偏移后的坐标>
     *
     * @return
     */
    public String getLeft_UpOne(int rowOffset, int colOffset) {
        // Subtracts the offsets from both corners; a one-cell range is rendered without the colon
        // form.
        if (x_start == x_end && y_start == y_end) {
            return ExcelUtils.xy2Pos(x_start - colOffset, y_start - rowOffset);
        }
        return ExcelUtils.xy2Pos(x_start - colOffset, y_start - rowOffset) + ":"
                + ExcelUtils.xy2Pos(x_end - colOffset, y_end - rowOffset);
    }

    public Set<String> getCombination() {
        Set<String> set = new HashSet<>();
        // Keys read "column_row" with zero-based indexes, so A1:B2 gives
        // {"0_0","0_1","1_0","1_1"}; a HashSet gives no order.
        for (int i = x_start; i <= x_end; i++) {
            for (int j = y_start; j <= y_end; j++) {
                set.add(i + "_" + j);
            }
        }
        return set;
    }

    /**
     * <按行拆分区域>
     *
     * @return
     */
    public Collection<String> spiltToRow() {
        return spiltToRow(false);
    }

    /**
     * <按行拆分区域>
     *
     * @param withTitle 是="1行","2行"……  否="1","2"……
     * @return
     */
    public Collection<String> spiltToRow(boolean withTitle) {
        Collection<String> collection = new ArrayList<>(y_end - y_start + 1);
        String title = ResManager.loadKDString("行", "RangeModel_3", "epm-epbs-common", new Object[0]);
        for (int i = y_start; i <= y_end; i++) {
            // i + 1 is added as integers before the string join, giving one-based labels: y_start
            // 1 produces "2" or "2" plus the localized row suffix.
            collection.add(i + 1 + (withTitle ? title : ""));
        }
        return collection;
    }

    /**
     * <按列拆分区域>
     *
     * @return
     */
    public Collection<String> spiltToCol() {
        return spiltToCol(false);
    }

    /**
     * <按列拆分区域>
     *
     * @param withTitle 是="A列","B列"…… 否="A","B"……
     * @return
     */
    public Collection<String> spiltToCol(boolean withTitle) {
        Collection<String> collection = new ArrayList<>(x_end - x_start + 1);
        String title = ResManager.loadKDString("列", "RangeModel_4", "epm-epbs-common", new Object[0]);
        for (int i = x_start; i <= x_end; i++) {
            // Each zero-based column index is turned into its label by ExcelUtils.int2pos, with
            // the localized column suffix added when withTitle is true.
            collection.add(ExcelUtils.int2pos(i) + (withTitle ? title : ""));
        }
        return collection;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields that equals compares, keeping equal ranges on equal
        // hashes.
        final int prime = 31;
        int result = 1;
        result = prime * result + x_start;
        result = prime * result + x_end;
        result = prime * result + y_start;
        result = prime * result + y_end;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RangeModel) {
            RangeModel other = (RangeModel) obj;
            return other.x_start == x_start && other.x_end == x_end && other.y_start == y_start
                    && other.y_end == y_end;
        }
        return false;
    }

    @Override
    public String toString() {
    	String startPos = ExcelUtils.xy2Pos(x_start, y_start);
    	String endPos = ExcelUtils.xy2Pos(x_end, y_end);
    	
    	// A one-cell range prints as a single reference, unlike getAreaRangeStr, which always uses
    	// the "start:end" form.
    	if(startPos.equals(endPos)){
    		return startPos;
    	}
    	
        return ExcelUtils.xy2Pos(x_start, y_start) + ":" + ExcelUtils.xy2Pos(x_end, y_end);
    }
    
    public String getAreaRangeStr() {
        return ExcelUtils.xy2Pos(x_start, y_start) + ":" + ExcelUtils.xy2Pos(x_end, y_end);
    }

    public int getX_start() {
        return x_start;
    }

    public int getX_end() {
        return x_end;
    }

    public int getY_start() {
        return y_start;
    }

    public int getY_end() {
        return y_end;
    }

    public void setX_start(int x_start) {
        this.x_start = x_start;
    }

    public void setX_end(int x_end) {
        this.x_end = x_end;
    }

    public void setY_start(int y_start) {
        this.y_start = y_start;
    }

    public void setY_end(int y_end) {
        this.y_end = y_end;
    }

    /**
     * 获取起始点
     * @return
     */
    public Point getStartPoint(){
        // The point takes (column, row) from the start bounds; getEndPoint does the same with the
        // end bounds.
        return new Point(getX_start(),getY_start());
    }

    /**
     * 获取结束点
     * @return
     */
    public Point getEndPoint(){
        return new Point(getX_end(),getY_end());
    }

    /**
     * 获取区域内的行或列坐标
     * @param isRow 若为true，则获取行坐标，否则获取列坐标
     * @return 行或者列坐标集合
     */
    public List<Integer> getAllRowOrCols(boolean isRow){
        // Lists every index from start to end inclusive; the result is empty when start exceeds
        // end, and 16 is only a starting capacity.
        List<Integer> datas = new ArrayList<>(16);
        int start,end;
        if(isRow){
          start = getY_start();
          end = getY_end();
        }else{
          start = getX_start();
          end = getX_end();
        }
        for(int i = start;i <= end;i++){
            datas.add(i);
        }
        return datas;
    }
}
