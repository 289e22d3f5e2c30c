// Stand-in for the platform's JSON serialization of data entities: each object's property values by name, references
// as nested objects (a reference back to one being written gives only its id), entries as arrays.
package kd.bos.login.actions;

import java.util.HashSet;
import java.util.Set;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicComplexProperty;

public class SerializationUtils {

    public static String toJsonString(Object value) {
        return JSON.toJSONString(toJson(value, new HashSet<>()));
    }

    private static Object toJson(Object value, Set<DynamicObject> path) {
        if (value instanceof Object[] || value instanceof Iterable) {
            JSONArray array = new JSONArray();
            for (Object o : value instanceof Object[] ? java.util.Arrays.asList((Object[]) value) : (Iterable<?>) value) {
                array.add(toJson(o, path));
            }
            return array;
        }
        if (!(value instanceof DynamicObject)) {
            return value;
        }
        DynamicObject object = (DynamicObject) value;
        JSONObject json = new JSONObject(true);
        if (!path.add(object)) {
            json.put("id", object.getPkValue());
            return json;
        }
        for (IDataEntityProperty p : object.getDynamicObjectType().getProperties()) {
            Object v = object.get(p.getName());
            boolean nested = p instanceof DynamicComplexProperty || p instanceof DynamicCollectionProperty;
            json.put(p.getName(), nested ? toJson(v, path) : v);
        }
        path.remove(object);
        return json;
    }
}
