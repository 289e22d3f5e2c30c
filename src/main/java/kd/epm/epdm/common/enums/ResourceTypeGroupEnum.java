/*
 * Defines resource-type groups whose identifying value comes from configuration rather than a
 * constant. DataModel reads its value from the EPDM app's configuration on every call and gives
 * its label through a bridge. get finds the group whose current value equals the given string and
 * throws a KDBizException naming that string otherwise.
 */
package kd.epm.epdm.common.enums;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.epm.epbs.common.configuration.enums.AppConfigPropEnum;
import kd.epm.epbs.common.configuration.factory.ConfigurationContext;
import kd.epm.epbs.common.enums.MultiLangEnumBridge;

public enum ResourceTypeGroupEnum {
	/**
	 * 数据模型
	 */
	DataModel {
		@Override
		public String value() {
			// The value is loaded on each call rather than cached, so get compares against the
			// current configuration every time.
			return ConfigurationContext.INSTANCE.loadProp(kd.epm.epbs.common.enums.AppTypeEnum.EPDM.getAppNum(), AppConfigPropEnum.RESOURCE_TYPE_DATAMODEL);
		}

        @Override
        public String loadKDString() {
            return new MultiLangEnumBridge("数据模型","ResourceTypeGroupEnum_1","epm-epbs-common").getLocaleString().getLocaleValue();
        }
    };
	public abstract String value();//资源类型分组
    public abstract String loadKDString();//多语言描述分组
	public static ResourceTypeGroupEnum get(String group){
		for(ResourceTypeGroupEnum resourceTypeGroupEnum : ResourceTypeGroupEnum.values()){
			if(resourceTypeGroupEnum.value().equals(group)){
				return resourceTypeGroupEnum;
			}
		}
		String s = ResManager.loadKDString("获取资源类型分组名称的参数错误，不支持翻译%s", "ResourceTypeGroupEnum_2", "epm-epbs-common", new Object[0]);
		throw new KDBizException(String.format(s, group));
	}
}
