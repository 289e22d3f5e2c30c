/*
 * Holds one loaded model and its permission scheme, which is created lazily. The model must be set
 * through setModel, normally from a subclass init, before getAuthSet is called, because creating
 * the scheme reads the model id.
 */
package kd.epm.epbs.common.cache.model;

import kd.bos.dataentity.entity.DynamicObject;
import kd.epm.epbs.common.bean.ModelBean;
import kd.epm.epbs.common.cache.permset.AuthSetBeanCache;
import kd.epm.epbs.common.cache.permset.AuthSetServiceHelper;
import kd.epm.epbs.common.util.ModelUtil;

/***
 *@description : 模型的缓存对象，包括模型和模型相关权限方案
 */
public abstract class ModelCache<T extends ModelBean> {

    /**
     * 预算模型对象
     */
    private T model;

    /**
     * 权限方案
     */
    private volatile AuthSetBeanCache authSet;


    protected void init(DynamicObject dy) {
    }

    protected void setModel(T t) {
        this.model = t;
    }

    public T getModel() {
        return this.model;
    }


    public AuthSetBeanCache getAuthSet() {
        // Double-checked locking: the volatile read skips the lock once the scheme exists, and the
        // synchronized method checks again so concurrent callers create it only once.
        if (this.authSet == null) {
            this.authSet = getOrCreateAuthSet();
        }
        return authSet;
    }

    private synchronized AuthSetBeanCache getOrCreateAuthSet() {
        if (this.authSet == null) {
            // The app number comes from ModelUtil for the same model id and is passed along with
            // that id.
            this.authSet = AuthSetServiceHelper.createAuthSetCache(this.model.getId(), ModelUtil.getAppType(this.model.getId()).getAppNum());
        }
        return this.authSet;
    }
}
