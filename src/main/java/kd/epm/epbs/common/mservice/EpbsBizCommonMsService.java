/*
 * Defines a microservice entry point whose bizCommonMethod dispatches on an operation key. Its
 * default methods read application configuration through ConfigurationContext.INSTANCE, keyed by
 * the app number from the context's app type, and wrap the outcome in an EpbsOperationResult. The
 * two string constants give the service's simple name and method name for callers that look the
 * service up by string.
 */
package kd.epm.epbs.common.mservice;

import java.util.Map;

import kd.epm.epbs.common.bean.AppConfigPropBean;
import kd.epm.epbs.common.bean.EpbsAppContext;
import kd.epm.epbs.common.bean.EpbsContext;
import kd.epm.epbs.common.bean.PermItemBean;
import kd.epm.epbs.common.configuration.enums.AppConfigPropEnum;
import kd.epm.epbs.common.configuration.factory.ConfigurationContext;
import kd.epm.epbs.common.configuration.factory.PermItemFactory;
import kd.epm.epbs.common.util.EpbsOperationResult;

public interface EpbsBizCommonMsService {

    String BizCommonMsService = EpbsBizCommonMsService.class.getSimpleName();
    String BizCommonMethod = "bizCommonMethod";


    <T> EpbsContext<T> bizCommonMethod(EpbsContext context);


    /**
     * 根据appNum同步配置
     *
     * @param context
     * @return
     */
    default EpbsOperationResult<String> syncConfigProp(EpbsAppContext<AppConfigPropBean> context) {
        EpbsOperationResult<String> result = new EpbsOperationResult<>();
        // loadProp receives the app number and the AppConfigPropBean carried in the context, and
        // its String result becomes the operation's data.
        result.setData(ConfigurationContext.INSTANCE.loadProp(
                context.getAppType().getAppNum(),context.getData()));
        return result;
    }

    /**
     * 获取权限元数据
     *
     * @param context
     * @return
     */
    @SuppressWarnings("unchecked")
    default EpbsOperationResult<Map<String, Map<String, PermItemBean>>> queryPermItems(EpbsAppContext context) {
        EpbsOperationResult<Map<String, Map<String, PermItemBean>>> result = new EpbsOperationResult<>();
        // The permission item file path is read from the app's configuration. PermItemFactory then
        // turns it into a two-level map of string keys to PermItemBean.
        String prop = ConfigurationContext.INSTANCE.loadProp(context.getAppType().getAppNum(),
                AppConfigPropEnum.PERMITEM_FILE_PATH);
        result.setData(PermItemFactory.genPermItems(prop));
        return result;
    }

}
