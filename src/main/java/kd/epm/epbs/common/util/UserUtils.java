/*
 * Reads the current user's id and name from the request context. A user's name can also be looked
 * up by id, by querying the name field of the entity type given by ModelUserTypeEnum.USER.
 */
package kd.epm.epbs.common.util;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.epm.epbs.common.enums.ModelUserTypeEnum;

/***
 * 用户
 */
public class UserUtils {

    /**
     * 获取当前用户Id
     * @return
     */
    public static Long getUserId() {
        return RequestContext.get().getCurrUserId();
    }

    /**
     * 获取当前用户名称
     * @return
     */
    public static String getUserName() {
        return RequestContext.get().getUserName();
    }

    /**
     * 获取指定用户名称
     * @param userId
     * @return
     */
    public static String getUserName(long userId){
        QFilter filter = new QFilter("id", "=", userId);
        DynamicObject dy = QueryServiceHelper.queryOne(ModelUserTypeEnum.USER.getType(), "name", new QFilter[]{filter});
        // When no record has this id, the result is an empty string rather than null.
        return dy == null ? "" : dy.getString("name");
    }
}
