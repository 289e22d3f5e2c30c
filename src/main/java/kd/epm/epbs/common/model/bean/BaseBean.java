/*
 * Base bean holding an id, a number and a multi-language name. The getters are public, while the
 * setters are protected, so only subclasses and classes in the same package can fill the fields;
 * getName also implements IBean.
 */
package kd.epm.epbs.common.model.bean;

import kd.bos.dataentity.entity.ILocaleString;
import kd.epm.epbs.common.bean.IBean;

/**
 * <h1> 基础Bean：id、编码、名称 </h1>
 */
public class BaseBean implements IBean {

    private long id;

    private String number;

    /** 多语言名称 */
    private ILocaleString name;

    public long getId() {
        return id;
    }

    protected void setId(long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    protected void setNumber(String number) {
        this.number = number;
    }

    @Override
    public ILocaleString getName() {
        return name;
    }

    protected void setName(ILocaleString name) {
        this.name = name;
    }
}
