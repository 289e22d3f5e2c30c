package kd.epm.epbs.common.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicComplexProperty;

/**
 * 对象序列化工具：Java 序列化、gzip 压缩文本、动态对象转 JSON。
 */
public class ObjectSerialUtil implements ISupportGZip {

    private ObjectSerialUtil() {
    }

    /**
     * Base64 text of the Java-serialized object.
     */
    public static String toByteSerialized(Serializable object) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    /**
     * MAGIC_FLAG followed by the Base64 of the gzipped UTF-8 text.
     */
    public static String compress4GZip(String text) throws IOException {
        return MAGIC_FLAG + GZIPUtils.zipAndBase64(text);
    }

    /**
     * The inverse of compress4GZip; text without MAGIC_FLAG is refused.
     */
    public static String uncompress4GZip(String text) throws IOException {
        if (!text.startsWith(MAGIC_FLAG)) {
            throw new IllegalArgumentException("text is not gzip compressed");
        }
        return GZIPUtils.uncompressToString(Base64.getDecoder().decode(text.substring(MAGIC_FLAG.length())));
    }

    /**
     * The object as JSON object text: its properties by name, references as nested objects, entries as
     * arrays. A reference back to an object already being written gives only its id.
     */
    public static String toSerializedToDynaObj(DynamicObject object) {
        return toJSON(object, new HashSet<>()).toJSONString();
    }

    private static JSONObject toJSON(DynamicObject object, Set<String> path) {
        JSONObject json = new JSONObject(true);
        String key = object.getDynamicObjectType().getName() + "_" + object.getPkValue();
        if (!path.add(key)) {
            json.put("id", object.getPkValue());
            return json;
        }
        for (IDataEntityProperty property : object.getDynamicObjectType().getProperties()) {
            String name = property.getName();
            Object value = object.get(name);
            if (property instanceof DynamicComplexProperty && value != null) {
                value = toJSON((DynamicObject) value, path);
            } else if (property instanceof DynamicCollectionProperty && value != null) {
                JSONArray rows = new JSONArray();
                for (Object row : (Iterable<?>) value) {
                    rows.add(toJSON((DynamicObject) row, path));
                }
                value = rows;
            }
            json.put(name, value);
        }
        path.remove(key);
        return json;
    }
}
