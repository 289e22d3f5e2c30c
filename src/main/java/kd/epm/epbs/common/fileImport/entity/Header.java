/*
 * Plain serializable holder describing one import-template column: its display header, a tips text
 * and a column number. Instances get filled through the constructors or setters, and no check is
 * made on any value.
 */
package kd.epm.epbs.common.fileImport.entity;

import java.io.Serializable;

/**
 * 字段描述
 */
public class Header  implements Serializable {
    private static final long serialVersionUID = 4049697915886816656L;

    // 字段中文名
    private String header;

    // 字段描述信息
    private String tips;

    // 列号
    private String columnNum;

    public Header() {
    }

    /**
     * The column number stays null with this constructor, so callers that need getColumnNum must
     * use the three-argument form or setColumnNum.
     */
    public Header(String header, String tips) {
        this.header = header;
        this.tips = tips;
    }

    public Header(String columnNum, String header, String tips) {
        this.columnNum = columnNum;
        this.header = header;
        this.tips = tips;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getColumnNum() {
        return columnNum;
    }

    public void setColumnNum(String columnNum) {
        this.columnNum = columnNum;
    }
}
