/*
 * Static helpers that open platform forms and list pickers from a form plugin. Every helper builds
 * a show parameter, sets its style, custom params, optional close callback and optional QFilter
 * list, then hands it to the plugin's view. The showForm overloads all end in the eight-argument
 * version, which gets its base parameter from getFormShowParameter. closedResourceSelector handles
 * the close event on the caller's side, writing a returned id back into the model.
 */
package kd.epm.epbs.common.form;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.StyleCss;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListFilterParameter;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.util.StringUtils;
import kd.epm.epbs.common.util.D;

public class FormOpener {
    public FormOpener() {
    }

    /**
     * Keeps the close button shown; only the pageId and show type come from the caller.
     */
    public static void showForm(AbstractFormPlugin form, String entity, String caption, Map<String, Object> params, String callback, ShowType showType, String pageId) {
        showForm(form, entity, caption, params, callback, true, showType, pageId);
    }

    /**
     * 打开从表单
     *
     * @param form     主表单
     * @param entity   要打开的表单ID
     */
    public static void showForm(AbstractFormPlugin form, String entity, String caption, Map<String, Object> params, String callback, ShowType showType) {
        // Same as the caller-typed overload, but with a null pageId, so the platform assigns one.
        showForm(form, entity, caption, params, callback, true, showType, null);
    }

    /**
     * Defaults to a modal dialog with a close button and no fixed pageId.
     */
    public static void showForm(AbstractFormPlugin form, String entity, String caption, Map<String, Object> params, String callback) {
        showForm(form, entity, caption, params, callback, true, ShowType.Modal, null);
    }

    /**
     * 打开从表单
     *
     * @param form      主表单
     * @param entity    要打开的表单ID
     */
    public static void showForm(AbstractFormPlugin form, String entity, String caption, Map<String, Object> params, String callback, boolean showClose, ShowType showType, String pageId) {
        // Form id, custom params, caption and the optional close callback are set inside
        // getFormShowParameter before the settings below are applied.
        FormShowParameter p = getFormShowParameter(form, entity, caption, params, callback);
        // The page id is set only when one is given, so a null keeps whatever id the platform
        // would generate.
        if (pageId != null) {
            p.setPageId(pageId);
        }
        p.setShowClose(showClose);
        p.getOpenStyle().setShowType(showType);
        form.getView().showForm(p);
    }


    public static void closedResourceSelector(AbstractFormPlugin form, ClosedCallBackEvent evt) {
        // Any other action id is ignored, so this is safe to call from a plugin's general
        // closed-callback handler.
        if ("resource_select_closed_key".equals(evt.getActionId())) {
            @SuppressWarnings("unchecked")
            Map<String, Object> returnData = (Map<String, Object>) evt.getReturnData();
            // A null return, as when the picker is closed without choosing, leaves the model
            // unchanged.
            if (returnData != null) {
                // The key of the model field to write comes from the returned customData entry,
                // and the value written is the returned id.
                form.getView().getModel().setValue(D.s(returnData.get("customData")), returnData.get("id"));
            }
        }
    }

    /**
     * 通用单据列表打开
     *
     * @param callback 回调方法
     */
    public static void openBaseList(AbstractFormPlugin form, String fromId, Map<String, Object> params, String width, String height, List<QFilter> qFilters, String callback) {
        // Opens the list modally with no title, using the caller's size and any filters.
        ListShowParameter formShowParameter = new ListShowParameter();
        formShowParameter.getOpenStyle().setShowType(ShowType.Modal);
        formShowParameter.setShowTitle(false);
        StyleCss css = new StyleCss();
        // Height is checked before width, so when both are empty the height message is the one
        // thrown, and nothing has been shown yet.
        if (StringUtils.isEmpty(height)) {
            throw new KDBizException(ResManager.loadKDString("请设置弹窗高度。", "FormOpener_1", "epm-epbs-common", new Object[0]));
        }
        if (StringUtils.isEmpty(width)) {
            throw new KDBizException(ResManager.loadKDString("请设置弹窗宽度。", "FormOpener_2", "epm-epbs-common", new Object[0]));
        }
        // A bare number becomes pixels, for example "600" turns into "600px", while "80%" or
        // "600px" stays as it is.
        if (!height.endsWith("px") && !height.endsWith("%")) {
            height = height + "px";
        }
        if (!width.endsWith("px") && !width.endsWith("%")) {
            width = width + "px";
        }
        css.setHeight(height);
        css.setWidth(width);
        formShowParameter.getOpenStyle().setInlineStyleCss(css);
        formShowParameter.setBillFormId(fromId);
        // Params are set even when null or empty, unlike in showF7, which skips them then.
        formShowParameter.setCustomParams(params);
        //CloseCallBack回调
        if (callback != null) {
            // Only a null callback is skipped here; an empty string still registers a callback.
            formShowParameter.setCloseCallBack(
                    new CloseCallBack(form, callback)
            );
        }
        //设置过滤条件
        if (null != qFilters && !qFilters.isEmpty()) {
            // Filters are attached only when the list has entries, so a null or empty list opens
            // the list unfiltered.
            ListFilterParameter listFilter = new ListFilterParameter();
            listFilter.setQFilters(qFilters);
            formShowParameter.setListFilterParameter(listFilter);
        }
        form.getView().showForm(formShowParameter);
    }

