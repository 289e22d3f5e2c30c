/*
 * Abstract base for per-app-number result caches: subclasses build a result in register, and
 * getResult only reads what the map already holds.
 */
package kd.epm.epbs.common.configuration.register;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.epm.epbs.common.configuration.enums.IAppConfigProp;

public abstract class IPropRegister<R> {

    protected Map<String,R> res=new ConcurrentHashMap<String, R>(16);


    protected abstract R register(String appnum, IAppConfigProp prop, String param);


    public R getResult(String appnum){
        return res.get(appnum);
    }

}
