/*
 * Exports the rows of a BillList to an xlsx workbook and then downloads it. The constructor takes
 * its filters from the list: the selected rows' keys, or else the list's current filter. queryData
 * builds a title and a header of one or more rows from the column layout, which records each
 * visible leaf column's field key in column order. It then maps those keys to query paths and
 * writes one sheet row per record. export sizes the columns and writes the file, so queryData must
 * run before it, while the static exportConfirm only shows how many records would be exported.
 */
package kd.epm.epbs.common.service;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.EntityType;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.filter.FilterParameter;
import kd.bos.entity.property.EntryProp;
import kd.bos.exception.KDBizException;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.container.Container;
import kd.bos.form.control.Control;
import kd.bos.list.BillList;
import kd.bos.list.IListColumn;
import kd.bos.list.ListColumnGroup;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.epm.epbs.common.util.ExportUtil;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * 用户自定义导出列表
 */
public class ExportBillListService {
    private static final Log log = LogFactory.getLog(ExportBillListService.class);

    /**
     * Shows an OK/Cancel prompt with the count of records the export would cover, using the same
     * rule as initFilters: selected rows win, otherwise the whole filtered list is counted. The
     * listener receives the user's answer; nothing is exported here.
     */
    public static void exportConfirm(BillList billList, ConfirmCallBackListener confirmCallBackListener, Consumer<QFilter[]> dealQFilter) {

        Set<Object> collect = billList.getSelectedRows().stream().map(ListSelectedRow::getPrimaryKeyValue).collect(Collectors.toSet());
        if (!collect.isEmpty()) {
            billList.getView().showConfirm(
                    String.format(ResManager.loadKDString("是否导出选中的%1$s条记录？", "ExportBillListService_1", "epm-epbs-common"),
                            collect.size()), MessageBoxOptions.OKCancel, confirmCallBackListener);
        } else {
            EntityType entityType = billList.getEntityType();
            FilterParameter parameter = billList.generalFilterParameter();
            List<QFilter> qFilters = parameter.getQFilters();
            // dealQFilter receives an array built from the list's filters, and the count query
            // below builds a new array from the same list, so only changes made to the QFilter
            // objects themselves reach the count.
            dealQFilter.accept(qFilters.toArray(new QFilter[0]));
            ISimpleProperty primaryKey = entityType.getPrimaryKey();
            String name = primaryKey.getName();
            // Only the primary key is selected, since just the number of rows is used.
            DynamicObjectCollection query = QueryServiceHelper.query(entityType.getName(), name, qFilters.toArray(new QFilter[0]));
            int size = query.size();
            billList.getView().showConfirm(
                    String.format(ResManager.loadKDString("是否导出列表共%1$s条记录？", "ExportBillListService_2", "epm-epbs-common"), size),
                    MessageBoxOptions.OKCancel, confirmCallBackListener);

        }
    }

    /**
     * Groups thousands and keeps up to 15 fraction digits with no trailing zeros, e.g. 1234567.50
     * becomes "1,234,567.5". DecimalFormat keeps mutable state and this instance is shared by all
     * exports, which is why getFormat locks on it.
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#,###.###############");

    private static final String SHEET_NAME = "sheet1";

    /**
     * 文件名
     */
    private final String expFileName;
    /**
     * 查询字段
     */
    protected final Set<String> selectFields;

    /**
     * 查询条件
     */
    protected final List<QFilter> filters;

    public List<QFilter> getFilters() {
        return filters;
    }

    /**
     * 列表字段列表
     */
    protected final List<String> listFieldKeys;

    /**
     * 自定义处理，key 为 ListField.ListField
     */
    protected final Map<String, BiConsumer<Row, SXSSFCell>> userActions;

    /**
     * 列表DataGrid控件
     */
    protected final BillList billList;

    /**
     * 当前处理行
     */
    protected int currentRow;