    /**
     * Opens the bos_listf7 picker over the given bill form as a modal lookup, with its filter bars
     * hidden and its title shown, in single or multi select mode.
     */
    public static void showF7(AbstractFormPlugin form, String fromId, String width, String height, boolean multiSelect,
                              String callback, Map<String, Object> params, List<QFilter> qFilters
    ) {
        // 创建一个ListShowParameter实例
        ListShowParameter param = new ListShowParameter();

        // 设置表单ID
        param.setFormId("bos_listf7");

        // 设置业务表单ID
        param.setBillFormId(fromId);

        // 设置打开样式类型为模态
        param.getOpenStyle().setShowType(ShowType.Modal);


        // Same size rules as openBaseList: an empty height or width throws before anything is
        // shown, and a bare number gets "px".
        if (StringUtils.isEmpty(height)) {
            throw new KDBizException(ResManager.loadKDString("请设置弹窗高度。", "FormOpener_1", "epm-epbs-common", new Object[0]));
        }
        if (StringUtils.isEmpty(width)) {
            throw new KDBizException(ResManager.loadKDString("请设置弹窗宽度。", "FormOpener_2", "epm-epbs-common", new Object[0]));
        }

        if (!height.endsWith("px") && !height.endsWith("%")) {
            height = height + "px";
        }
        if (!width.endsWith("px") && !width.endsWith("%")) {
            width = width + "px";
        }

        // 创建一个StyleCss实例
        StyleCss css = new StyleCss();

        // 设置宽度
        css.setWidth(width);

        // 设置高度
        css.setHeight(height);

        // 将StyleCss实例设置到ListShowParameter实例的打开样式中
        param.getOpenStyle().setInlineStyleCss(css);

        // 设置是否显示审核通过状态
        param.setShowApproved(true);

        // 设置是否显示已使用标记
        param.setShowUsed(true);

        // 设置是否为查询模式
        param.setLookUp(true);

        // 设置是否显示过滤器
        param.setShowFilter(false);

        // 设置是否显示快速过滤
        param.setShowQuickFilter(false);

        // 设置是否显示标题
        param.setShowTitle(true);

        // 设置是否为多选模式
        param.setMultiSelect(multiSelect);

        // 如果传入的参数集合不为空，则将其添加到自定义参数中
        if (null != params && !params.isEmpty()) {
            // Custom params are attached only when non-empty.
            param.setCustomParams(params);
        }

        // 如果传入的条件集合不为空，则将其添加到列表过滤参数中
        if (null != qFilters && !qFilters.isEmpty()) {
            ListFilterParameter listFilter = new ListFilterParameter();
            listFilter.setQFilters(qFilters);
            param.setListFilterParameter(listFilter);
        }


        // 如果回调标识不为空，则将其添加到CloseCallBack中
        if (!StringUtils.isEmpty(callback)) {
            // The callback is skipped for null or empty strings, so an empty name registers
            // nothing.
            param.setCloseCallBack(
                    new CloseCallBack(form, callback));
        }

        // 在表单中显示表单参数
        form.getView().showForm(param);


    }


    /**
     * 获取表单显示参数
     */
    private static FormShowParameter getFormShowParameter(AbstractFormPlugin form, String entity, String caption, Map<String, Object> params, String callback) {
        // Shared base for the showForm overloads, which then add the page id, close button and
        // show type.
        FormShowParameter p = new FormShowParameter();
        p.setFormId(entity);
        p.setCustomParams(params);
        p.setCaption(caption);

        // With a null callback the form closes without notifying the plugin.
        if (callback != null) {
            p.setCloseCallBack(
                    new CloseCallBack(form, callback)
            );
        }

        return p;
    }
}
