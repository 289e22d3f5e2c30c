// Stand-in for the platform's data lock: locks on (id, group, entity) held by a user, kept until released.
package kd.bos.mutex;

import java.io.Closeable;
import java.util.Map;

public interface DataMutex extends Closeable {

    /** True when the lock is taken, or is already the current user's. */
    boolean require(String dataObjId, String groupId, String entityKey, String operationKey, boolean isStrict);

    /** Releases the current user's lock on the id and entity taken for the operation. */
    boolean release(String dataObjId, String entityKey, String operationKey);

    /** Releases the lock on the id and entity taken for the operation, whoever holds it. */
    boolean forcerelease(String dataObjId, String entityKey, String operationKey);

    /** The lock's details (dataObjId, groupId, entityKey, operationKey, userid), or null when unlocked. */
    Map<String, String> getLockInfo(String dataObjId, String groupId, String entityKey);
}
