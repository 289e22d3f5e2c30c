/*
 * Checks form data for empty values and builds a localized cannot-be-empty message naming the
 * offending fields. One validate path checks every field the entity marks as mandatory; another
 * checks only the control keys passed in. Both return an empty Optional when nothing is empty. The
 * validateFail2ShowTips variants show the message as a tip on the view and return true on failure.
 * Emptiness is decided by isNull against the model's current values.
 */
package kd.epm.epbs.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.form.IFormView;
import kd.bos.orm.util.StringUtils;

public class ControlValIfNullUtil {

    public static Optional<String> validate(IFormView view) {
        return validate(view.getModel());
    }

    //验证不通过则提示
    public static boolean validateFail2ShowTips(IFormView view) {
        Optional<String> s = validate(view.getModel());
        if (s.isPresent()) {
            view.showTipNotification(s.get());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only FieldProp, BasedataProp and MulBasedataProp properties can count as mandatory; any
     * other property type is skipped. Display names are wrapped in double quotes and joined with
     * commas, so two empty required fields Name and Code give "Name","Code" inside the message.
     */
    public static Optional<String> validate(IDataModel dataModel) {
        List<String> list = dataModel.getDataEntityType()
                .getAllFields()
                .values()
                .stream()
                .filter(e -> {
                    boolean isMustInput = false;
                    if (e instanceof FieldProp) {
                        isMustInput = ((FieldProp) e).isMustInput();
                    } else if (e instanceof BasedataProp) {
                        isMustInput = ((BasedataProp) e).isMustInput();
                    }else if(e instanceof MulBasedataProp){
                        isMustInput =  ((MulBasedataProp) e).isMustInput();
                    }
                    if (isMustInput) {
                        return isNull(dataModel, e.getName());
                    } else {
                        return false;
                    }
                }).map(e -> "\"" + e.getDisplayName().getLocaleValue() + "\"")
                .collect(Collectors.toList());

        return list.isEmpty() ? Optional.empty() : Optional.of(getMessage(String.join(",", list)));
    }

    /**
     * 验证指定的控件值是否为空
     *
     * @param controlKeys 控件标识
     */
    public static Optional<String> validate(IFormView view, String... controlKeys) {
        // Unlike the all-fields check, display names here are not quoted, and they appear in the
        // order the keys were passed. Each empty key is looked up in the entity's field map to get
        // its display name.
        Map<String, IDataEntityProperty> fields = view.getModel().getDataEntityType().getFields();
        List<String> list = new ArrayList<>(controlKeys.length);
        for (String controlKey : controlKeys) {
            if (isNull(view.getModel(), controlKey)) {
                list.add(fields.get(controlKey).getDisplayName().getLocaleValue());
            }
        }
        return list.isEmpty() ? Optional.empty() : Optional.of(getMessage(String.join(",", list)));
    }

    //验证不通过则提示
    public static boolean validateFail2ShowTips(IFormView view, String... controlKeys) {
        Optional<String> s = validate(view, controlKeys);
        if (s.isPresent()) {
            view.showTipNotification(s.get());
            return true;
        } else {
            return false;
        }
    }

    /**
     * A value counts as empty when it is null, when StringUtils.isEmpty reports it empty, or when
     * it is a multilingual OrmLocaleValue whose value for the current locale is empty.
     */
    private static boolean isNull(IDataModel model, String controlKey) {
        Object value = model.getValue(controlKey);
        if (value == null || StringUtils.isEmpty(value)) {
            return true;
        } else if (value instanceof OrmLocaleValue) {
            if (StringUtils.isEmpty(((OrmLocaleValue) value).getLocaleValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The joined field names fill the %s placeholder of the localized resource
     * ControlValIfNullUtil_1.
     */
    private static String getMessage(String e) {
        return ResManager.loadKDString("%s等不能为空。", "ControlValIfNullUtil_1", "epm-epbs-common", new Object[] { e });
    }

}
