/*
 * Serves configuration values per application code through one shared instance, caching each app's
 * property map after its first lookup. loadProp fills the cache from the factory. When an app has
 * no files, it falls back to the app named in EPBS's app.configfile.mapping, and it asks the app's
 * service for remote-flagged keys while the map stays empty. findAdaptiveAppNum reads that mapping
 * through loadProp itself, and loadByAppNum exposes a cached map read-only.
 */
package kd.epm.epbs.common.configuration.factory;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.epm.epbs.common.bean.AppConfigPropBean;
import kd.epm.epbs.common.bean.EpbsAppContext;
import kd.epm.epbs.common.configuration.enums.AppConfigPropEnum;
import kd.epm.epbs.common.configuration.enums.IAppConfigProp;
import kd.epm.epbs.common.enums.AppTypeEnum;
import kd.epm.epbs.common.util.EpbsOperationResult;

public class ConfigurationContext {

    private static final Log LOG = LogFactory.getLog(ConfigurationContext.class);

    /**
     * Keyed by app code; empty maps are cached too, so missing files are not re-read later.
     */
    private Map<String, Map<String,String>> CONFIG_CACHE = new ConcurrentHashMap<>(16);

    public static final ConfigurationContext INSTANCE = new ConfigurationContext();

    public IConfigurationFactory factory;

    private ConfigurationContext(){
        factory = ConfigurationFactory.INSTANCE;
    }

    /**
     * 加载应用标识的配置项
     */
    public String loadProp(String appNum, IAppConfigProp prop){
        // Double-checked: the unlocked read serves cached apps, and the second read under the lock
        // keeps two threads from initialising one app twice.
        Map<String, String> init = CONFIG_CACHE.get(appNum);
        if(init==null) {
            synchronized (ConfigurationFactory.class) {
                init = CONFIG_CACHE.get(appNum);
                if (init == null) {
                    init = factory.init(appNum);
                    // EPBS is excluded because findAdaptiveAppNum loads EPBS's own mapping through
                    // this method; the lock is reentrant, so that nested call does not block.
                    if (init.isEmpty() && !AppTypeEnum.EPBS.getAppNum().equals(appNum)) {
                        String realAppNum = findAdaptiveAppNum(appNum);
                        if (!appNum.equals(realAppNum)) {
                            init = CONFIG_CACHE.computeIfAbsent(appNum, k -> factory.init(realAppNum));
                        }
                    }
                    // Stored even when empty, so such an app keeps taking the remote branch below
                    // on every call.
                    CONFIG_CACHE.putIfAbsent(appNum, init);
                }
            }
        }
        if (init.isEmpty() && prop.isRemote()){
            return loadProp2Remote(appNum, prop);
        }
        return init.getOrDefault(prop.getKey(), prop.getDefaultValue());
    }

    /**
     * 根据epbs的应用配置文件映射查找实际使用配置的应用编码，未映射时返回原编码
     */
    public static String findAdaptiveAppNum(String appNum){
        AppTypeEnum realAppnum = null;
        String s = INSTANCE.loadProp(AppTypeEnum.EPBS.getAppNum(), AppConfigPropEnum.APP_CONFIGFILE_MAPPING);
        String[] split = s.split(";");
        for (String t : split) {
            String[] t2 = t.split(":");
            // Entries look like "aa:bb"; the left side is trimmed and compared case-insensitively,
            // and the right must name a known AppTypeEnum or the entry is skipped. An empty
            // mapping splits into one empty entry, so appNum comes back unchanged.
            if (t2.length==2 && t2[0].trim().equalsIgnoreCase(appNum) // scenario_mapping:fpbs;aa:bb
                    && (realAppnum = AppTypeEnum.getEnumByAppnum(t2[1])) != null){
                return realAppnum.getAppNum();
            }
        }
        return appNum;
    }

    private String loadProp2Remote(String appNum, IAppConfigProp prop){
        try{
            AppTypeEnum realAppnum = AppTypeEnum.getEnumByAppnum(findAdaptiveAppNum(appNum));
            // EPBS has no remote source, so null is returned.
            if (AppTypeEnum.EPBS == realAppnum){
                return null;
            }
            AppConfigPropBean appConfigPropBean = new AppConfigPropBean(prop.getKey(), prop.getDefaultValue());
            EpbsAppContext<AppConfigPropBean> _ctx = new EpbsAppContext<>(realAppnum,appConfigPropBean);
            EpbsOperationResult<String> res = (EpbsOperationResult)DispatchServiceHelper.invokeBizService(
                    realAppnum.getColudNum(),realAppnum.getMserivceAppId(),
                    "EpbsBizCommonMsService",  "syncConfigProp",  new Object[]{_ctx});
            return res.getData();
        }catch(Exception e){
            LOG.error(appNum + "["+prop.getKey()+"] loading prop fail:"  + e.getMessage());
            throw new KDBizException(String.format(ResManager.loadKDString("远程加载应用【%1$s】配置属性编码:%2$s 失败。", "ConfigurationContext_1",
                    "epm-epbs-common", new Object[0]), appNum, prop.getKey()));
        }
    }

    /**
     * 加载当前应用所有的配置项
     */
    public Map<String,String> loadByAppNum(String appNum){
        Map<String, String> res = CONFIG_CACHE.get(appNum);
        if(res==null){
            loadProp(appNum,AppConfigPropEnum.ALL);
            res = CONFIG_CACHE.get(appNum);
        }
        return Collections.unmodifiableMap(res);
    }
}
