/*
 * Loads the permission-set rows for a model and app and turns them into an AuthSetBeanCache. One
 * pass over the rows registers single dimensions and admin entries at once and buckets the other
 * rows by group id. Combination and business groups are added only after the loop, because they
 * look up single dimensions that must already exist.
 */
package kd.epm.epbs.common.cache.permset;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.epm.epbs.common.enums.AuthTypeEnum;
import kd.epm.epbs.common.enums.AuthTypeTabEnum;

import org.apache.commons.lang3.StringUtils;

public class AuthSetServiceHelper {

    public static AuthSetBeanCache createAuthSetCache(long modelId, String appNum) {
        QFilter qf = new QFilter("model", "=", modelId);
        qf.and("appnum", "=", appNum);
        // Sorting by group and then seq keeps each group's entries in entry order, and addBiz
        // depends on this because it takes the first entry as the business number.
        DynamicObjectCollection dys = QueryServiceHelper.query("epbs_auth_set",
                "authtype,authbiz,entryentity.group,entryentity.dimnumber,entryentity.entitynumber,entryentity.hasperm"
                , qf.toArray(), "authtype,authbiz,entryentity.group,entryentity.seq");
        // With no rows for a specific model, the rows stored under model 0 are used instead. A
        // call with model 0 does not retry, so the recursion ends, and an empty result there
        // yields an empty cache.
        if (dys.isEmpty()) {
            if (modelId != 0) {
                return createAuthSetCache(0L, appNum);
            }
        }

        AuthSetBeanCache authSetBean = new AuthSetBeanCache();
        // LinkedHashMap keeps groups in the order the query first returns them, so groups are
        // added to the cache in query order.
        Map<Long, List<String>> dimmap = new LinkedHashMap<>(16);
        Map<Long, List<String>> bizMap = new LinkedHashMap<>(16);
        // 先建立无业务的单维度
        for (DynamicObject e : dys) {
            long authbiz = e.getLong("authbiz");
            int authtype = e.getInt("authtype");
            String dimnumber = e.getString("entryentity.dimnumber");
            // Rows without a dimension number are skipped entirely.
            if (StringUtils.isNotEmpty(dimnumber)) {
                // 单维度
                if (authbiz == AuthTypeTabEnum.SINGLE_DIM.getBizId()) {
                    authSetBean.addSingleDim(dimnumber, e.getString("entryentity.entitynumber"), e.getLong("entryentity.group"), e.getBoolean("entryentity.hasperm"));
                }
                // 管理功能
                else if (authbiz == AuthTypeTabEnum.ADMIN_BIZ.getBizId()) {
                    authSetBean.addAdminBiz(dimnumber, e.getLong("entryentity.group"));
                }
                // 管理维度
                else if (authbiz == AuthTypeTabEnum.ADMIN_DIM.getBizId()) {
                    // addAdminDim reads the dimension's bit at once, so the single-dimension row
                    // for it must come earlier in this loop.
                    authSetBean.addAdminDim(dimnumber, e.getLong("entryentity.group"));
                } else {
                    // Business rows are grouped like combinations, but the lowest-seq entry of
                    // each group must be the business number.
                    if (authtype == AuthTypeEnum.BIZ.getType()) {
                        bizMap.computeIfAbsent(e.getLong("entryentity.group")
                                , k -> new ArrayList<>(10)).add(dimnumber);
                    } else {
                        dimmap.computeIfAbsent(e.getLong("entryentity.group")
                                , k -> new ArrayList<>(10)).add(dimnumber);
                    }
                }
            }
        }

        dimmap.forEach((group, dims) -> {
            authSetBean.addMultiDim(group, dims.toArray(new String[0]));
        });

        bizMap.forEach((group, dims) -> {
            authSetBean.addBiz(group, dims);
        });

        return authSetBean;
    }
}
