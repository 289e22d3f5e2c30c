/*
 * Serializable description of one import sheet: template and sheet names, a title, notes, a header
 * map from a string key to Header, and a map from an integer key to combo-box option arrays. Both
 * maps start as empty LinkedHashMaps, so iteration follows insertion order.
 */
package kd.epm.epbs.common.fileImport.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Excel Sheet页实体
 */
public class ImportEntity implements Serializable {

    private static final long serialVersionUID = 7006021880753316076L;

    // 模板名称
    private String templateName;

    // Sheet页名称
    private String sheetName;

    // Sheet页 标题
    private String sheetTitle;

    // 备注
    private String sheetNotes;

    // 字段描述
    private Map<String, Header> sheetHeaderMap = new LinkedHashMap<>(16);

    // 下拉列表内容
    private Map<Integer, String[]> comboBoxList = new LinkedHashMap<>(16);

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getSheetName() {
        return sheetName;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public String getSheetTitle() {
        return sheetTitle;
    }

    public void setSheetTitle(String sheetTitle) {
        this.sheetTitle = sheetTitle;
    }

    public String getSheetNotes() {
        return sheetNotes;
    }

    public void setSheetNotes(String sheetNotes) {
        this.sheetNotes = sheetNotes;
    }

    /**
     * Returns the live map rather than a copy, so callers who add entries change this entity
     * directly.
     */
    public Map<String, Header> getSheetHeaderMap() {
        return sheetHeaderMap;
    }

    /**
     * Replaces the map instance; passing null leaves the getter returning null instead of the
     * default empty map.
     */
    public void setSheetHeaderMap(Map<String, Header> sheetHeaderMap) {
        this.sheetHeaderMap = sheetHeaderMap;
    }

    public Map<Integer, String[]> getComboBoxList() {
        return comboBoxList;
    }

    /**
     * Replaces the map; the order it iterates in then depends on the map type the caller supplies.
     */
    public void setComboBoxList(Map<Integer, String[]> comboBoxList) {
        this.comboBoxList = comboBoxList;
    }
}