    /**
     * 数值类型处理
     */
    protected final Set<String> decimalField;
    /**
     * 工作簿
     */
    private final SXSSFWorkbook workBook;

    public ExportBillListService(BillList billList, String expFileName) {
        this.billList = billList;
        this.expFileName = expFileName;
        this.listFieldKeys = new LinkedList<>();
        this.filters = new LinkedList<>();
        this.selectFields = new HashSet<>(16);
        // currentRow is the index of the last written row: initTitle moves it to 1, newSheet sets
        // it to the deepest header row, and doQuery pre-increments it for each record.
        this.currentRow = 0;
        // The streaming workbook keeps at most 10000 rows in memory; older rows are flushed to
        // disk and sheet.getRow returns null for them afterwards, which autoColumnWidth tolerates.
        this.workBook = new SXSSFWorkbook(10000);
        this.userActions = new HashMap<>(16);
        this.decimalField = new HashSet<>(16);
        // 初始化过滤条件
        initFilters(billList);
    }

    public void addUserActions(String listFieldKey, BiConsumer<Row, SXSSFCell> action) {
        // The action replaces the default value for that column, and its key must equal the
        // listFieldKey recorded by createCell. Any field it reads from the Row has to be in the
        // query, through addSelectFields if it is not itself a list column, and it must be
        // registered before queryData.
        this.userActions.put(listFieldKey, action);
    }

    public void addSelectFields(String... fields) {
        // These fields join the select list of doQuery; duplicates collapse because selectFields
        // is a set.
        this.selectFields.addAll(Arrays.asList(fields));
    }

    /**
     * 从父界面存入查询参数
     *
     * @param billList
     */
    private void initFilters(BillList billList) {
        EntityType entityType = billList.getEntityType();

        Set<Object> selectedPrimaryKeys = billList.getSelectedRows().stream().map(ListSelectedRow::getPrimaryKeyValue).collect(Collectors.toSet());
        // Selected rows narrow the export to an "in" filter on the primary key; otherwise the
        // list's current filter is reused, so the export matches what the list shows.
        if (!selectedPrimaryKeys.isEmpty()) {
            String idProp = entityType.getPrimaryKey().getName();
            QFilter qFilter = new QFilter(idProp, "in", selectedPrimaryKeys);
            filters.add(qFilter);
        } else {
            FilterParameter parameter = billList.generalFilterParameter();
            List<QFilter> qFilters = parameter.getQFilters();
            filters.addAll(qFilters);
        }
    }

    /**
     * 子类实现公共过滤条件
     */
    public void dealCommonBaseDataFilter() {
    }

    public void queryData() {
        // The order matters: newSheet fills listFieldKeys and decimalField while building the
        // header, and buildSelectFields reads listFieldKeys, so calling them the other way round
        // would map no list columns.
        CellStyle cellStyle = getDefaultCellStyle(workBook);
        EntityType entityType = billList.getEntityType();
        String entityName = entityType.getName();
        SXSSFSheet sheet = newSheet();
        Map<String, String> fieldKeyRealFieldMap = buildSelectFields();
        doQuery(cellStyle, entityName, sheet, fieldKeyRealFieldMap);
    }


