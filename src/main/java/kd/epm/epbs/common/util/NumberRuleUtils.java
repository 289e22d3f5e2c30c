/*
 * Validates record numbers. Format is checked by regular expression, emptiness against the form
 * model, and duplicates by querying stored records of the entity. Checkers that take a view show a
 * tip notification themselves before returning. Checkers that take a String only return the result
 * and leave the message text to the getMessage methods. checkBillNumber chains the form check and
 * the duplicate query, while checkNumberV2 adds dots, a length limit and reserved words to the
 * plain rule.
 */
package kd.epm.epbs.common.util;

import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.BasedataEntityType;
import kd.bos.form.IFormView;
import kd.bos.mvc.base.BaseView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.StringUtils;

public class NumberRuleUtils {

	/**
	 * Accepts one or more ASCII letters, digits, underscores or hyphens, not beginning with an
	 * underscore: "A-1" passes, while "_A" and "a.b" fail. The pattern is compiled on every call.
	 */
	public static boolean checkNumber(String number) {
		String regEx = "^(?!_)[A-Za-z0-9_-]+$";
		Pattern pattern = Pattern.compile(regEx);
		Matcher matcher = pattern.matcher(number);
		// 编码不能以点开头
		return matcher.matches() && !number.startsWith(".") && !number.startsWith("_");
	}

	public static String getMessage() {
		return ResManager.loadKDString("编码不可包含半角数字、半角字母、半角横线和半角下划线以外的字符，请修改后重试。", "NumberRuleUtils_1",
				"epm-epbs-common");
	}

	/**
	 * Reads the number field from the view's model. For a BaseView the field name comes from the
	 * entity's metadata, and an entity without a number property passes unchecked. Returns false
	 * after showing a tip when the value is empty or fails the format rule.
	 */
	public static boolean checkNumber(IFormView formView) {
		String number = "number";
		if (formView instanceof BaseView) {
			BasedataEntityType dataEntityType = (BasedataEntityType) MetadataServiceHelper.getDataEntityType(formView.getEntityId());
			number = dataEntityType.getNumberProperty();
			if (number == null) {
				return true;
			}
		}
		String val = (String) formView.getModel().getValue(number);
		if (StringUtils.isEmpty(val)) {
			formView.showTipNotification(ResManager.loadKDString("编码不能为空。", "NumberRuleUtils_5", "epm-epbs-common"));
			return false;
		} else if (!checkNumber(val)) {
			formView.showTipNotification(getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Returns true, after showing a tip, when another stored record has the same number. In EDIT
	 * status the current record's own primary key value is excluded, so saving it unchanged is not
	 * a duplicate. Entities without a number property report no duplicate.
	 */
	public static boolean checkIfRepeat(BaseView baseView) {
		BasedataEntityType dataEntityType = (BasedataEntityType) MetadataServiceHelper.getDataEntityType(baseView.getEntityId());
		String number = dataEntityType.getNumberProperty();
		if (StringUtils.isEmpty(number)) {
			return false;
		}
		DynamicObject dy = (DynamicObject) baseView.getModel().getDataEntity();
		QFilter qFilter = new QFilter(number, "=", dy.getString(number));
		if (baseView.getFormShowParameter().getStatus().equals(OperationStatus.EDIT)) {
			qFilter.and("id", "!=", dy.get(dataEntityType.getPrimaryKey().getName()));
		}
		Optional<String> optional = checkIfRepeat(dataEntityType.getName(), qFilter.toArray());
		if (optional.isPresent()) {
			baseView.showTipNotification(optional.get());
			return true;
		}
		return false;
	}

	/**
	 * The id exclusion is always added, so pkId identifies the record that may keep its own
	 * number.
	 */
	public static Optional<String> checkIfRepeat(String entityNumber, String numberval, Object pkId) {
		BasedataEntityType dataEntityType = (BasedataEntityType) MetadataServiceHelper.getDataEntityType(entityNumber);
		QFilter qFilter = new QFilter(dataEntityType.getNumberProperty(), "=", numberval);
		qFilter.and("id", "!=", pkId);
		return checkIfRepeat(entityNumber, qFilter.toArray());
	}

	/**
	 * A present Optional carries the localized duplicate message; an empty one means no stored
	 * record matched the filters.
	 */
	public static Optional<String> checkIfRepeat(String entityNumber, QFilter[] qFilters) {
		if (QueryServiceHelper.exists(entityNumber, qFilters)) {
			return Optional.of(ResManager.loadKDString("编码已存在。", "NumberRuleUtils_4", "epm-epbs-common"));
		}
		return Optional.empty();
	}

	/**
	 * 校验单据唯一性
	 * 
	 * @param view
	 * @param entityNumber
	 * @param pkId
	 *            修改时传入
	 * @return
	 */
	public static boolean checkBillNumber(IFormView view, String entityNumber, Object pkId) {

		// The duplicate query runs only when the format check passed. A null pkId, as for a new
		// record, excludes no record. Returns true only when both checks pass.
		if (checkNumber(view)) {

			QFilter qFilter = new QFilter("number", "=", (String) view.getModel().getValue("number"));
			if (pkId != null) {
				qFilter.and("id", "!=", pkId);
			}
			Optional<String> s = checkIfRepeat(entityNumber, qFilter.toArray());
			if (s.isPresent()) {
				view.showTipNotification(s.get());
				return false;
			}
		} else {
			return false;
		}
		return true;
	}
	/**
	 * Requires at least one character, all of them ASCII letters: "abc" passes, while "ab1" and ""
	 * fail.
	 */
	public static boolean checkShortNumber(String number) {
		String regEx = "^[A-Za-z]+$";
		Pattern pattern = Pattern.compile(regEx);
		Matcher matcher = pattern.matcher(number);
		return matcher.matches();
	}
	public static String getShrotNumberMessage() {
		return ResManager.loadKDString("简码只能包含字母，请修改后重试。", "NumberRuleUtils_2",
				"epm-epbs-common");
	}

	/**
	 * Examples: "1.2" passes, while "a..b", "-a", "ALL" and any 51-character value fail.
	 */
	public static boolean checkNumberV2(String number) {
		// Like checkNumber, but also allows dots, and takes 1 to 50 characters not starting with a
		// hyphen. A leading dot, a leading underscore, ".." anywhere and reserved words are rejected
		// afterwards.
		String regEx = "^(?![_-])[A-Za-z0-9_.-]{1,50}$";
		Pattern pattern = Pattern.compile(regEx);
		Matcher matcher = pattern.matcher(number);
		// 编码不能以点开头
		return matcher.matches() && !number.startsWith(".") && !number.startsWith("_")
				&& !number.contains("..") && checkKeyWords(number);
	}
	public static String getMessageV2() {
		return ResManager.loadKDString("只可包含半角数字、半角字母、半角小数点、半角横线，" +
						"不可以小数点、半角横线开头，小数点不可连续，以及多维库保留字段all、other、none（不区分大小写，最长50个字符），" +
						"请修改后重试。", "NumberRuleUtils_3",
				"epm-epbs-common");
	}



	//校验稀疏矩阵预留字段
	public static boolean checkKeyWords(String number){
		// Comparison ignores case, so "None" is rejected while "nones" passes. Returns false for a
		// reserved word.
		boolean flag = true;
		if(number.equalsIgnoreCase("all") ||number.equalsIgnoreCase("other") ||number.equalsIgnoreCase("none")
		||number.equalsIgnoreCase("null")){
			flag = false;
		}
		return flag;
	}

}
