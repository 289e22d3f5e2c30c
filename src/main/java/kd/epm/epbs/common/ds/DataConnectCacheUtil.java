/*
 * Resolves the connection details (connect string, user name and password) of the data source
 * bound to a model, caches them, and checks that the data source belongs to the running account.
 * getDataSourceCache wraps getDataSource in the global common cache. getDataSource finds the
 * model, loads its epbs_datasource record, runs checkDataSource and builds a DatasourceModel.
 * clearDataSourceCache drops entries either for the models using given data sources or for every
 * key with the prefix. The account check is bypassed when a parameter setting says so, or when a
 * per-account unit-test flag is set in the app cache.
 */
package kd.epm.epbs.common.ds;

import java.util.Collection;
import java.util.Objects;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.CollectionUtils;
import kd.bos.util.StringUtils;
import kd.epm.epbs.common.cache.helper.AppCacheServiceHelper;
import kd.epm.epbs.common.cache.helper.GlobalCacheServiceHelper;
import kd.epm.epbs.common.util.IDUtils;
import kd.epm.epbs.common.util.ModelUtil;

import org.apache.commons.beanutils.MethodUtils;

public class DataConnectCacheUtil {
    private static Log LOG = LogFactory.getLog(DataConnectCacheUtil.class);

    /**
     * The key is built from modelCatalog alone, so calls with the same catalog but different
     * modelId share one cached entry; the loader runs only when no entry exists yet.
     */
    public static DatasourceModel getDataSourceCache(String modelCatalog, Long modelId) {
        return GlobalCacheServiceHelper.getOrLoadFromCommonCache("_conn_adr_" + modelCatalog,
                () -> getDataSource(modelCatalog, modelId));
    }

    /**
     * A null or empty collection falls through to clearing every cached connection.
     */
    public static void clearDataSourceCache(Collection<Object> dataSourceIds) {
        if (CollectionUtils.isNotEmpty(dataSourceIds)) {
            // 变更数据源时，根据数据源id 定位model，清除缓存
            DynamicObjectCollection dys = ModelUtil.queryEpbsModel(new QFilter("datasource", "in", dataSourceIds));
            // Keys are rebuilt from each model's number, which matches the getDataSourceCache key
            // because getDataSource looks models up by a number equal to the catalog.
            dys.forEach(e -> GlobalCacheServiceHelper.getCommonCache().invalidateByKey("_conn_adr_" + e.getString("number")));
            return;
        }
        // Reached only for a null or empty id collection; invalidates every key with the
        // connection prefix.
        GlobalCacheServiceHelper.getCommonCache().invalidateStartsWithKey("_conn_adr_");

    }

    /**
     * modelCatalog is required even when modelId is given; an unknown model ends in a
     * KDBizException rather than null.
     */
    public static DatasourceModel getDataSource(String modelCatalog, Long modelId) {
        if (StringUtils.isEmpty(modelCatalog)) {
            throw new KDBizException("modelCatalog is null.");
        }
        QFilter filter = new QFilter("number", QCP.equals, modelCatalog);
        // A modelId accepted by IDUtils.isNotNull replaces the number filter instead of narrowing
        // it, so ("M1", 42L) loads the model with id 42 whatever its number.
        if (IDUtils.isNotNull(modelId)) {
            filter = new QFilter("id", QCP.equals, modelId);
        }
        DynamicObjectCollection dys = ModelUtil.queryEpbsModel(filter);
        if (!dys.isEmpty()) {
            // Only the first matching model row is used.
            return getDataSource(dys.get(0));
        }
        throw new KDBizException("not found olap connection info.");
    }

    private static DatasourceModel getDataSource(DynamicObject modelDyn) {
        QFilter filter = new QFilter("id", QCP.equals, modelDyn.getLong("datasource"));
        DynamicObject dataSource = QueryServiceHelper.queryOne("epbs_datasource", "username,password,accountid,dataconnect", filter.toArray());
        checkDataSource(dataSource);
        DatasourceModel connect = new DatasourceModel(dataSource.getString("dataconnect"), dataSource.getString("username"), dataSource.getString("password"));
        // Both user name and password must be non-empty; the connect string itself is not checked
        // here.
        if (StringUtils.isEmpty(connect.getPassword()) || StringUtils.isEmpty(connect.getUsername())) {
            throw new RuntimeException("olap connection password or user name is empty,please check olap connection info is correct.");
        }
        return connect;
    }