    /**
     * 处理sql查询
     *
     * @param cellStyle           cellStyle
     * @param entityName          entityName
     * @param sheet               sheet
     * @param fieldKeyRealFieldMap fieldKeyRealFieldMap
     */
    public void doQuery(CellStyle cellStyle, String entityName, SXSSFSheet sheet, Map<String, String> fieldKeyRealFieldMap) {
        // count numbers the records from 1 for column 0 and is separate from currentRow, which
        // also counts title and header rows.
        int count = 0;
        ORM orm = ORM.create();
        // The query is ordered like the list and capped at 1000000 rows; selectFields is joined
        // into one comma-separated field list, so it must hold every field the cell writers read.
        try (DataSet ds = orm.queryDataSet("BillListExport" + entityName, entityName,
                String.join(",", selectFields), this.filters.toArray(new QFilter[0]),
                billList.getOrderBy(), 1000000)) {
            while (ds.hasNext()) {
                Row row = ds.next();
                // Pre-incrementing puts the first record directly below the deepest header row.
                SXSSFRow sheetRow = sheet.createRow(++this.currentRow);
                // Column i belongs to listFieldKeys.get(i) because createCell appends a key each
                // time it takes the next column; index 0 is the "#" column with an empty key.
                for (int i = 0; i < listFieldKeys.size(); i++) {
                    String fieldKey = listFieldKeys.get(i);
                    String realField = fieldKeyRealFieldMap.get(fieldKey);
                    SXSSFCell cell = sheetRow.createCell(i);
                    cell.setCellStyle(cellStyle);
                    BiConsumer<Row, SXSSFCell> cellBiConsumer = userActions.get(fieldKey);
                    // A registered action takes precedence; a column with neither an action nor a
                    // mapped real field stays an empty, bordered cell.
                    if (cellBiConsumer != null) {
                        cellBiConsumer.accept(row, cell);
                    } else if (realField != null) {
                        // Columns built from DecimalListColumn go through getFormat; all other
                        // columns use the raw string value.
                        String value = decimalField.contains(fieldKey) ? getFormat(row, realField) : row.getString(realField);
                        cell.setCellValue(value);
                    }
                }
                // 设置序号
                SXSSFCell cellIndex = sheetRow.getCell(0);
                cellIndex = cellIndex == null ? sheetRow.createCell(0) : cellIndex;
                cellIndex.setCellValue(++count);
                cellIndex.setCellStyle(cellStyle);
            }
        }
    }

    public String getFormat(Row row, String realField) {
        // Returns null for a null value and for anything that formats to "0", such as 0 or 0.00,
        // so zero amounts get no text.
        BigDecimal value = row.getBigDecimal(realField);
        if (value == null) {
            return null;
        }
        String format;
        // The lock serialises use of the shared DecimalFormat across concurrent exports.
        synchronized (DECIMAL_FORMAT) {
            format = DECIMAL_FORMAT.format(value);
        }
        return "0".equals(format) ? null : format;
    }

    private void autoColumnWidth(SXSSFSheet sheet) {
        // 遍历每一列，获取该列单元格内容的最大长度
        for (int col = 0; col <= this.listFieldKeys.size(); col++) {
            // Each column's width comes from its longest string among readable rows 1 to
            // currentRow, counted double when the text holds a Chinese character, capped at 100
            // and padded by 4 in units of 1/256 character. Example: "合同金额" has 4 characters,
            // doubled to 8, giving (8 + 4) * 256 = 3072.
            int maxWidth = 0;
            // Starting at 1 leaves out the title in row 0, whose text would otherwise widen column
            // 0 alone; columns with no string cell keep their default width.
            for (int row = 1; row <= currentRow && row <= sheet.getLastRowNum(); row++) {
                org.apache.poi.ss.usermodel.Row sheetRow = sheet.getRow(row);
                if (sheetRow != null) {
                    Cell cell = sheetRow.getCell(col, org.apache.poi.ss.usermodel.Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
                    // The type check skips numeric cells such as the sequence numbers.
                    if (cell != null && cell.getCellType() == CellType.STRING) {
                        String value = cell.getStringCellValue();
                        int cellWidth = containsChinese(value) ? value.length() * 2 : value.length();
                        if (cellWidth > maxWidth) {
                            maxWidth = cellWidth;
                        }
                    }
                }
            }
            maxWidth = Math.min(maxWidth, 100);
            if (maxWidth > 0) {
                sheet.setColumnWidth(col, (maxWidth + 4) * 256);
            }
        }
    }

    private boolean containsChinese(String str) {
        // Matches any character from U+4E00 to U+9FA5; the pattern is compiled again on every
        // call.
        Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]");
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }

