/*
 * Exports voucher-description records from a bill list into an xlsx sheet, and the export always
 * reads entity epdm_voucherdesc. exportConfirm runs first and asks the user to confirm. Its prompt
 * quotes either the number of selected rows or the number of rows the list filter matches, capped
 * at MAX_EXPORT_DATA_NUM. buildSelectFields then maps each list column key to a query field found
 * through its designer alias, filling the inherited selectFields as it goes. doQuery uses that map
 * to write one sheet row per result row. Filters pass through EPMDVoucherProChange in both the
 * count query and the export query, and doQuery also rewrites the sort order with it.
 */
package kd.epm.epbs.common.service;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.EntityType;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.filter.FilterParameter;
import kd.bos.entity.property.EntryProp;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.MessageBoxOptions;
import kd.bos.list.BillList;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.epm.epdm.common.util.MetadataUtil;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;

public class ExportVoucherService extends ExportBillListService {

    /**
     * excel单表最大支持导出数据量  记录数+ 1（代表标题行）
     */
    public static final int MAX_EXPORT_DATA_NUM = (1 << 20) - 6;


    public static void exportConfirm(BillList billList, ConfirmCallBackListener confirmCallBackListener, Consumer<QFilter[]> dealQFilter) {
        // Selected rows take priority over the filter. Their distinct primary keys are counted, so
        // with 3 rows ticked the prompt says 3 and no query runs.
        Set<Object> collect = billList.getSelectedRows().stream().map(ListSelectedRow::getPrimaryKeyValue).collect(Collectors.toSet());
        if (!collect.isEmpty()) {
            billList.getView().showConfirm(String.format(ResManager.loadKDString(
                    "是否导出选中的%1$s条记录？", "ExportVoucherService_1", "epm-epbs-common"), collect.size()), MessageBoxOptions.OKCancel, confirmCallBackListener);
            return;
        }

        EntityType entityType = billList.getEntityType();
        FilterParameter parameter = billList.generalFilterParameter();
        List<QFilter> qFilters = parameter.getQFilters();
        // The consumer gets a new array that holds the same QFilter objects. Only changes made
        // inside those objects reach the query below; replacing array slots does not change
        // qFilters.
        dealQFilter.accept(qFilters.toArray(new QFilter[0]));
        EPMDVoucherProChange change = new EPMDVoucherProChange();
        qFilters = change.changeFilter(qFilters);
        ISimpleProperty primaryKey = entityType.getPrimaryKey();

        String name = primaryKey.getName();
        // Only the primary key column is selected, because the result is used just for its size.
        DynamicObjectCollection query = QueryServiceHelper.query("epdm_voucherdesc", name, qFilters.toArray(new QFilter[0]));
        int size = query.size();
        // With 2,000,000 matches the prompt quotes the cap of 1,048,570 instead of the real total.
        // In every branch the same listener receives the user's answer.
        if (size > MAX_EXPORT_DATA_NUM) {

            billList.getView().showConfirm(String.format(ResManager.loadKDString("由于excel表限制，目前最多导出%1$s条记录，是否继续？", "ExportVoucherService_2", "epm-epbs-common"),
                    MAX_EXPORT_DATA_NUM), MessageBoxOptions.OKCancel, confirmCallBackListener);
        } else {
            billList.getView().showConfirm(String.format(ResManager.loadKDString("是否导出列表共%1$s条记录？", "ExportVoucherService_3", "epm-epbs-common"), size),
                    MessageBoxOptions.OKCancel, confirmCallBackListener);

        }

    }

    public ExportVoucherService(BillList billList, String expFileName) {
        super(billList, expFileName);
    }