    /**
     * Checks a data source by number; an unknown number passes silently because the check runs
     * only when a record is found.
     */
    public static void checkDataSource(String number) {
        QFilter filter = new QFilter("number", QCP.equals, number);
        DynamicObject dataSource = QueryServiceHelper.queryOne("epbs_datasource", "username,password,accountid", filter.toArray());
        if (dataSource != null) {
            checkDataSource(dataSource);
        }
    }

    /**
     * The skip flag is read by reflection from the parameter-setting service; any failure (class
     * missing, non-boolean result) is logged and leaves the flag false, so the check still runs.
     */
    public static void checkDataSource(DynamicObject dy) {
        // 数据源关联账套检查跳过判断
        boolean isSkipDataSourceCheck = false;
        try {
            isSkipDataSourceCheck = (boolean) MethodUtils.invokeStaticMethod(Class.forName("kd.epm.epbs.business.paramsetting.ParamSettingService"),
                    "queryParamSetting", "isSkipDataSourceCheck");
        } catch (Exception e) {
            LOG.error("获取参数【isSkipDataSourceCheck】异常", e);
        }
        if (isSkipDataSourceCheck) {
            return;
        }


        if (dy != null) {
            String accountId = dy.getString("accountid");
            // Fails only outside unit-test mode and when the data source carries an account id; a
            // blank accountid passes.
            if (!isUnittest() && StringUtils.isNotEmpty(accountId) && !accountId.equals(RequestContext.get().getAccountId())) {
                // 当前数据源绑定的数据账套[ID:%1$s]与当前运行的数据账套[ID:%2$s]不一致，请确认。
                StringBuilder errorMsg = new StringBuilder(String.format(ResManager.loadKDString("当前数据源绑定的数据账套[ID:%1$s]与当前运行的数据账套[ID:%2$s]不一致，请确认。",
                        "DataConnectCacheUtil_1", "epm-epbs-common", new Object[0]),
                        accountId, RequestContext.get().getAccountId())).append("\n");
                // 如是手工恢复的账套，可以通过下面方法解决：
                errorMsg.append(ResManager.loadKDString("如是手工恢复的账套，可以通过下面方法解决：",
                        "DataConnectCacheUtil_2", "epm-epbs-common", new Object[0])).append("\n");
                // 1）新增对应多维库数据源；
                errorMsg.append(ResManager.loadKDString("1）新增对应多维库数据源；",
                        "DataConnectCacheUtil_3", "epm-epbs-common", new Object[0])).append("\n");
                // 2）已有体系重新绑定新数据源；
                errorMsg.append(ResManager.loadKDString("2）已有体系重新绑定新数据源；",
                        "DataConnectCacheUtil_4", "epm-epbs-common", new Object[0])).append("\n");
                // 3）新导入体系请选择新数据源在操作；
                errorMsg.append(ResManager.loadKDString("3）新导入体系请选择新数据源在操作；",
                        "DataConnectCacheUtil_5", "epm-epbs-common", new Object[0]));
                // The thrown message joins the mismatch line and the recovery steps with newlines.
                throw new KDBizException(errorMsg.toString());
            }
        }
    }

    /**
     * Marks the current account as running unit tests, with a time-to-live of 60 * 60 passed to
     * the app cache; isUnittest reads the same account-scoped key.
     */
    public static void setUnittestFlag() {
        AppCacheServiceHelper.put("DataConnectCacheUtil_unittest_" + RequestContext.get().getAccountId(), Boolean.TRUE.toString(), 60 * 60);
    }

    /**
     * True only when the stored string equals "true"; a missing or expired entry gives false.
     */
    public static boolean isUnittest() {
        String flag = AppCacheServiceHelper.getString("DataConnectCacheUtil_unittest_" + RequestContext.get().getAccountId());
        return Objects.equals(Boolean.TRUE.toString(), flag);
    }
}
