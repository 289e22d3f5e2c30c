/*
 * Holds a default text, a resource id, a system type and optional format arguments, and resolves
 * them through ResManager each time text is requested, so every holder keeps a recipe rather than
 * fixed text. getDescription goes through the same loading path as loadKDString, and the setters
 * let a holder change the text or arguments later. transformBosBridge uses reflection to build an
 * instance of the platform class of the same simple name from the same three values.
 */
package kd.epm.epbs.common.enums;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.epm.epbs.common.util.ReflectUtils;

/**
 *
 * 用来解耦提示类型枚举中的资源文件加载方式
 *
 */
public class MultiLangEnumBridge {

    /**
     * 资源文本
     */
    private String description;

    /**
     * 解析资源项标识
     */
    private String resourceID;

    /**
     * 系统类型，如 bos，epm
     */
    private String systemType;

    /**
     * 语言包替换变量
     */
    private Object[] args;

    /**
     * Leaves resourceID and systemType null, so loading passes nulls to ResManager.
     */
    public MultiLangEnumBridge(String description) {
        this.description = description;
    }

    public MultiLangEnumBridge(String description, String resourceID, String systemType) {
        this.description = description;
        this.resourceID = resourceID;
        this.systemType = systemType;
    }

    public MultiLangEnumBridge(String description, String resourceID, String systemType, Object... args) {
        this.description = description;
        this.resourceID = resourceID;
        this.systemType = systemType;
        this.args = args;
    }

    /**
     * 加载文本描述
     */
    public String loadKDString(){
        // args stays null unless the varargs constructor or setArgs supplied it.
        return ResManager.loadKDString(description, this.getResourceID(), getSystemType(), args);
    }


    /**
     * args is not used here, so any placeholders are not filled in the locale string.
     */
    public LocaleString getLocaleString() {
        return ResManager.getLocaleString(description, this.getResourceID(), getSystemType());
    }

    public String getDescription() {
        return loadKDString();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getResourceID() {
        return resourceID;
    }

    public String getSystemType() {
        return systemType;
    }

    /**
     * 将当前资源对象转换为底层的多语言对象 可进行原样替换
     */
    public Object transformBosBridge() {
        // args is not passed to the new object.
        return ReflectUtils.newInstance("kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge", description, this.getResourceID(), this.getSystemType());
    }

    public Object[] getArgs() {
        return args;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }
}
