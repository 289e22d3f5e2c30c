/*
 * Exposes a localized name and a string form of it, which is empty when getName returns null and
 * otherwise the name's toString.
 */
package kd.epm.epbs.common.bean;

import kd.bos.dataentity.entity.ILocaleString;

/**
 * 封装基础属性的抽象接口
 */
public interface IBean {

    @Deprecated
    ILocaleString getName();

    default String getNameString() {
        ILocaleString localeString = getName();
        if (localeString != null) {
            return localeString.toString();
        }
        return "";
    }
}
