/*
 * Rewrites query filters written against voucher field names so that they name the matching fields
 * of the voucher description entity, pairing fields through their shared aliases. The constructor
 * builds the lookup maps once from entity metadata. changeFilter then handles each filter in one
 * of three ways: full-text "ftlike" filters have the property list inside their value renamed,
 * "id" filters become number, source system and source type conditions, and all other filters get
 * their property renamed. Order-by text passes through unchanged.
 */
package kd.epm.epbs.common.service;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.util.StringUtils;
import kd.epm.epbs.common.constant.SystemSeparator;
import kd.epm.epdm.common.util.MetadataUtil;

public class EPMDVoucherProChange {


    /**
     * Maps a voucher property path to its alias. Entry fields are keyed as "entryName.fieldName"
     * and top-level fields by name alone.
     */
    private final Map<String, String> propertyToAlias;
    /**
     * Maps an alias to the description entity's property name. getNewProperty looks keys up in
     * upper case.
     */
    private final Map<String, String> aliasToPropertyName;
    /**
     * Holds the propertyToAlias keys whose property is a base-data reference. The initializer runs
     * before the constructor body, so the map exists when the metadata walk fills it.
     */
    private final Map<String, BasedataProp> namePropertyMap = new HashMap<>(16);

    public EPMDVoucherProChange() {

        this.propertyToAlias = this.getPropertyToAlias("epdm_voucher");
        this.aliasToPropertyName = MetadataUtil.getAliasToPropertyName("epdm_voucherdesc");
    }


    /**
     * Array form of changeFilter. It returns a new array and leaves the input array as it was.
     */
    public QFilter[] changeFilterByArray(QFilter[] filters) {
        return changeFilter(Lists.newArrayList(filters)).toArray(new QFilter[0]);

    }

    /**
     * Builds a new list in the input order with one output filter per input filter. The filters
     * passed in are not modified.
     */
    public List<QFilter> changeFilter(List<QFilter> filters) {
        List<QFilter> rs = new ArrayList<>(16);
        Iterator<QFilter> iterator = filters.iterator();
        while (iterator.hasNext()) {
            QFilter filter = iterator.next();
            String property = filter.getProperty();
            if ("ftlike".equals(filter.getCP())) {
                // value holds comma-separated property names and the search text, joined by S_SPLIT
                Object value = filter.getValue();
                String valueStr = value.toString();
                // The first part is the comma-separated property list and the last part is the
                // search text. The rebuilt value joins them again with the same separator.
                String[] valueSplit = valueStr.split(SystemSeparator.S_SPLIT + "");
                String properties = valueSplit[0];
                String val = valueSplit[valueSplit.length - 1];

                String[] pArr = properties.split(",");
                StringJoiner propertyJoiner = new StringJoiner(",");
                for (String singleP : pArr) {
                    String newProperty = getNewProperty(singleP);
                    propertyJoiner.add(newProperty);
                }
                String newVal = propertyJoiner.toString() + SystemSeparator.S_SPLIT + val;

                rs.add(new QFilter(filter.getProperty(), filter.getCP(), newVal));
                continue;
            }
            if ("id".equalsIgnoreCase(property)) {
                QFilter idFilter = uniFilter(filter);
                // Id values without the three key parts match no record.
                rs.add(idFilter != null ? idFilter : new QFilter("1", "=", 0));
                continue;
            }
            String newProperty = getNewProperty(property);
            rs.add(new QFilter(newProperty, filter.getCP(), filter.getValue()));
        }
        return rs;
    }