    /**
     * 构建语句查询字段, 并返回选择字段对应的别名
     *
     * @return 返回选择字段对应的别名
     */
    public Map<String, String> buildSelectFields() {
        // Decides for each list field key which query path reads it and returns key to path; keys
        // with no matching property are left out of the map and later rendered empty.
        EntityType entityType = billList.getEntityType();
        DataEntityPropertyCollection properties = entityType.getProperties();
        // Maps each entry (child collection) property name to the properties of its rows, so entry
        // fields can be looked up by name.
        Map<String, DataEntityPropertyCollection> collect = properties.stream()
                .filter(EntryProp.class::isInstance)
                .map(EntryProp.class::cast)
                .collect(Collectors.toMap(DynamicProperty::getName, p -> p.getDynamicCollectionItemPropertyType().getProperties()));
        Map<String, String> fieldKeyRealFieldList = new HashMap<>(this.listFieldKeys.size());

        for (String fieldKey : this.listFieldKeys) {
            String[] split = fieldKey.split("\\.");
            String fieldName = split[0];
            String laseFieldName = split.length > 1 ? split[1] : "";
            IDataEntityProperty property = properties.get(fieldName);
            // && binds tighter than ||: the key is used as written when it names a header property
            // with a non-empty alias, or when it has the form entry.field and that entry field has
            // a non-empty alias.
            if (property != null && !"".equals(property.getAlias())
                    || collect.containsKey(fieldName) && !"".equals(collect.get(fieldName).get(laseFieldName).getAlias())) {
                this.selectFields.add(fieldKey);
                fieldKeyRealFieldList.put(fieldKey, fieldKey);
            }
            // An unprefixed key naming a field inside an entry is rewritten as entry.field, e.g.
            // "amount" inside "entryentity" becomes "entryentity.amount", replacing any mapping
            // from the check above. The entries come from a HashMap, so when several share the
            // field name, the order does not decide which one findFirst picks.
            collect.entrySet().stream()
                    .filter(entry -> entry.getValue().containsKey(fieldName) && !"".equals(entry.getValue().get(fieldName).getAlias()))
                    .findFirst().ifPresent(entry -> {
                        String realField = entry.getKey() + "." + fieldKey;
                        this.selectFields.add(realField);
                        fieldKeyRealFieldList.put(fieldKey, realField);
                    });
        }
        return fieldKeyRealFieldList;
    }

    /**
     * 导出列表
     *
     */
    public void export() {
        // Expects queryData to have created the sheet. The file is written through ExportUtil and
        // the returned URL is handed to the view; an IOException is logged and rethrown as a
        // KDBizException with a localised message naming the file.
        SXSSFSheet sheet = workBook.getSheet(getSheetName());
        autoColumnWidth(sheet);
        try {
            String url = ExportUtil.writeFile(workBook, this.expFileName);
            billList.getView().download(url);
        } catch (IOException e) {
            String format = String.format(ResManager.loadKDString("%1$s导出失败。", "ExportBillListService_3", "epm-epbs-common"), this.expFileName);
            ExportBillListService.log.error(format);
            throw new KDBizException(format);
        }
    }

