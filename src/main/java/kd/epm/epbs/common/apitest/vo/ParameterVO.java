/*
 * Describes one parameter or return value: its name and description, the simple and fully
 * qualified type name, an optional example and date-time format, and a model flag. When the type
 * is a model, modelFields holds one nested ParameterVO per field, so a parameter can form a tree
 * of any depth.
 */
package kd.epm.epbs.common.apitest.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 表示 Parameter 的数据实体。
 *
 */
public class ParameterVO extends BaseVO {

    private String example;

    private String className;

    private String fullClassName;

    private String dateTimeFormat;

    private boolean model;

    /**
     * Only the constructors that take arguments create this list, empty; the no-argument
     * constructor leaves it null.
     */
    private List<ParameterVO> modelFields;

    public ParameterVO() {
    }

    public ParameterVO(String name, String description, String className, String fullClassName) {
        super(name, description);
        this.className = className;
        this.fullClassName = fullClassName;
        this.modelFields = new ArrayList<>();
    }

    /**
     * Delegates first so the field list is created, then adds the example on top.
     */
    public ParameterVO(String name, String description, String example, String className, String fullClassName) {
        this(name, description, className, fullClassName);
        this.example = example;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public String getClassName() {
        return className;
    }

    public boolean isModel() {
        return model;
    }

    public void setModel(boolean model) {
        this.model = model;
    }

    public List<ParameterVO> getModelFields() {
        return modelFields;
    }

    public void setModelFields(List<ParameterVO> modelFields) {
        this.modelFields = modelFields;
    }

    public String getFullClassName() {
        return fullClassName;
    }

    public String getDateTimeFormat() {
        return dateTimeFormat;
    }

    public void setDateTimeFormat(String dateTimeFormat) {
        this.dateTimeFormat = dateTimeFormat;
    }
}
