/*
 * Builds a FormShowParameter for opening a form and returns it without showing it. It sets the
 * form id and show type, then applies caption, custom parameters, close callback and root page id,
 * each one only when it is given.
 */
package kd.epm.epbs.common.util;

import java.util.Map;
import java.util.Objects;

import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.util.StringUtils;

public class FormShowParameterUtil {
    public static FormShowParameter getFormShowParameter(String formId, ShowType value,
                                                         String caption, CloseCallBack closeCallBack, String rootPageId,
                                                         Object param){
        FormShowParameter formShowParameter = new FormShowParameter();
        formShowParameter.setFormId(formId);
        formShowParameter.getOpenStyle().setShowType(value);
        if (StringUtils.isNotEmpty(caption)){
            formShowParameter.setCaption(caption);
        }
        if (Objects.nonNull(param)){
            // A Map is passed to setCustomParams as a whole. Any other object, such as a model id
            // 42L, is stored twice, under KEY_MODEL_ID and under "model".
            if (param instanceof Map){
                formShowParameter.setCustomParams((Map) param);
            }else {
                formShowParameter.setCustomParam(FormConstant.KEY_MODEL_ID, param);
                formShowParameter.setCustomParam("model", param);
            }
        }
        if (Objects.nonNull(closeCallBack)){
            formShowParameter.setCloseCallBack(closeCallBack);
        }
        if (StringUtils.isNotEmpty(rootPageId)){
            formShowParameter.setRootPageId(rootPageId);
        }
        return formShowParameter;
    }

}
