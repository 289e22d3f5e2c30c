/*
 * Builds .xlsx workbooks in memory and publishes them through the platform's temporary file cache,
 * returning the string that saveAsUrl gives back. export fills one sheet per tuple, header row
 * first and data rows after it, then hands the workbook to writeFile. The two writeFile overloads
 * serialize the workbook the same way, one for the plain POI workbook type and one for the
 * streaming type. export rethrows an IOException from writing as an unchecked KDException with a
 * system error code.
 */
package kd.epm.epbs.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import kd.bos.cache.CacheFactory;
import kd.bos.dataentity.ThreeTuple;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ImportAndExportUtil {

    /**
     * 导出
     *
     * @param fileName 导出文件名称
     * @param sheets   Tuple3[sheetname,columns,values]
     */
    @SafeVarargs
    public static String export(String fileName, ThreeTuple<String, String[], List<String[]>>... sheets) {

        // 1.创建excel
        XSSFWorkbook workBook = new XSSFWorkbook();
        // 创建单元格样式
        XSSFCellStyle style = workBook.createCellStyle();
        // 设置左对齐
        style.setAlignment(HorizontalAlignment.LEFT);
        // 设置垂直居中
        style.setVerticalAlignment(VerticalAlignment.CENTER);

        // Each tuple becomes one sheet, in argument order; POI rejects a sheet name that repeats
        // an earlier one.
        for (ThreeTuple<String, String[], List<String[]>> sheet : sheets) {

            // 2.创建sheet
            XSSFSheet xssfSheet = workBook.createSheet(sheet.item1);
            // 3.1作表头
            XSSFRow headerRow = xssfSheet.createRow(0);
            String[] columnNames = sheet.item2;

            // Only the header cells get the left-aligned, vertically centred style; data cells
            // keep the default style.
            for (int i = 0; i < columnNames.length; i++) {
                XSSFCell cell = headerRow.createCell(i, CellType.STRING);
                cell.setCellValue(columnNames[i]);
                cell.setCellStyle(style);
            }

            // 3.2每一行数据
            List<String[]> datas = sheet.item3;
            for (int i = 0; i < datas.size(); i++) {
                String[] row = datas.get(i);
                // Row 0 holds the header, so data element i goes to sheet row i + 1; two data
                // arrays fill rows 1 and 2.
                int rowIndex = i + 1;
                XSSFRow xssfRow = xssfSheet.createRow(rowIndex);
                // Each data row uses its own length, so rows shorter or longer than the header are
                // written as given, and a null value becomes a blank cell.
                for (int j = 0; j < row.length; j++) {
                    XSSFCell cell = xssfRow.createCell(j, CellType.STRING);
                    cell.setCellValue(row[j]);
                }
            }
        }
        try {
            return writeFile(workBook, fileName);
        } catch (IOException ex) {
            throw new KDException(ex, BosErrorCode.systemError);
        }
    }

    /**
     * 写入临时文件缓存并返回下载地址
     *
     * @param wb workbook
     * @param fileName fileName
     * @throws IOException exception
     */
    public static String writeFile(XSSFWorkbook wb, String fileName) throws IOException {

        ByteArrayOutputStream outStream = null;
        ByteArrayInputStream inStream = null;

        try {
            outStream = new ByteArrayOutputStream();
            // The whole file is built in a byte array, so the full workbook must fit in memory;
            // its bytes are then copied into a new input stream for the cache.
            wb.write(outStream);
            outStream.flush();
            inStream = new ByteArrayInputStream(outStream.toByteArray());
            return CacheFactory.getCommonCacheFactory().getTempFileCache().saveAsUrl(fileName + ".xlsx", inStream, 10000);

        } finally {
            // Both streams are closed even when write or saveAsUrl throws, and the exception still
            // propagates to the caller.
            if (outStream != null) {
                outStream.close();
            }
            if (inStream != null) {
                inStream.close();
            }
        }
    }

    /**
     * 写入临时文件缓存并返回下载地址
     *
     * @param wb       workbook
     * @param fileName 文件名
     * @throws IOException IOexception
     */
    public static String writeFile(SXSSFWorkbook wb, String fileName) throws IOException {

        ByteArrayOutputStream outStream = null;
        ByteArrayInputStream inStream = null;

        try {
            outStream = new ByteArrayOutputStream();
            // Same steps as the XSSFWorkbook overload, typed for the streaming workbook.
            wb.write(outStream);
            outStream.flush();
            inStream = new ByteArrayInputStream(outStream.toByteArray());
            return CacheFactory.getCommonCacheFactory().getTempFileCache().saveAsUrl(fileName + ".xlsx", inStream, 10000);

        } finally {
            if (outStream != null) {
                outStream.close();
            }
            if (inStream != null) {
                inStream.close();
            }
        }

    }
}