    private QFilter uniFilter(QFilter filter) {
        String cp = filter.getCP();
        Object value = filter.getValue();
        if ("in".equals(cp)) {
            List<QFilter> list = new ArrayList<>(16);
            if (value instanceof Collection) {
                Iterator iterator = ((Collection) value).iterator();

                while (iterator.hasNext()) {
                    Object valueSingle = iterator.next();
                    String[] split = valueSingle.toString().split("\u3000");
                    // Values that do not split into exactly three parts are skipped, so an "in"
                    // list can shrink to only its well-formed members.
                    if (split.length == 3) {
                        list.add(new QFilter("numberrow", "=", split[0]).and("sourcesysrow", "=", split[1]).and("sourcestyperow", "=", split[2]));
                    }
                }
            }

            if (!list.isEmpty()) {
                // The first condition becomes the root and the remaining ones are ORed onto it, so
                // one match in the list is enough.
                QFilter combined = list.remove(0);
                for (QFilter qFilter : list) {
                    combined.or(qFilter);
                }
                return combined;
            }

        } else {
            String[] split = value.toString().split("\u3000");

            if (split.length == 3) {
                return new QFilter("numberrow", "=", split[0]).and("sourcesysrow", "=", split[1]).and("sourcestyperow", "=", split[2]);
            }
        }
        return null;
    }

    /**
     * Renames a voucher path by going from property to alias, then from the upper-cased alias to
     * the description property.
     */
    private String getNewProperty(String property) {
        if (!property.contains(".")) {
            String target = this.propertyToAlias.get(property);
            return this.aliasToPropertyName.get(target.toUpperCase(Locale.ROOT));
        } else {
            String[] split = property.split("\\.");
            if (split.length > 1) {
                String prefix = split[0];
                // A base-data prefix such as "org.number" renames only "org" and keeps ".number".
                if (this.namePropertyMap.containsKey(prefix)) {
                    String target = this.propertyToAlias.get(prefix);
                    String pro = this.aliasToPropertyName.get(target.toUpperCase(Locale.ROOT));
                    StringJoiner joiner = new StringJoiner(".");
                    joiner.add(pro);

                    for (int i = 1; i < split.length; i++) {
                        joiner.add(split[i]);
                    }
                    return joiner.toString();
                } else {
                    // Otherwise the first two segments are treated as an entry field key. For
                    // example, "entry.amount.x" looks up "entry.amount" and then appends ".x".
                    String proName = prefix + "." + split[1];
                    String target = this.propertyToAlias.get(proName);
                    String pro = this.aliasToPropertyName.get(target.toUpperCase(Locale.ROOT));
                    StringJoiner joiner = new StringJoiner(".");
                    joiner.add(pro);
                    for (int i = 2; i < split.length; i++) {
                        joiner.add(split[i]);
                    }
                    return joiner.toString();
                }
            }
        }
        return null;
    }


    /**
     * Returns the order-by text unchanged, so sort fields keep their voucher names.
     */
    public String changeOrderBy(String orderBy) {
        return orderBy;
    }


    /**
     * Walks the named entity's properties and returns the path-to-alias map. As a side effect it
     * records base-data properties in namePropertyMap.
     */
    public final Map<String, String> getPropertyToAlias(String entityNumber) {
        Map<String, String> map = new HashMap<>(16);
        MainEntityType dataEntityType = MetadataServiceHelper.getDataEntityType(entityNumber);
        DataEntityPropertyCollection properties = dataEntityType.getProperties();
        this.getPropertyToAlias("", map, properties);
        return map;
    }

    private void getPropertyToAlias(String prefix, Map<String, String> map, DataEntityPropertyCollection properties) {
        for (IDataEntityProperty property : properties) {
            String name = property.getName();
            if (property instanceof EntryProp) {
                DynamicObjectType itemPropertyType = ((EntryProp) property).getDynamicCollectionItemPropertyType();
                // Entry fields are recursed with the entry's own name as their prefix, not the
                // accumulated prefix.
                getPropertyToAlias(name, map, itemPropertyType.getProperties());
            } else {
                String alias;
                // Properties without an alias get no key in either map, so they cannot be renamed.
                if (!StringUtils.isEmpty(alias = property.getAlias())) {
                    String key = StringUtils.isNotEmpty(prefix) ? prefix + "." + name : name;
                    map.put(key, alias);
                    if (property instanceof BasedataProp) {
                        namePropertyMap.put(key, (BasedataProp) property);
                    }
                }

            }
        }
    }


}
