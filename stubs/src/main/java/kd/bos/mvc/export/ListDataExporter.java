// Stand-in for the platform's list exporter: writes the bills it is given into an xlsx (POI) under a header of the
// format's field keys (row 0) and captions (row 1), and saves it through the temp-file cache.
package kd.bos.mvc.export;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.cache.CacheFactory;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicComplexProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.service.metadata.export.ExportWriterFormat;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ListDataExporter {

    private final XSSFWorkbook workbook = new XSSFWorkbook();
    private final Sheet sheet;

    public ListDataExporter(String formId, List<ExportWriterFormat> formats, boolean exportAll, String entityId) {
        sheet = workbook.createSheet(formId);
        List<String> keys = formats.get(0).getFieldKeys();
        for (int col = 0; col < keys.size(); col++) {
            cell(0, col, keys.get(col));
            cell(1, col, formats.get(0).getCaptions().get(col));
        }
    }

    /** References of the bill are written as their number. */
    public void handleData(JSONObject bill, DynamicObjectType type, DynamicObject data) {
        for (IDataEntityProperty p : type.getProperties()) {
            if (p instanceof DynamicComplexProperty && data.get(p.getName()) != null) {
                bill.put(p.getName(), ((DynamicObject) data.get(p.getName())).getString("number"));
            }
        }
    }

    /** Writes the bill from rowIndex on, one row per entry row; returns the rows written. */
    public int writeData(JSONObject bill, int rowIndex, ExportWriterFormat format, boolean isTemplate, String fileName,
            boolean isAppend) {
        int rows = 1;
        List<String> keys = format.getFieldKeys();
        for (int col = 0; col < keys.size(); col++) {
            String[] path = keys.get(col).split("\\.", 2);
            if (path.length > 1 && bill.get(path[0]) instanceof JSONArray) {
                JSONArray entries = bill.getJSONArray(path[0]);
                for (int i = 0; i < entries.size(); i++) {
                    cell(rowIndex + i, col, entries.getJSONObject(i).get(path[1]));
                }
                rows = Math.max(rows, entries.size());
            } else {
                cell(rowIndex, col, bill.get(keys.get(col)));
            }
        }
        return rows;
    }

    /** Saves the workbook under the file name and returns its URL. */
    public String flush(String fileName, int timeoutSeconds) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.write(out);
        workbook.close();
        return CacheFactory.getCommonCacheFactory().getTempFileCache().saveAsUrl(fileName,
                new ByteArrayInputStream(out.toByteArray()), timeoutSeconds);
    }

    private void cell(int rowIndex, int col, Object value) {
        if (value != null) {
            Row row = sheet.getRow(rowIndex) == null ? sheet.createRow(rowIndex) : sheet.getRow(rowIndex);
            row.createCell(col).setCellValue(value.toString());
        }
    }
}