    private SXSSFSheet newSheet() {
        // Example: columns #, billno and a group "Amount" with tax and total give row 1 as #,
        // billno, Amount and row 2 as tax, total. createHeadList returns 2, # and billno are
        // merged down rows 1 to 2, Amount is merged across columns 2 to 3, and the title across
        // columns 0 to 3.
        SXSSFSheet sheet = workBook.createSheet(getSheetName());
        // 设置标题
        initTitle(sheet);

        List<Map<String, Object>> listFieldsControlColumns = getListFieldsControlColumns();
        Map<String, Object> map = new HashMap<>(2);
        // A pseudo column "#" is placed first so that column 0 holds the sequence number; its
        // visible value "11" is odd, so createCell shows it, and its empty key becomes
        // listFieldKeys.get(0).
        map.put("caption", "#");
        map.put("visible", "11");
        map.put("listFieldKey", "");

        listFieldsControlColumns.add(0, map);
        List<Tuple<SXSSFCell, Integer>> cells = new LinkedList<>();
        // 头的行数
        int headRowNum = 1;
        currentRow = createHeadList(sheet, listFieldsControlColumns, headRowNum, cells);
        int maxCol = 0;
        // 合并表头单元格
        for (Tuple<SXSSFCell, Integer> pair : cells) {
            SXSSFCell cell = pair.item1;
            Integer range = pair.item2;

            int rowIndex = cell.getRowIndex();
            int columnIndex = cell.getColumnIndex();
            maxCol = Math.max(maxCol, columnIndex);
            if (cell.getStringCellValue() == null) {
                continue;
            }
            // A leaf (range 0) above the deepest header row is merged down to it, filling the rows
            // that group columns use for their children.
            if (range == 0 && currentRow > cell.getRowIndex()) {
                CellRangeAddress re = new CellRangeAddress(rowIndex,
                        currentRow, columnIndex, columnIndex);
                sheet.addMergedRegion(re);
            }

            // A group caption spans range columns starting at its own column.
            if (range > 1) {
                // A group with a single visible child has range 1 and is left unmerged.
                CellRangeAddress re = new CellRangeAddress(rowIndex, rowIndex, columnIndex, columnIndex + range - 1);
                sheet.addMergedRegion(re);
            }
        }
        // 设置标题的合并单元格
        CellRangeAddress re = new CellRangeAddress(0, 0, 0, maxCol);

        // maxCol is the highest column holding any header cell, so the title spans the full table
        // width.
        sheet.addMergedRegion(re);
        // This must follow the header build, since it styles rows 0 to currentRow.
        setHeadCellStyle(sheet, maxCol);
        return sheet;
    }

    private List<Map<String, Object>> getListFieldsControlColumns() {
        // Prefers the column configuration the BillList control already holds; only when that is
        // empty is an equivalent list built from the shown columns, in the map form createCell
        // reads.
        List<Map<String, Object>> listFieldsControlColumns = billList.getListFieldsControlColumns();
        if (!listFieldsControlColumns.isEmpty()) {
            return listFieldsControlColumns;
        }
        List<Map<String, Object>> list = new LinkedList<>();
        List<IListColumn> showListColumns = billList.getShowListColumns();
        Set<String> selected = new HashSet<>(showListColumns.size());
        for (IListColumn showListColumn : showListColumns) {
            Container parent = showListColumn.getParent();
            // Only a column's direct parent group is considered. The first member met emits the
            // group map with all its column items, and later members of that group fail
            // selected.add and are skipped.
            if (parent instanceof ListColumnGroup) {
                ListColumnGroup listColumnGroup = (ListColumnGroup) parent;
                String listFieldKey = listColumnGroup.getListFieldKey();
                if (!selected.add(listFieldKey)) {
                    continue;
                }
                List<Control> items = listColumnGroup.getItems();
                Map<String, Object> groupMap = new HashMap<>();
                List<Map<String, Object>> itemMap = new LinkedList<>();
                for (Control item : items) {
                    if (item instanceof IListColumn) {
                        Map<String, Object> col = columnToMap((IListColumn) item);
                        itemMap.add(col);
                    }
                }
                groupMap.put("caption", listColumnGroup.getName().getLocaleValue());
                // The items list is what makes createCell treat this map as a group rather than a
                // leaf.
                groupMap.put("items", itemMap);
                groupMap.put("visible", listColumnGroup.getVisible());
                list.add(groupMap);
            } else {
                Map<String, Object> col = columnToMap(showListColumn);
                list.add(col);
            }
        }
        return list;
    }

