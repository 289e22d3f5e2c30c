/*
 * Maps BOS field type names to field metadata classes and creates them by reflection. One shared
 * instance is built lazily through a holder class. Its constructor scans the common and business
 * field packages once and keeps a lookup from lowercased simple class name to full class name.
 * getField then resolves a name case-insensitively and instantiates the class.
 */
package kd.epm.epbs.common.util;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kd.bos.metadata.entity.commonfield.Field;

public class BosFieldLoader {


    /**
     * JVM class initialization creates INSTANCE only on the first getInstance call, and only once,
     * so the package scan runs at most once without explicit locking.
     */
    private static class BosFieldLoaderHolder {
        private static final BosFieldLoader INSTANCE = new BosFieldLoader();
    }

    public static BosFieldLoader getInstance() {
        return BosFieldLoaderHolder.INSTANCE;
    }


    private BosFieldLoader() {
        loadField();
    }

    private Map<String, String> namesmap;


    private void loadField() {
        String bos_CommonField_Class_Path = "kd.bos.metadata.entity.commonfield";
        String bos_BusinessField_Class_Path = "kd.bos.metadata.entity.businessfield";
        List<String> classnames = ClassSearchUtil.getClazzName(bos_CommonField_Class_Path, true);
        // Business classes are appended after common ones, so when both packages hold a class with
        // the same simple name, the later put in the loop keeps the business class.
        classnames.addAll(ClassSearchUtil.getClazzName(bos_BusinessField_Class_Path, true));
        namesmap = new HashMap(classnames.size());
        // 类名转化
        for (String name : classnames) {
            String[] ss = name.split("\\.");
            String key = ss[ss.length - 1];
            // Example: kd.bos.metadata.entity.commonfield.TextField is stored under the key
            // textfield.
            namesmap.put(key.toLowerCase(Locale.ENGLISH), name);
        }
    }


    public Field<?> getField(String fieldName) {
        String searchname = fieldName.toLowerCase(Locale.ENGLISH);
        String className = namesmap.get(searchname);
        if (className != null) {
            try {

                // Each call creates a fresh instance through the no-argument constructor. A
                // reflection failure is rethrown as the same unsupported-type RuntimeException,
                // with the cause attached.
                return (Field<?>) Class.forName(className).newInstance();
            } catch (Exception e) {
                throw new RuntimeException(String.format("not support bos field type %s.", fieldName), e);
            }
        }
        throw new RuntimeException(String.format("not support bos field type %s.", fieldName));
    }


}
