/*
 * Looks up an entity's metadata by its number and flattens its properties, including those inside
 * entries, into lookup maps. One kind of map goes from property path to alias, the other from
 * upper-cased alias to property. Both flatteners recurse into each entry's row type and do not
 * record the entry property itself. The class also builds database routes from an entity's route
 * key.
 */
package kd.epm.epdm.common.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DBRoute;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.EntryProp;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.util.StringUtils;

public class MetadataUtil {

    /**
     * 获取实体中有别名的属性
     *
     * @param entityNumber 实体编码
     * @return field to alias
     */
    public static Map<String, String> getPropertyToAlias(String entityNumber) {
        Map<String, String> map = new HashMap<>(16);

        MainEntityType dataEntityType = MetadataServiceHelper.getDataEntityType(entityNumber);
        DataEntityPropertyCollection properties = dataEntityType.getProperties();
        // Only properties with a non-empty alias are kept.
        getPropertyToAlias("", map, properties, s -> !StringUtils.isEmpty(s));

        return map;
    }

    /**
     * 获取实体的所有属性
     *
     * @param entityNumber 实体编码
     * @return field to alias
     */
    public static Map<String, String> getAllProperties(String entityNumber) {
        Map<String, String> map = new HashMap<>(16);

        MainEntityType dataEntityType = MetadataServiceHelper.getDataEntityType(entityNumber);
        DataEntityPropertyCollection properties = dataEntityType.getProperties();
        // Every non-entry property is kept, so values may be empty or null aliases.
        getPropertyToAlias("", map, properties, s -> true);
        return map;
    }

    /**
     * 递归获取实体属性名字及其属性别名
     *
     * @param prefix     子实体属性名前缀
     * @param map        {@link Map}映射属性名字到属性别名
     * @param properties {@link DataEntityPropertyCollection} 实体
     * @param filterFunc 过滤 Filed
     */
    private static void getPropertyToAlias(String prefix, Map<String, String> map, DataEntityPropertyCollection properties, Predicate<String> filterFunc) {
        for (IDataEntityProperty property : properties) {
            String name = property.getName();
            // Entry rows' properties are keyed with the entry name as prefix, e.g. a field amount
            // in entry detail becomes detail.amount.
            if (property instanceof EntryProp) {
                DynamicObjectType itemPropertyType = ((EntryProp) property).getDynamicCollectionItemPropertyType();
                getPropertyToAlias(name, map, itemPropertyType.getProperties(), filterFunc);
            } else if (filterFunc.test(property.getAlias())) {
                String key = StringUtils.isNotEmpty(prefix) ? prefix + "." + name : name;
                map.put(key, property.getAlias());
            }
        }
    }

    /**
     * 获取实体的所有属性
     *
     * @param entityNumber 实体编码
     * @return alias to field
     */
    public static Map<String, String> getAliasToPropertyName(String entityNumber) {
        // Keys stay upper-cased as built by getAliasToProperty, so callers must upper-case aliases
        // before lookup.
        Map<String, IDataEntityProperty> aliasToProperty = getAliasToProperty(entityNumber);
        Map<String, String> map = new HashMap<>(aliasToProperty.size());
        aliasToProperty.forEach((k, v) -> {
            map.put(k, v.getName());
        });

        return map;
    }

    /**
     * 获取实体的所有属性
     *
     * @param entityNumber 实体编码
     * @return alias to {@link IDataEntityProperty}
     */
    public static Map<String, IDataEntityProperty> getAliasToProperty(String entityNumber) {
        MainEntityType dataEntityType = MetadataServiceHelper.getDataEntityType(entityNumber);
        Map<String, IDataEntityProperty> map = new HashMap<>(16);
        getAliasToProperty(dataEntityType, map);

        return map;
    }

    /**
     * Resolves the route from entity metadata looked up by number; the overload below reads it
     * from an existing object's type without a lookup.
     */
    public static DBRoute getDBRoute(String metaNumber) {
        MainEntityType entityType = MetadataServiceHelper.getDataEntityType(metaNumber);
        return new DBRoute(entityType.getDBRouteKey());
    }

    public static DBRoute getDBRoute(DynamicObject dy) {
        return new DBRoute(dy.getDataEntityType().getDBRouteKey());
    }

    private static void getAliasToProperty(IDataEntityType dataEntityType, Map<String, IDataEntityProperty> map) {
        DataEntityPropertyCollection properties = dataEntityType.getProperties();
        for (IDataEntityProperty property : properties) {
            if (property instanceof EntryProp) {
                DynamicObjectType itemPropertyType = ((EntryProp) property).getDynamicCollectionItemPropertyType();
                getAliasToProperty(itemPropertyType, map);
            } else {
                String alias = property.getAlias();
                if (!StringUtils.isEmpty(alias)) {
                    // Aliases are upper-cased with the root locale and stored with putIfAbsent, so
                    // when two properties share an alias ignoring case, the first met in traversal
                    // order wins; entry rows are visited where their entry property appears.
                    map.putIfAbsent(alias.toUpperCase(Locale.ROOT), property);
                }
            }
        }
    }

    /**
     * Throws so the class cannot be instantiated, even through reflection.
     */
    private MetadataUtil() {
        String msg = String.format(ResManager.loadKDString("%1$s类为常量类，无法继承和实例化。",
                "MetadataUtil_1", "epm-epbs-common",
                new Object[0]), getClass().getName());
        throw new IllegalStateException(msg);
    }

}