    /**
     * 取设计器上面的字段
     * 注意：分录字段，处理规则：
     * 如果分录中能取到字段别名，就取字段别名， 没取到就取不到
     */
    @Override
    public Map<String, String> buildSelectFields() {
        //设计器上ListColumn别名，ListColumn的key都是由字段Key组成
        EntityType entityType = billList.getEntityType();
        DataEntityPropertyCollection properties = entityType.getProperties();
        //③ 获取ListColumn的key是分录的字段，分录的所有字段名称-字段别名map
        Map<String, DataEntityPropertyCollection> collect = properties.stream().filter(EntryProp.class::isInstance).map(EntryProp.class::cast).collect(Collectors.toMap(DynamicProperty::getName, p -> p.getDynamicCollectionItemPropertyType().getProperties()));
        //④ 处理字段别名 形如 【账簿id，BookID；账簿id，B；描述】，
        Map<String, String> aliasToPropertyName = MetadataUtil.getAliasToPropertyName("epdm_voucherdesc");

        //⑤ 遍历特殊处理
        Map<String, String> fieldKeyRealFieldList = new HashMap<>(listFieldKeys.size());
        // A key that finds no non-empty alias gets no map entry, so doQuery leaves its cells blank
        // unless a user action fills them.
        for (String fieldKey : listFieldKeys) {
            // A key such as entry.amount gives fieldName entry and laseFieldName amount. A plain
            // key gives an empty laseFieldName.
            String[] split = fieldKey.split("\\.");
            String fieldName = split[0];
            String laseFieldName = split.length > 1 ? split[1] : "";

            //如果key下的字段是实体字段，而有别名
            IDataEntityProperty property = properties.get(fieldName);
            String alias;
            // The assignments inside the condition rely on short-circuit evaluation. alias holds
            // the top-level property's alias when that alias is non-empty; otherwise the entry
            // sub-property's alias is read and tested. Either way, alias is set whenever the
            // branch is entered.
            if ((null != property && !"".equals(alias = property.getAlias())) ||
                    (collect.containsKey(fieldName) && !"".equals(alias = collect.get(fieldName).get(laseFieldName).getAlias()))) {
                // Aliases are upper-cased with Locale.ROOT before the lookup, so the result does
                // not depend on the server's default locale.
                String selectField = aliasToPropertyName.get(alias.toUpperCase(Locale.ROOT));
                selectFields.add(selectField);
                fieldKeyRealFieldList.put(fieldKey, selectField);
            }
            //④ 如果key下的字段是分录字段， 而字段有别名
            collect.entrySet().stream().filter(entry -> {
                // This pass looks for an entry whose item properties contain the bare fieldName,
                // which covers keys that name an entry field without its entry prefix.
                // Collectors.toMap gives no ordering guarantee, so when several entries match,
                // which one findFirst picks is not fixed.
                return entry.getValue().containsKey(fieldName) && !"".equals(entry.getValue().get(fieldName).getAlias());
            }).findFirst().ifPresent(entry -> {
                String aliasRow = entry.getValue().get(fieldName).getAlias();
                String selectField = aliasToPropertyName.get(aliasRow.toUpperCase(Locale.ROOT));
                selectFields.add(selectField);
                // put replaces any mapping made by the first branch, so this pass wins when both
                // match.
                fieldKeyRealFieldList.put(fieldKey, selectField);
            });
        }

        // doQuery receives this map as fieldKeyRealFieldMap.
        return fieldKeyRealFieldList;
    }


    @Override
    public void doQuery(CellStyle cellStyle, String entityName, SXSSFSheet sheet, Map<String, String> fieldKeyRealFieldMap) {

        // Running sequence number for column 0. It is local, so numbering restarts at 1 on every
        // call.
        int count = 0;

        ORM orm = ORM.create();


        // The passed-in entity name is ignored, and the export always reads epdm_voucherdesc.
        entityName = "epdm_voucherdesc";

        List<QFilter> filters = this.filters;
        String orderBy = billList.getOrderBy();
        EPMDVoucherProChange change = new EPMDVoucherProChange();
        // exportConfirm applies the same rewrite to its filters, and here it is also applied to
        // the sort order.
        filters = change.changeFilter(filters);
        orderBy = change.changeOrderBy(orderBy);


        // try-with-resources closes the DataSet. The row limit stops reading at
        // MAX_EXPORT_DATA_NUM rows even when more rows match.
        try (DataSet ds = orm.queryDataSet("BillListExport" + entityName, entityName, String.join(",", selectFields), filters.toArray(new QFilter[0]), orderBy, MAX_EXPORT_DATA_NUM)) {
            while (ds.hasNext()) {
                Row row = ds.next();
                // currentRow is shared with the base class and pre-incremented, so each data row
                // lands just below the last row already written.
                SXSSFRow sheetRow = sheet.createRow(++currentRow);
                for (int i = 0; i < listFieldKeys.size(); i++) {
                    String fieldKey = listFieldKeys.get(i);
                    String realField = fieldKeyRealFieldMap.get(fieldKey);

                    SXSSFCell cell = sheetRow.createCell(i);
                    cell.setCellStyle(cellStyle);
                    //先取ListColumn的Listener
                    BiConsumer<Row, SXSSFCell> cellBiConsumer = this.userActions.get(fieldKey);
                    // A registered user action takes precedence over the mapped field and fills
                    // the cell itself.
                    if (cellBiConsumer != null) {
                        cellBiConsumer.accept(row, cell);
                    } else if (realField != null) {
                        // Columns listed in decimalField go through getFormat, and every other
                        // mapped column is written as a string.
                        String value = decimalField.contains(fieldKey) ? getFormat(row, realField) : row.getString(realField);
                        cell.setCellValue(value);
                    }
                }

                //序号
                SXSSFCell cell = sheetRow.getCell(0);
                // Column 0 is overwritten with the sequence number after the loop, so on the third
                // row it holds 3 whatever its column produced. The cell is created only when
                // listFieldKeys is empty.
                cell = cell == null ? sheetRow.createCell(0) : cell;
                cell.setCellValue(++count);
                cell.setCellStyle(cellStyle);
            }
        }
    }
}
