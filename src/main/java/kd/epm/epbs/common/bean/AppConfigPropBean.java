package kd.epm.epbs.common.bean;

import java.io.Serializable;

import kd.epm.epbs.common.configuration.enums.IAppConfigProp;

/**
 * A configuration key and its default, sent to another app's service; it is never remote there.
 */
public class AppConfigPropBean implements IAppConfigProp, Serializable {

    private static final long serialVersionUID = 1L;

    private final String key;

    private final String defaultValue;

    public AppConfigPropBean(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getDefaultValue() {
        return defaultValue;
    }
}
