package kd.epm.epbs.common.util;

import java.util.Collection;

public class SpreadAreaUtil {

    /**
     * 检查一个选择是否属于另一个区间中
     * 比如 A1:B2  检查 B2 单元格是否在这个范围内
     * @param selector 选择
     * @param area 区间
     * @return
     */
    public static boolean isInArea(String selector, String area) {

        // Both strings are parsed into range models; the selector is tested against the area.
        return  getRangModel(selector).checkIsInArea(getRangModel(area));
    }


    /**
     * 获取一个区间的按行分割的一行内容-默认不带行列标题
     * @param area A1:B10
     * @return
     */
    public static Collection<String> getRow(String area) {
        // Same as getRow(area, false), without row or column titles.
        return getRow(area, false);
    }

    /**
     * 获取一个区间的按行分割的一行内容
     * @param area A1:B10
     * @param withTitle 是否返回行列标题
     * @return
     */
    public static Collection<String> getRow(String area, boolean  withTitle) {
        return getRangModel(area).spiltToRow(withTitle);
    }


    /**
     * 获取一个区间的按列分割的一列内容-默认不带行列标题
     * @param area A1:B10
     * @return
     */
    public static Collection<String>  getCol(String area) {
        // Same as getCol(area, false), without row or column titles.
        return getCol(area, false);
    }
    /**
     * 获取一个区间的按列分割的一列内容
     * @param area A1:B10
     * @param withTitle 是否返回行列标题
     * @return
     */
    public static Collection<String>  getCol(String area, boolean  withTitle) {
        return getRangModel(area).spiltToCol(withTitle);
    }


    public static RangeModel getRangModel(String coordinate) {
        return new RangeModel(coordinate);
    }
}
