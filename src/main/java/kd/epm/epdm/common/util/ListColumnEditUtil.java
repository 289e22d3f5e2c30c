/*
 * Customizes list columns. One method formats chosen decimal cells with thousands grouping and
 * blanks out zeros while row data is packaged. The other builds a callback that inserts a column
 * for each preset whose alias resolves to a property name.
 */
package kd.epm.epdm.common.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.ObjIntConsumer;
import java.util.function.Predicate;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.events.PackageDataEvent;
import kd.bos.entity.list.column.ColumnDesc;
import kd.bos.list.DecimalListColumn;
import kd.bos.list.IListColumn;
import kd.bos.list.ListColumn;
import kd.epm.epdm.common.entity.EPDMDataModelPreset;

/**
 * 列表菜单下通用编辑
 */
public class ListColumnEditUtil {

    /**
     * 格式化为金额，0 不显示的自定义列迭代器
     * @param e 数据传值包
     * @param func 判断条件
     */
    public static void formatDecimalAndHideZero(PackageDataEvent e, Predicate<String> func) {
        Object eSource = e.getSource();
        if (eSource instanceof ColumnDesc) {
            ColumnDesc source = (ColumnDesc) eSource;
            String propertyName = source.getKey();
            if (func.test(propertyName)) {
                // The decimal is read by the column's field property name, while the predicate
                // tests the column key.
                BigDecimal bigDecimal = e.getRowData().getBigDecimal(source.getFieldProp().getName());
                // The pattern groups thousands and keeps up to 15 fraction digits without trailing
                // zeros, e.g. 1234567.50 becomes 1,234,567.5; a zero value sets a null format
                // value so the cell is blank.
                DecimalFormat decimalFormat = new DecimalFormat("#,###." + "###############");
                String value = BigDecimal.ZERO.compareTo(bigDecimal) == 0 ? null : decimalFormat.format(bigDecimal);
                e.setFormatValue(value);
            }
        }
    }

    public static ObjIntConsumer<EPDMDataModelPreset> addListColumnFunc(Map<String, String> map, List<IListColumn> listColumns) {
        return (dataModelPreset, index) -> {
            String alias = dataModelPreset.getField();
            // The lookup uses the upper-cased alias, matching the upper-cased keys built by
            // MetadataUtil.getAliasToPropertyName; presets with no match add no column.
            final String propertyName = map.get(alias.toUpperCase(Locale.ROOT));
            if (propertyName == null) {
                return;
            }
            // Aliases containing lowercase count get a decimal column that hides zeros; all others
            // get a plain column.
            ListColumn column = alias.contains("count") ? getDecimalListColumn() : new ListColumn();
            column.setKey(propertyName);
            column.setCaption(new LocaleString(dataModelPreset.getContent()));
            column.setFieldName(propertyName);
            column.setListFieldKey(propertyName);
            column.setVisible(10);
            column.setColumnFilter(false);
            column.setColumnOrder(false);
            // Columns are inserted at the given index, shifting later ones, so the index must lie
            // between 0 and the list size.
            listColumns.add(index, column);
        };
    }

    private static DecimalListColumn getDecimalListColumn() {
        DecimalListColumn listColumn = new DecimalListColumn();
        listColumn.setZeroShow(false);
        return listColumn;
    }

    /**
     * Throws so the class cannot be instantiated, even through reflection.
     */
    private ListColumnEditUtil() {
        String msg = ResManager.loadKDString("%1$s类为常量类，无法继承和实例化。",
                "ListColumnEditUtil_1", "epm-epbs-common",
                getClass().getName());
        throw new IllegalStateException(msg);
    }

}
