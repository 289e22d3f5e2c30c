/*
 * Takes, inspects and releases platform data mutex locks on one record for one operation. Each
 * helper opens its own DataMutex and closes it with try-with-resources, wrapping an IOException in
 * a runtime exception. requestMutex combines them: it reads the current lock first, applies for a
 * lock only when none exists, and returns a message only when the lock cannot be had.
 */
package kd.epm.epbs.common.util;

import java.io.IOException;
import java.util.Map;
import java.util.Optional;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.mutex.DataMutex;
import kd.bos.mutex.impl.MutexFactory;

/**
 * 互斥服务Helper
 */
public class MutexServiceHelper {

    public static final String MUTEX_DATAOBJID = "dataObjId";

    public static final String MUTEX_GROUPID = "groupId";

    public static final String MUTEX_ENTITYKEY = "entityKey";

    public static final String MUTEX_OPERATIONKEY = "operationKey";

    public static boolean request(String id, String entityKey, String opKey){
        try (DataMutex dataMutex = MutexFactory.createDataMutex()) {
            // The group id is built as op_ plus the operation key, and getLockInfo builds the same
            // group to find this lock.
            return dataMutex.require(id, "op_"+opKey, entityKey, opKey, true);
        } catch (IOException e) {
            throw new RuntimeException("accure IOException when closing data mutex!", e);
        }
    }

    public static boolean release(String id, String entityKey, String operationKey){
        try (DataMutex dataMutex = MutexFactory.createDataMutex()) {
            // Unlike request and getLockInfo, release and forceRelease pass no group id.
            return dataMutex.release(id, entityKey, operationKey);
        } catch (IOException e) {
            throw new RuntimeException("accure IOException when closing data mutex!", e);
        }
    }

    public static Map<String, String> getLockInfo(String id, String entityKey, String opKey){
        try (DataMutex dataMutex = MutexFactory.createDataMutex()) {
            return dataMutex.getLockInfo(id, "op_"+opKey, entityKey);
        } catch (IOException e) {
            throw new RuntimeException("accure IOException when closing data mutex!", e);
        }
    }

    public static boolean forceRelease(String id, String entityKey, String operationKey){
        try (DataMutex dataMutex = MutexFactory.createDataMutex()) {
            return dataMutex.forcerelease(id, entityKey, operationKey);
        } catch (IOException e) {
            throw new KDBizException(String.format(ResManager.loadKDString("[%1$s|%2$s|%3$s]强制释放锁失败。", "MutexServiceHelper_1", "epm-epbs-common", new Object[0]), id, entityKey, operationKey));
        }
    }

    public static Optional<String> requestMutex(String pkId, String entityId, String opKey) {
        // Concatenating with an empty string turns the id into text, so the same record id always
        // yields the same mutex key.
        String mutexKey = pkId + "";
        Map<String, String> lockInfo = getLockInfo(mutexKey, entityId, opKey);
        if (lockInfo == null) { // no lock info
            boolean success = request(mutexKey, entityId, opKey);
            if (!success) {
                return Optional.of(ResManager.loadKDString("申请互斥锁失败。", "MutexServiceHelper_2", "epm-epbs-common", new Object[0]));
            }
        } else if (!RequestContext.getOrCreate().getUserId().equals(lockInfo.get("userid"))) {
            return Optional.of(String.format(ResManager.loadKDString("已被%s锁定，如需修改请到系统管理-网络互斥中解锁。", "MutexServiceHelper_3", "epm-epbs-common", new Object[0]), UserUtils.getUserName(IDUtils.toLong(lockInfo.get("userid")).longValue())));
        }
        return Optional.empty();
    }
}
