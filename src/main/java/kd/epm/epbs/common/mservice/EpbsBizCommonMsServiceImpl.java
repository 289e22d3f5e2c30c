/*
 * Implements the common entry point. It maps the context's operation key to an AppBizServiceEnum
 * value, runs the matching handler, and times the call with a WatchLogger started before dispatch
 * and ended after it.
 */
package kd.epm.epbs.common.mservice;

import kd.bos.util.StringUtils;
import kd.epm.epbs.common.bean.EpbsContext;
import kd.epm.epbs.common.enums.AppBizServiceEnum;
import kd.epm.epbs.common.log.EpbsLogFactory;
import kd.epm.epbs.common.log.WatchLogger;

public class EpbsBizCommonMsServiceImpl implements EpbsBizCommonMsService {
    private static WatchLogger log = EpbsLogFactory.getWatchLogInstance(EpbsBizCommonMsServiceImpl.class);

    @Override
    public <T> EpbsContext<T> bizCommonMethod(EpbsContext context) {
        // A null context or an empty key returns an EpbsContext with null key and null data, and
        // skips the timing log.
        if(null == context || StringUtils.isEmpty(context.getOpKey())) {
            return new EpbsContext<>(null,null);
        }
        log.startWatch();
        T result = null;
        String opKey = context.getOpKey();
        // An unknown key, or an enum value with no case, leaves result null, so the reply carries
        // the key with null data.
        AppBizServiceEnum service = AppBizServiceEnum.getByName(opKey);
        if(null != service) {
            switch (service) {
                case QueryModelPerm:
                    result = queryModelPerm(context);
                    break;
                default:
                    break;
            }
        }

        log.infoEnd(String.format("epbs mservice api[%s] end.", opKey));
        return new EpbsContext<>(opKey,result);
    }

    @SuppressWarnings("unchecked")
    protected <T> T queryModelPerm(EpbsContext context) {
        return null;
    }

}
