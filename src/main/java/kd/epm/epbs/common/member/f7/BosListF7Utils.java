/*
 * Builds the parameter that opens the platform list selector form bos_listf7 over a given bill
 * form. It opens as a 960x580 px modal lookup with filter, quick filter and title hidden, shows
 * approved and used records, and attaches the caller's close callback.
 */
package kd.epm.epbs.common.member.f7;

import kd.bos.form.CloseCallBack;
import kd.bos.form.ShowType;
import kd.bos.form.StyleCss;
import kd.bos.list.ListShowParameter;

/**
 * F7成员参照工具类
 */
public class BosListF7Utils {



    /**
     * 构建成员F7对象
     */
    public static ListShowParameter createListShowParameter(String billFormId, CloseCallBack closeCallBack) {
        // Single-select by default.
        return createListShowParameter(billFormId, false, closeCallBack);
    }

    /**
     * 构建成员F7对象
     */
    public static ListShowParameter createListShowParameter(String billFormId, boolean multiSelect, CloseCallBack closeCallBack) {
        ListShowParameter listShowParameter = new ListShowParameter();
        listShowParameter.setFormId("bos_listf7");
        listShowParameter.setBillFormId(billFormId);
        listShowParameter.getOpenStyle().setShowType(ShowType.Modal);
        StyleCss css = new StyleCss();
        css.setWidth("960px");
        css.setHeight("580px");
        listShowParameter.getOpenStyle().setInlineStyleCss(css);
        //是否展示已审核
        listShowParameter.setShowApproved(true);
        //是否展示已引用
        listShowParameter.setShowUsed(true);
        listShowParameter.setLookUp(true);
        // 是否展示筛选
        listShowParameter.setShowFilter(false);
        // 快速过滤
        listShowParameter.setShowQuickFilter(false);
        //是否多选
        listShowParameter.setMultiSelect(multiSelect);
        //是否显示标题
        listShowParameter.setShowTitle(false);
        // 设置空间分配规则显示所有成员详细数据
        listShowParameter.setHasRight(true);
        // 列表f7，默认样式
        listShowParameter.setF7Style(0);
        // 设置关闭页面回调
        listShowParameter.setCloseCallBack(closeCallBack);
        return listShowParameter;
    }
}
