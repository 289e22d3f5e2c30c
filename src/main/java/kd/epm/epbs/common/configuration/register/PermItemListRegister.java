/*
 * Builds per-app permission item maps from the configured permission item file path. For any app
 * other than EPBS, it falls back to a remote service when the local map is null or empty. register
 * hands the configured string to PermItemFactory.genPermItems. getResultWithRemote reads through
 * getResult, which first loads and caches the local result when this object is a proxy from
 * PropRegisterFactory.
 */
package kd.epm.epbs.common.configuration.register;

import java.util.Map;

import kd.bos.servicehelper.DispatchServiceHelper;
import kd.epm.epbs.common.bean.EpbsAppContext;
import kd.epm.epbs.common.bean.PermItemBean;
import kd.epm.epbs.common.configuration.annotation.ConfigRegister;
import kd.epm.epbs.common.configuration.enums.AppConfigPropEnum;
import kd.epm.epbs.common.configuration.enums.IAppConfigProp;
import kd.epm.epbs.common.configuration.factory.ConfigurationContext;
import kd.epm.epbs.common.configuration.factory.PermItemFactory;
import kd.epm.epbs.common.enums.AppTypeEnum;
import kd.epm.epbs.common.util.EpbsOperationResult;

@ConfigRegister(AppConfigPropEnum.PERMITEM_FILE_PATH)
public class PermItemListRegister extends IPropRegister<Map<String, Map<String, PermItemBean>>>{


    @Override
    protected Map<String, Map<String, PermItemBean>> register(String appnum, IAppConfigProp prop, String params) {
        return PermItemFactory.genPermItems(params);
    }

    public Map<String, Map<String, PermItemBean>> getResultWithRemote(String appnum){

        Map<String, Map<String, PermItemBean>> result = getResult(appnum);

        // The EPBS app never goes remote, so its local result is returned as is, even when null or
        // empty.
        if(!AppTypeEnum.EPBS.getAppNum()
                .equals(appnum)&&(result==null||result.isEmpty())){
            // The adaptive app number decides which app's microservice answers the queryPermItems
            // call.
            final String adaptiveAppNum = ConfigurationContext.findAdaptiveAppNum(appnum);
            final AppTypeEnum enumByAppnum = AppTypeEnum.getEnumByAppnum(adaptiveAppNum);
            EpbsAppContext<String> _ctx = new EpbsAppContext<String>(enumByAppnum,null);
            EpbsOperationResult<Map<String,Map<String,PermItemBean>>> res = ( EpbsOperationResult<Map<String,Map<String,PermItemBean>>> ) DispatchServiceHelper
                    .invokeBizService(enumByAppnum.getColudNum(),enumByAppnum.getMserivceAppId(),"EpbsBizCommonMsService","queryPermItems"
                            ,new Object[]{
                                _ctx
                    });
            // The remote data is returned without being stored in res, so each call with an empty
            // local result calls the service again.
            return res.getData();
        }
        return  result;
    }

}
