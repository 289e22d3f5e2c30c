// Stand-in for the platform's lock factory: every DataMutex works on one lock table for the JVM.
package kd.bos.mutex.impl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.context.RequestContext;
import kd.bos.mutex.DataMutex;

public class MutexFactory {

    /**
     * This lock table lives in memory in this one JVM, while the platform's data locks are shared
     * across the cluster's nodes.
     */
    private static final Map<String, Map<String, String>> LOCKS = new ConcurrentHashMap<>();

    public static DataMutex createDataMutex() {
        return new TableMutex();
    }

    private static class TableMutex implements DataMutex {

        private static String key(String id, String groupId, String entityKey) {
            return id + "|" + groupId + "|" + entityKey;
        }

        @Override
        public boolean require(String dataObjId, String groupId, String entityKey, String operationKey, boolean isStrict) {
            String userId = RequestContext.getOrCreate().getUserId();
            Map<String, String> lock = new HashMap<>();
            lock.put("dataObjId", dataObjId);
            lock.put("groupId", groupId);
            lock.put("entityKey", entityKey);
            lock.put("operationKey", operationKey);
            lock.put("userid", userId);
            Map<String, String> held = LOCKS.putIfAbsent(key(dataObjId, groupId, entityKey), lock);
            return held == null || userId.equals(held.get("userid"));
        }

        @Override
        public boolean release(String dataObjId, String entityKey, String operationKey) {
            return remove(dataObjId, entityKey, operationKey, RequestContext.getOrCreate().getUserId());
        }

        @Override
        public boolean forcerelease(String dataObjId, String entityKey, String operationKey) {
            return remove(dataObjId, entityKey, operationKey, null);
        }

        private boolean remove(String dataObjId, String entityKey, String operationKey, String userId) {
            boolean removed = false;
            for (Iterator<Map<String, String>> it = LOCKS.values().iterator(); it.hasNext(); ) {
                Map<String, String> lock = it.next();
                if (dataObjId.equals(lock.get("dataObjId")) && entityKey.equals(lock.get("entityKey"))
                        && operationKey.equals(lock.get("operationKey")) && (userId == null || userId.equals(lock.get("userid")))) {
                    it.remove();
                    removed = true;
                }
            }
            return removed;
        }

        @Override
        public Map<String, String> getLockInfo(String dataObjId, String groupId, String entityKey) {
            Map<String, String> lock = LOCKS.get(key(dataObjId, groupId, entityKey));
            return lock == null ? null : new HashMap<>(lock);
        }

        @Override
        public void close() {
            // the locks outlive the mutex object
        }
    }
}
