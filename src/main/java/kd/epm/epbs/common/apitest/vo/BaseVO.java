/*
 * Holds a name and a description as a plain data object; the name can be set only through the
 * two-argument constructor, while the description can also be changed later through its setter.
 */
package kd.epm.epbs.common.apitest.vo;

/**
 * 表示 名称与描述 的公共数据实体。
 *
 */
public class BaseVO {

    private String name;

    private String description;

    public BaseVO() {
    }

    public BaseVO(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
