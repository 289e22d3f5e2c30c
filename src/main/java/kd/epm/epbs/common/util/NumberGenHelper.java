/*
 * Produces numbers for records of one entity. genCode asks the configured code rule service for a
 * fresh number. copyCode and copyCodeWithDefault derive a free copy number from an existing one by
 * appending "-copy" and, if needed, a counter, and check each candidate against stored records.
 * The copy methods first read the entity's number property to learn its maximum length, keeping
 * the property in numberProp, and then call copy.
 */
package kd.epm.epbs.common.util;

import java.util.function.Supplier;

import kd.bos.coderule.api.CodeRuleInfo;
import kd.bos.coderule.api.ICodeRuleService;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.property.TextProp;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * @ClassName kd.epm.epbs.common.util.NumberGenHelper
 * @Description 编码生成
 */
public class NumberGenHelper {
	private String entityNumber;
	/**
	 * Five characters long, matching the five characters copy reserves at the end of the number.
	 */
	private String suffix = "-copy";
	private TextProp numberProp;

	public NumberGenHelper(String entityNumber) {
		this.entityNumber = entityNumber;
	}
	/**
	 * Evaluates the rule against a blank new object of the entity and returns null when no code
	 * rule is found.
	 */
	public String genCode() {
		ICodeRuleService codeRuleService = CodeRuleUtil.getCodeRuleService();
		DynamicObject dynamicObject = BusinessDataServiceHelper.newDynamicObject(this.entityNumber);
		CodeRuleInfo codeRule = codeRuleService.getCodeRule(this.entityNumber, dynamicObject, null);
		String number = null;
		if (codeRule != null) {
			number = codeRuleService.getNumber(codeRule, dynamicObject);
		}
		return number;
	}
	
	public String copyCode(String number) {
		return copyCodeWithDefault(number, () -> null);
	}

	public String copyCodeWithDefault(String number, Supplier<String> supplier) {
		BasedataEntityType dataEntityType = (BasedataEntityType) MetadataServiceHelper.getDataEntityType(this.entityNumber);
		String numberProperty = dataEntityType.getNumberProperty();
		this.numberProp = (TextProp) dataEntityType.findProperty(numberProperty);
		String copy = copy(number, this.numberProp.getMaxLenth());
		// Null means copy found no free candidate; only then is the supplier used, and copyCode's
		// supplier yields null again.
		if (copy == null && supplier != null) {
			return supplier.get();
		}
		return copy;
	}

	/**
	 * Five characters are kept for the suffix. With maxSize 20, "AB" gives "AB-copy". If that is
	 * taken, "AB-copy0" through "AB-copy12" are tried, since the loop bound is 20 − 7 = 13, and
	 * null follows if all exist. An 18-character number is cut to 15 plus the suffix, which makes
	 * 20 characters. If that is taken, the call repeats with maxSize 19, 18 and so on, and null is
	 * returned once maxSize reaches 10.
	 */
	protected String copy(String number, int maxSize) {

		String newNumber = (number.length() >= maxSize - 5 ? number.substring(0, maxSize - 5) : number) + suffix;
		if (!QueryServiceHelper.exists(this.entityNumber, new QFilter("number", "=", newNumber).toArray())) {
			return newNumber;
		} else if (maxSize > newNumber.length()) {
			for (int i = 0; i < maxSize - newNumber.length(); i++) {
				if (!QueryServiceHelper.exists(this.entityNumber,
						new QFilter("number", "=", newNumber + i).toArray())) {
					return newNumber + i;
				}
			}
		} else if(maxSize > 10){
			return copy(number, maxSize-1);
		}
		return null;
	}
}
