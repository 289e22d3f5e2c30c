/*
 * Loads permission-item mappings from classpath CSV or Excel files. The result maps source form id
 * to operation key to a PermItemBean holding the target form id and the permission item.
 * genPermItems sends each path to readCSV or readEXCEL by its extension and merges the results.
 */
package kd.epm.epbs.common.configuration.factory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.util.StringUtils;
import kd.epm.epbs.common.bean.PermItemBean;
import kd.epm.epbs.common.util.ThrowableHelper;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * <p>
 *  操作权限项加载工厂
 * </p>
 */
public class PermItemFactory {

    private static final Log log = LogFactory.getLog(PermItemFactory.class);

    /**
     * Paths are split on ';' and blanks are skipped. putAll means a source form id found in a
     * later file replaces the whole inner map from an earlier file instead of adding to it.
     */
    public static Map<String, Map<String,PermItemBean>> genPermItems(String filePath){
        Map<String, Map<String,PermItemBean>> map = new HashMap<>(16);
        String[] filePaths = filePath.split(";");
        for(String path : filePaths){
            if(StringUtils.isNotEmpty(path)){
                if(path.toLowerCase(Locale.ENGLISH).endsWith(".csv")){
                    map.putAll(readCSV(path));
                }else{
                    map.putAll(readEXCEL(path));
                }
            }
        }
        return map;
    }

    /**
     * Skips a header line, then reads columns as source form, operation key, target form and
     * permission item, split on plain commas with no quoting. A blank source form or operation key
     * falls back to the target form or permission item. Rows lacking either of the last two are
     * dropped: "a,b,," splits to two columns because trailing empty fields are removed. A missing
     * resource fails when the reader opens and surfaces as KDBizException.
     */
    public static Map<String, Map<String,PermItemBean>> readCSV(String filePath){
        Map<String, Map<String,PermItemBean>> map = new HashMap<>();
        try (InputStream in = PermItemFactory.class.getClassLoader().getResourceAsStream(filePath);
             BufferedReader br = new BufferedReader(new InputStreamReader(in))){
            String DELIMITER = ",";
            String line = br.readLine();
            while ((line = br.readLine()) != null) {
                String[] columns = line.split(DELIMITER);
                if(columns.length < 4 || StringUtils.isEmpty(columns[2]) || StringUtils.isEmpty(columns[3])){
                    continue;
                }
                if(StringUtils.isEmpty(columns[0])){
                    columns[0] = columns[2];
                }
                if(StringUtils.isEmpty(columns[1])){
                    columns[1] = columns[3];
                }
                map.computeIfAbsent(columns[0], k -> new HashMap<>(4))
                        .put(columns[1], new PermItemBean(columns[2], columns[3]));
            }
        } catch (Exception e){
            log.error("load added permission error:", filePath);
            throw new KDBizException(ThrowableHelper.toString(e));
        }
        return map;
    }

    /**
     * Reads only the first sheet and skips row 0 as a header; getLastRowNum is zero-based, hence
     * the inclusive bound. Unlike the CSV reader, a missing resource returns an empty map, a blank
     * operation key is stored as "", and no column fallback applies.
     */
    public static Map<String, Map<String,PermItemBean>> readEXCEL(String filePath){
        Map<String, Map<String,PermItemBean>> map = new HashMap<>();
        try (InputStream in = PermItemFactory.class.getClassLoader().getResourceAsStream(filePath)) {
            if (null != in) {
                try (XSSFWorkbook book = new XSSFWorkbook(in)) {
                    XSSFSheet sheet = book.getSheetAt(0);
                    XSSFRow row = null;
                    int rowCount = sheet.getLastRowNum();
                    for (int rowIndex = 1; rowIndex <= rowCount; rowIndex++) {
                        row = sheet.getRow(rowIndex);
                        if (row != null) {
                            String srcFormId = getValue(row.getCell(0));
                            String operationKey = getValue(row.getCell(1));
                            String targetFormId = getValue(row.getCell(2));
                            String permItem = getValue(row.getCell(3));
                            if (!StringUtils.isEmpty(srcFormId) && !StringUtils.isEmpty(targetFormId) && !StringUtils.isEmpty(permItem)) {
                                map.computeIfAbsent(srcFormId, k -> new HashMap<>(4)).put(operationKey,
                                        new PermItemBean(targetFormId, permItem));
                            }
                        }
                    }
                }
            } else {
                log.error("load added permission error:", filePath);
                return Collections.emptyMap();
            }
        }catch(IOException ex){
            // Read errors are logged, and the rows gathered so far are returned.
            log.error("load budget permission error:", ex);
        }
        return map;

    }
    /**
     * Absent or blank cells give ""; cells must hold text, since POI's getStringCellValue throws
     * on numeric cells.
     */
    private static String getValue(XSSFCell cell) {
        String value =  "";
        if (cell != null) {
            value = cell.getStringCellValue();
        }
        return StringUtils.isNotEmpty(value) ? value.trim() : value;
    }
}