    private Map<String, Object> columnToMap(IListColumn showListColumn) {
        // Uses the same keys as the control's column configuration; createCell reads visible,
        // caption, listFieldKey and class, where class selects decimal formatting.
        Map<String, Object> col = new LinkedHashMap<>();
        int visible = showListColumn.getVisible();
        col.put("visible", visible);
        String textAlign = showListColumn.getTextAlign();
        col.put("textAlign", textAlign);
        LocaleString width = showListColumn.getWidth();
        col.put("width", width);
        String caption = showListColumn.getCaption().getLocaleValue();
        col.put("caption", caption);
        String listFieldKey = showListColumn.getListFieldKey();
        col.put("listFieldKey", listFieldKey);
        boolean fixed = showListColumn.isFixed();
        col.put("fixed", fixed);
        String className = showListColumn.getClass().getName();
        col.put("class", className);
        int seq = showListColumn.getSeq();
        col.put("seq", seq);
        return col;
    }

    private void setHeadCellStyle(SXSSFSheet sheet, int maxCol) {

        // A separate style adds a grey fill to the default borders for the title and header.
        CellStyle style = getDefaultCellStyle(workBook);
        style.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        style.setFillPattern(FillPatternType.SOLID_FOREGROUND);

        for (int i = 0; i <= currentRow; ++i) {
            SXSSFRow sheetRow = sheet.getRow(i);
            for (int j = 0; j <= maxCol; ++j) {
                // Missing cells are created blank so that merged areas also show the fill and
                // borders. Every row from 0 to currentRow exists because initTitle creates row 0
                // and createCell creates each header depth the first time it reaches it.
                SXSSFCell cell = sheetRow.getCell(j, org.apache.poi.ss.usermodel.Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
                cell.setCellStyle(style);
            }
        }
    }

    private void initTitle(SXSSFSheet sheet) {
        // The post-increment leaves currentRow at 1; newSheet later merges this cell across all
        // header columns.
        SXSSFRow row = sheet.createRow(this.currentRow++);
        SXSSFCell cell = row.createCell(0, CellType.STRING);
        EntityType entityType = billList.getEntityType();
        cell.setCellValue(entityType.getDisplayName() + " " + entityType.getName());
    }

    private String getSheetName() {
        return SHEET_NAME;
    }


    /**
     * 默认格式
     *
     * @param workBook workBook
     */
    private CellStyle getDefaultCellStyle(SXSSFWorkbook workBook) {
        // Each call adds a new style to the workbook, so queryData gets one for data cells and
        // setHeadCellStyle gets another that it then fills grey.
        CellStyle style = workBook.createCellStyle();

        style.setAlignment(HorizontalAlignment.CENTER);
        style.setVerticalAlignment(VerticalAlignment.CENTER);

        style.setBorderBottom(BorderStyle.THIN);
        style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderTop(BorderStyle.THIN);
        style.setTopBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderLeft(BorderStyle.THIN);
        style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderRight(BorderStyle.THIN);
        style.setRightBorderColor(IndexedColors.BLACK.getIndex());
        return style;
    }

    /**
     * 构建 Excel 头，返回配置头的深度
     *
     * @param sheet         sheet
     * @param columns       columns
     * @param currentDeep   currentDeep
     * @param cells         返回所有合并单元格
     */
    private int createHeadList(SXSSFSheet sheet, List<Map<String, Object>> columns, int currentDeep,
                               List<Tuple<SXSSFCell, Integer>> cells) {
        // Places the top-level columns left to right from column 0 at depth currentDeep, passing
        // the next free column and the deepest row reached through each createCell call. It
        // returns that deepest row index, or -1 when columns is empty.
        int maxDeep = -1;
        int tartCol = 0;
        for (Map<String, Object> itemMap : columns) {
            Tuple<Integer, Integer> cellPair = createCell(itemMap, sheet, tartCol, currentDeep, maxDeep, cells);
            tartCol = cellPair.item1;
            maxDeep = cellPair.item2;
        }
        return maxDeep;
    }

    /**
     * target cell
     * @param cellConfig cellConfig
     * @param sheet sheet
     * @param targetCol targetCol
     * @param currentDeep currentDeep
     * @param maxDeep maxDeep
     * @param cells  return merge cells
     * @return targetCol, maxDeep
     */
    private Tuple<Integer, Integer> createCell(Map<?, ?> cellConfig, SXSSFSheet sheet, int targetCol, int currentDeep, int maxDeep,
                                               List<Tuple<SXSSFCell, Integer>> cells) {
        // Returns the next free column and the deepest header row reached. The row for this depth
        // is created the first time maxDeep falls below it and fetched on later calls.
        int nextCol = targetCol;
        SXSSFRow row;
        if (maxDeep < currentDeep) {
            maxDeep = currentDeep;
            row = sheet.createRow(currentDeep);
        } else {
            row = sheet.getRow(currentDeep);
        }

        String caption = (String) cellConfig.get("caption");
        Object items = cellConfig.get("items");
        Object visible = cellConfig.get("visible");
        // visible may arrive as a String or a number; only bit 0 is tested, e.g. 11 shows the
        // column and 10 hides it without using a column.
        int i = Integer.parseInt(visible.toString());
        if ((i & 1) == 0) {
            return new Tuple<>(nextCol, maxDeep);
        }
        // A group lays out its children one row lower, starting at its own column; nextCol ends up
        // after the last visible child.
        if (items instanceof List) {
            List<?> itemsList = (List<?>) items;
            for (Object item : itemsList) {
                if (item instanceof Map) {
                    Map<?, ?> itemMap = (Map<?, ?>) item;
                    Tuple<Integer, Integer> cellPair = createCell(itemMap, sheet, nextCol, currentDeep + 1, maxDeep, cells);
                    nextCol = cellPair.item1;
                    maxDeep = cellPair.item2;
                }
            }

            // A group with no visible child takes no column and writes no caption; otherwise its
            // caption sits above its first child and the tuple records how many columns it spans.
            if (nextCol > targetCol) {
                SXSSFCell cell = row.createCell(targetCol, CellType.STRING);
                cell.setCellValue(caption);
                cells.add(new Tuple<>(cell, nextCol - targetCol));
            }
        } else {
            // Each leaf header gets a cell note holding its list field key, anchored to the
            // one-cell area of that header cell.
            SXSSFCell cell = row.createCell(targetCol, CellType.STRING);
            cell.setCellValue(caption);
            // 设置注释
            CreationHelper factory = workBook.getCreationHelper();
            Drawing<?> drawing = sheet.createDrawingPatriarch();
            // 设置注释位置
            ClientAnchor anchor = factory.createClientAnchor();
            anchor.setCol1(cell.getColumnIndex());
            anchor.setCol2(cell.getColumnIndex() + 1);
            anchor.setRow1(cell.getRowIndex());
            anchor.setRow2(cell.getRowIndex() + 1);

            // 在cell中插入一个批注并将这个批注居于指定位置
            Comment comment = drawing.createCellComment(anchor);
            // 然后为这个批注添加 String
            String listFieldKey = (String)cellConfig.get("listFieldKey");
            // Appending here, in the same order that columns are assigned, keeps each
            // listFieldKeys index equal to the column doQuery writes for it.
            listFieldKeys.add(listFieldKey);
            // Columns whose class is DecimalListColumn are marked so that doQuery formats them
            // through getFormat.
            if ("kd.bos.list.DecimalListColumn".equals(cellConfig.get("class"))) {
                decimalField.add(listFieldKey);
            }
            comment.setString(factory.createRichTextString(listFieldKey));
            cell.setCellComment(comment);
            // Range 0 marks a leaf, which newSheet merges down to the deepest header row.
            cells.add(new Tuple<>(cell, 0));
            nextCol += 1;
        }
        return new Tuple<>(nextCol, maxDeep);
    }
}
