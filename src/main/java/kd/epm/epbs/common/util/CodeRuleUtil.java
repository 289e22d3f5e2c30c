/*
 * Obtains document numbers from the platform code rule service. Each call looks up the service by
 * name, builds an empty data object of the given entity and optionally fills one property. It then
 * passes the object to getNumber, so rules that depend on that property can read it.
 */
package kd.epm.epbs.common.util;

import kd.bos.coderule.api.ICodeRuleService;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.service.ServiceFactory;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.TimeServiceHelper;

public class CodeRuleUtil {

	public static ICodeRuleService getCodeRuleService() {
		return (ICodeRuleService) ServiceFactory.getService("ICodeRuleService");
	}

	public static String getCodeRuleNumber(String entityNumber, String property) {
		ICodeRuleService service = (ICodeRuleService) ServiceFactory.getService("ICodeRuleService");
		DynamicObject dy = BusinessDataServiceHelper.newDynamicObject(entityNumber);
		if (property != null) {
			dy.set(property, TimeServiceHelper.now());
		}
		return service.getNumber(entityNumber, dy, null);
	}

	/**
	 * The explicit propertyValue wins when both it and property are non-null. With property alone,
	 * the current server time is set, as in the two-argument overload; with property null, nothing
	 * is set.
	 */
	public static String getCodeRuleNumber(String entityNumber, String property, String propertyValue) {
		ICodeRuleService service = (ICodeRuleService) ServiceFactory.getService("ICodeRuleService");
		DynamicObject dy = BusinessDataServiceHelper.newDynamicObject(entityNumber);
		if (property != null && propertyValue != null) {
			dy.set(property, propertyValue);
		} else if (property != null) {
			dy.set(property, TimeServiceHelper.now());
		}

		return service.getNumber(entityNumber, dy, null);
	}
}
