/*
 * Turns platform data into Excel workbooks and hands back a download URL. The bill path looks up a
 * form's import/export template and asks the routed app's metadata service for a writer format. It
 * then serializes the DynamicObjects to JSON, lets an optional ExportHandler adjust both, writes
 * each bill through a ListDataExporter and flushes. A second path builds plain string sheets with
 * POI and stores them through writeFile in the temp file cache. exportByBillList runs the bill
 * path for a list view, pushes a download action and writes an operation log for success or
 * failure.
 */
package kd.epm.epbs.common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import kd.bos.cache.CacheFactory;
import kd.bos.dataentity.ThreeTuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.property.BasedataProp;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;
import kd.bos.form.FormMetadataCache;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.IFormView;
import kd.bos.list.BillList;
import kd.bos.login.actions.SerializationUtils;
import kd.bos.mvc.export.ListDataExporter;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.service.metadata.export.ExportWriterFormat;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.trace.TraceSpan;
import kd.bos.trace.Tracer;
import kd.bos.util.StringUtils;
import kd.bos.web.DispatchServiceHelper;
import kd.epm.epbs.common.enums.AppTypeEnum;
import kd.epm.epbs.common.enums.OperationTypeEnum;
import kd.epm.epbs.common.export.ExportHandler;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExportUtil {

    /**
     * Empty prefix given to genFullFileName when the file name comes from the template name alone.
     */
    public final static String EMPTY = "";



    /**
     * Column of bos_importtemplate that getImportTemplate filters on.
     */
    public final static String TEMPLATETYPE = "templatetype";
    public final static String BOS_IMPORTTEMPLATE = "bos_importtemplate";
    /**
     * Seconds passed to ListDataExporter.flush at the end of the bill export.
     */
    public static final int FLUSH_TIMEOUT_SECOND = 300;

    /**
     * Queries the template once and takes both its id and its name from that row. It fails with
     * getImportTemplate's exception when the form has no template.
     */
    public static String export(DynamicObject[] arrDimMapping, String routeAppId, String formId, ExportHandler handler ) throws  Exception {
        DynamicObject templateData = getImportTemplate(formId);
        String fileName = genFullFileName(templateData.getString("name"), EMPTY);
        return export( arrDimMapping,templateData.get("id"), routeAppId, formId,fileName, handler);
    }




    /**
     * Delegates with a null handler, so the format and the bill JSON are written unchanged.
     */
    public static String export(DynamicObject[] arrDimMapping, String routeAppId, String formId ,String  fileName) throws  Exception {

        return export( arrDimMapping,routeAppId, formId, fileName, null);
    }

    /**
     * Resolves the template id through getImportTemplateId, which throws when no template matches
     * formId.
     */
    public static String export(DynamicObject[] arrDimMapping, String routeAppId ,String  formId, String  fileName, ExportHandler handler) throws Exception {

        return export( arrDimMapping,getImportTemplateId(formId), routeAppId, formId,fileName, handler);
    }
    /**
     * Returns null when the service yields no writer format. Element 0 of arrDimMapping supplies
     * the entity type for every row, or formId's entity type when it is empty. The handler may change the format
     * and the bill JSON before any row is written.
     */
    public static String export(DynamicObject[] arrDimMapping,Object template, String routeAppId, String formId, String  fileName, ExportHandler handler) throws Exception {

        // formId is sent both as the form id and as the extend data of the service call.
        ExportWriterFormat format  =  getExportWriterFormat(routeAppId, formId, template,formId);
        if (null == format) {
            return null;
        }

        if (null != handler)  handler.handlerFormat(format);

        // Bill i is later paired with arrDimMapping[i], so a handler that edits billArr must keep
        // its entries index-aligned with arrDimMapping.
        JSONArray billArr = JSON.parseArray(SerializationUtils.toJsonString(arrDimMapping));
        if (null != handler)  handler.handlerBillDatas(billArr);
        ListDataExporter exporter = getExporter(formId,format);
        DynamicObjectType dataEntityType = arrDimMapping.length > 0
                ? (DynamicObjectType) arrDimMapping[0].getDataEntityType()
                : (DynamicObjectType) MetadataServiceHelper.getDataEntityType(formId);
        //写body
        int rowIndex = 4;
        // The write loop runs inside a trace span, which try-with-resources closes even when
        // writing throws.
        try(TraceSpan span = Tracer.create("epbsexport", "export")){

            for(int i=0; i<billArr.size(); i++){
                JSONObject bill = billArr.getJSONObject(i);
                // Null entries are skipped and use up no row.
                if(bill!=null){
                    exporter.handleData(bill, dataEntityType, arrDimMapping[i]);
                    // Trailing zeros are stripped after handleData and before writeData, so only
                    // the written values lose them.
                    billFormatConfig(bill);
                    int offset = exporter.writeData(bill, rowIndex, format, false,  fileName,false);
                    // Body rows start at index 4, and each bill advances by the rows it used but
                    // at least one. For example, offsets 3 then 0 put the next two bills at rows 7
                    // and 8.
                    rowIndex += Math.max(offset, 1);
                }
            }

        }

        return exporter.flush(fileName, FLUSH_TIMEOUT_SECOND);

    }

    /**
     *
     * @param sheets 元素1是页签名，元素2是表头，元素3是数据行
     */
    @SafeVarargs
    public static String export(String fileName, ThreeTuple<String, String[], List<String[]>>... sheets) {
        //创建工作簿
        XSSFWorkbook workBook = new XSSFWorkbook();
        // One left and vertically centred style is created per workbook and applied only to header
        // cells; data cells keep the default style.
        XSSFCellStyle style = workBook.createCellStyle();
        style.setAlignment(HorizontalAlignment.LEFT);
        style.setVerticalAlignment(VerticalAlignment.CENTER);
        //循环生成工作簿中的页签
        for (ThreeTuple<String, String[], List<String[]>> sheet : sheets) {
            //创建页签
            XSSFSheet xssfSheet = workBook.createSheet(sheet.item1);
            // The header takes row 0, so data row i is written at row i+1, with every cell typed
            // as a string.
            XSSFRow headerRow = xssfSheet.createRow(0);
            //生成表头
            String[] columnNames = sheet.item2;
            for (int i = 0; i < columnNames.length; i++) {
                XSSFCell cell = headerRow.createCell(i, CellType.STRING);
                cell.setCellValue(columnNames[i]);
                cell.setCellStyle(style);
            }
            //生成表格内容
            List<String[]> datas = sheet.item3;
            for (int i = 0; i < datas.size(); i++) {
                String[] row = datas.get(i);
                int rowIndex = i + 1;
                XSSFRow xssfRow = xssfSheet.createRow(rowIndex);
                //生成每行的数据
                for (int j = 0; j < row.length; j++) {
                    XSSFCell cell = xssfRow.createCell(j, CellType.STRING);
                    cell.setCellValue(row[j]);
                }
            }
        }
        // An IOException from writing is rethrown unchecked as a KDException carrying a system
        // error code.
        try {
            return writeFile(workBook, fileName);
        } catch (IOException ex) {
            throw new KDException(ex, BosErrorCode.systemError);
        }
    }

    /**
     * The format is wrapped in a one-element list, and formId is given both as the form id and as
     * the last argument.
     */
    public static ListDataExporter getExporter(String formId, ExportWriterFormat format){
        return  new ListDataExporter ( formId, Lists.newArrayList(format), false,  formId);
    }

    public static ExportWriterFormat getExportWriterFormat(String routeAppId, Object formId, Object template, Object extendData) {
        return buildWriterFormat(routeAppId, formId, template,extendData, ExportWriterFormat.class) ;
    }

    /**
     * Replaces each BigDecimal value with its stripTrailingZeros form, so 12.500 becomes 12.5.
     * Putting on an existing key only replaces the value, so the key set being iterated stays the
     * same.
     */
    public static void billFormatConfig(JSONObject bill) {
        for (Map.Entry<String, Object> billEntry : bill.entrySet()) {
            if ((billEntry.getValue() instanceof BigDecimal) && bill.containsKey(billEntry.getKey())) {
                bill.put(billEntry.getKey(), ((BigDecimal) billEntry.getValue()).stripTrailingZeros());
            }
        }
    }


    public static Object getImportTemplateId(String formId) {
        DynamicObject  templateData = getImportTemplate(formId);
        return templateData.get("id");
    }

    public static DynamicObject getImportTemplate(String formId) {
        QFilter[] filters = new QFilter[2];
        filters[0] = new QFilter("bizobject.number", "=", formId);
        // A template must match the business object number, and its type must be IMPT or unset;
        // both filters must hold.
        filters[1] = new QFilter(TEMPLATETYPE, "=", "IMPT").or(new QFilter(TEMPLATETYPE,"is null",null));
        DynamicObject  templateData = QueryServiceHelper.queryOne( BOS_IMPORTTEMPLATE,
                "id,name", filters );
        // A missing template is a hard failure with a localized message, which every
        // template-based export overload propagates.
        if(templateData ==null){


            throw new RuntimeException(ResManager.loadKDString("请配置引入引出模板！","ExportUtil_1","epm-epbs-common", new Object[0]));
        }

        return templateData;
    }

    /**
     * 生成文件名
     */
    public static String genFullFileName( String templateName, String prefix) {
        // Builds prefix, then template name, then an underscore with a four-digit year and
        // two-digit month and day, then .xlsx. For example, prefix "" and name Budget give Budget_
        // followed by eight date digits and .xlsx.
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(templateName);
        LocalDate now = LocalDate.now();
        sb.append(String.format("_%4d%02d%02d", now.getYear(), now.getMonthValue(), now.getDayOfMonth()));
        sb.append(".xlsx");
        return sb.toString();
    }

    public static String appendXlsx(String fileName){

        // A null name is returned as null, and a name already ending in .xlsx is left alone;
        // otherwise the extension is added, so report becomes report.xlsx.
        if(null!= fileName &&  !fileName.endsWith(".xlsx")){
            fileName +=".xlsx";
        }

        return fileName;
    }

    /**
     * 生成文件名
     *
     * @param template
     * @param billFormId
     * @return
     */
    public static String genFileName(Long template, String billFormId, String fileNamePrefix) {
        // Only a positive template id triggers a load. Zero, a negative id or a load that finds
        // nothing falls back to the display name of the entity behind billFormId's form config.
        // Unlike genFullFileName, no .xlsx is appended.
        StringBuilder fileName = new StringBuilder(fileNamePrefix);
        DynamicObject templateData = null;
        if (template > 0) {
            templateData = BusinessDataServiceHelper.loadSingle(template,BOS_IMPORTTEMPLATE);
        }
        if (templateData != null) {
            fileName.append(templateData.get("name"));
        } else {
            BillEntityType listEntityType = (BillEntityType)EntityMetadataCache.getDataEntityType(
                    FormMetadataCache.getFormConfig(billFormId).getEntityTypeId());
            fileName.append(listEntityType.getDisplayName());
        }
        LocalDate now = LocalDate.now();
        fileName.append(String.format("_%4d%02d%02d", now.getYear(), now.getMonthValue(), now.getDayOfMonth()));
        return fileName.toString();
    }

    public static String writeFile(Workbook wb, String fileName)  throws IOException {
        ByteArrayOutputStream outStream = null;
        ByteArrayInputStream inStream = null;
        // The whole workbook is serialized into memory, and the bytes are saved to the temp file
        // cache under the name with .xlsx ensured. The URL that saveAsUrl returns is the result.
        try {
            outStream = new ByteArrayOutputStream();
            wb.write(outStream);
            outStream.flush();
            inStream = new ByteArrayInputStream(outStream.toByteArray());
            return CacheFactory.getCommonCacheFactory().getTempFileCache().saveAsUrl(appendXlsx(fileName), inStream, 10000);
        } finally {
            // Both streams are closed in finally, including when the write or the save throws.
            if (outStream != null) {
                outStream.close();
            }
            if (inStream != null) {
                inStream.close();
            }
        }
    }

    @SuppressWarnings({ "restriction", "unchecked" })
    public static <T> T buildWriterFormat(String routeAppId,Object formId, Object template,Object extendData, Class<T> formatType) {
        T format = null;
        // The service in routeAppId's app receives formId, template, an empty string and
        // extendData, and replies with a JSON string.
        String exportJson =(String)DispatchServiceHelper.invokeBOSServiceByAppId(routeAppId, "MetadataService",
                "getExportWriter", new Object[] {formId, template,"",extendData});
        // A reply starting with [ is read as an array and its first element is used, so an empty
        // array yields null; any other reply is parsed as a single object.
        if (!StringUtils.isEmpty(exportJson) && exportJson.startsWith("[")) {
            List<T> formatArr = JSON.parseArray(exportJson, formatType);
            if (formatArr != null && !formatArr.isEmpty()) {
                format = formatArr.get(0);
            }
        } else {
            format = JSON.parseObject(exportJson, formatType);
        }
        return format;
    }

    /**
     * Column letters, with index 0 for A through 25 for Z.
     */
    private final static String[] SOURCES = {"A","B","C","D","E","F","G","H","I","J","K","L","M",
            "N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};


    /**
     * Converts a 1-based column number into spreadsheet letters. The lowest letter uses 1..26 with
     * 26 as Z, and the rest is reduced by (n-remainder)/26-1 until it turns negative. Letters are
     * collected least significant first, then reversed. So 28 gives B then A, AB; 52 gives Z then
     * A, AZ; 26 stops after Z.
     */
    public static String  getColumnLabel(int columnNo){
        StringBuilder sb = new StringBuilder(5);
        int square = columnNo;
        int remainder = square % 26;
        if(remainder==0){
            sb.append("Z");
            remainder = 26;
        }else{
            sb.append(SOURCES[remainder-1]);
        }
        while((square=(square-remainder)/26-1)>-1){
            remainder = square % 26;
            sb.append( SOURCES[remainder]);
        }
        return sb.reverse().toString();
    }


    /**
     * Exports the list's selected rows, or every row matching qf when isAll is set. Any failure is
     * logged as a failed export and shown as a tip. An empty selection without isAll returns early
     * with a tip and writes no log.
     */
    public static void exportByBillList(IFormView formView, boolean isAll,QFilter qf){
        BillList billList = formView.getControl("billlistap");
        String billFormId = billList.getBillFormId();
        Long modelId=0L;
        try {
            if (!isAll && CollectionUtils.isEmpty(billList.getSelectedRows())) {
                formView.showTipNotification(OperationMsgUtil.getBillRowTip());
                return;
            }

            Object[] ids=  billList.getSelectedRows().getPrimaryKeyValues();
            if(isAll){
                // With isAll, the selection is replaced by all primary keys of billFormId matching
                // qf's filters, or with no filter when qf is null.
                ids = QueryServiceHelper.queryPrimaryKeys(billFormId, qf!=null?qf.toArray():null, null,-1).toArray();
            }


            DynamicObject[] load = BusinessDataServiceHelper.load(ids, MetadataServiceHelper.getDataEntityType(billFormId));

            try {
                // The entity's localized display name becomes the file name. The export is routed
                // through the EPBS app and needs an import template for billFormId.
                String url = ExportUtil.export(load, AppTypeEnum.EPBS.getAppId(), billFormId,
                        MetadataServiceHelper.getDataEntityType(billFormId).getDisplayName().getLocaleValue());
                // Only a non-empty result is sent to the client as a download action.
                if(kd.bos.dataentity.utils.StringUtils.isNotEmpty(url))
                {
                    formView.getService(IClientViewProxy.class).addAction("download",url);
                }
            } catch (Exception e) {
                // Wrapped so the outer catch logs the failure and shows its message.
                throw new RuntimeException(e);
            }
            // The logged model id comes from the first property of the view's own model that
            // references epbs_model as base data. When there is no such property or no value, 0 is
            // logged.
            Optional<IDataEntityProperty> options = formView.getModel().getDataEntityType().getProperties().stream().filter(e -> e instanceof BasedataProp && ((BasedataProp) e).getBaseEntityId().equals("epbs_model")).findFirst();
            if (options.isPresent()) {
                options.get().getName();

                DynamicObject d = (DynamicObject) formView.getModel().getValue(options.get().getName());
                modelId = d == null ? 0L : d.getLong("id");
            }
            OperationLogUtil.writeLog(billFormId, OperationTypeEnum.EXPORT, OperationMsgUtil.getSucStatus(),modelId);
        } catch (Exception e) {
            OperationLogUtil.writeLog(billFormId, OperationTypeEnum.EXPORT, OperationMsgUtil.getFailStatus(),modelId);
            formView.showTipNotification(OperationMsgUtil.getExportFailMsg(e.getMessage()));
        }

    }

}
