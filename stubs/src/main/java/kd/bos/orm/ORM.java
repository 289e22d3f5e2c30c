// Stand-in for the platform's ORM: keeps every entity's rows in memory; the service-helper stand-ins save, load,
// query and delete through the static methods below, which also evaluate QFilters, select lists and order by.
package kd.bos.orm;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicComplexProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.db.DB;
import kd.bos.db.tx.TX;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.property.FieldProp;
import kd.bos.orm.query.QFilter;

public class ORM {

    /**
     * Rows live only in this JVM's heap, keyed by entity name and then by the normalized primary
     * key, and are lost when it exits, unlike the platform's ORM, which keeps them in the
     * database.
     */
    private static final Map<String, Map<Object, DynamicObject>> STORE = new ConcurrentHashMap<>();

    public static ORM create() {
        return new ORM();
    }

    public DynamicObject newDynamicObject(String entity) {
        return new DynamicObject(EntityMetadataCache.getDataEntityType(entity));
    }

    public DataSet queryDataSet(String algoKey, String entity, String selectFields, QFilter[] filters, String orderBy, int top) {
        return new DataSet(query(entity, selectFields, filters, orderBy, top));
    }

    // ---- the store, for the other stand-ins ----

    private static Map<Object, DynamicObject> table(String entity) {
        return STORE.computeIfAbsent(entity, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    private static Object key(Object pk) {
        if (pk instanceof Number) {
            return ((Number) pk).longValue();
        }
        return pk instanceof String && ((String) pk).matches("-?\\d{1,18}") ? Long.valueOf((String) pk) : pk;
    }

    /** Saves copies of the objects (new ids for rows without one); a rollback of the current TX undoes it. */
    public static Object[] save(DynamicObject[] objects) {
        Object[] pks = new Object[objects.length];
        for (int i = 0; i < objects.length; i++) {
            DynamicObject o = objects[i];
            assignIds(o);
            Map<Object, DynamicObject> table = table(o.getDataEntityType().getName());
            Object pk = key(o.getPkValue());
            DynamicObject old = table.put(pk, copy(o, o.getDataEntityType()));
            TX.onRollback(() -> {
                if (old == null) {
                    table.remove(pk);
                } else {
                    table.put(pk, old);
                }
            });
            pks[i] = o.getPkValue();
        }
        return pks;
    }

    private static void assignIds(DynamicObject o) {
        Object pk = o.getPkValue();
        if (pk == null || "".equals(pk) || pk instanceof Number && ((Number) pk).longValue() == 0) {
            o.set("id", DB.genGlobalLongIds(1)[0]);
        }
        for (IDataEntityProperty p : o.getDataEntityType().getProperties()) {
            if (p instanceof DynamicCollectionProperty) {
                o.getDynamicObjectCollection(p.getName()).forEach(ORM::assignIds);
            }
        }
    }

    private static DynamicObject copy(DynamicObject src, DynamicObjectType type) {
        DynamicObject dst = new DynamicObject(type);
        for (IDataEntityProperty p : type.getProperties()) {
            String n = p.getName();
            if (p instanceof DynamicCollectionProperty) {
                DynamicObjectCollection rows = dst.getDynamicObjectCollection(n);
                for (DynamicObject row : src.getDynamicObjectCollection(n)) {
                    rows.add(copy(row, ((DynamicCollectionProperty) p).getItemType()));
                }
            } else if (p instanceof DynamicComplexProperty) {
                Object id = src.get(n + "_id");
                if (id != null) {
                    dst.set(n + "_id", id);
                }
            } else if (src.get(n) != null) {
                dst.set(n, src.get(n));
            }
        }
        return dst;
    }

    /** A copy of the stored row, or null. */
    public static DynamicObject loadReference(String entity, Object pk) {
        DynamicObject row = table(entity).get(key(pk));
        return row == null ? null : copy(row, row.getDataEntityType());
    }

    /** Copies of the stored rows that match all filters (any entry row may match), in order. */
    public static List<DynamicObject> load(String entity, QFilter[] filters, String orderBy) {
        List<DynamicObject> result = new ArrayList<>();
        for (View v : views(entity, new String[0], filters, orderBy)) {
            if (result.stream().noneMatch(o -> o.getPkValue().equals(v.row.getPkValue()))) {
                result.add(copy(v.row, v.row.getDataEntityType()));
            }
        }
        return result;
    }

    public static int delete(String entity, QFilter[] filters) {
        Map<Object, DynamicObject> table = table(entity);
        int n = 0;
        for (DynamicObject o : load(entity, filters, null)) {
            Object pk = key(o.getPkValue());
            DynamicObject old = table.remove(pk);
            TX.onRollback(() -> table.put(pk, old));
            n++;
        }
        return n;
    }

    /** Rows of the select list ("a", "ref.field", "x as y") over the matching rows; top <= 0 means all. */
    public static DynamicObjectCollection query(String entity, String selectFields, QFilter[] filters, String orderBy, int top) {
        String[] items = selectFields == null ? new String[0] : selectFields.split(",");
        String[] paths = new String[items.length];
        DynamicObjectType type = new DynamicObjectType(entity);
        for (int i = 0; i < items.length; i++) {
            String[] pa = items[i].trim().split("(?i)\\s+as\\s+");
            paths[i] = pa[0].trim();
            FieldProp p = new FieldProp();
            p.setName(pa.length > 1 ? pa[1].trim() : paths[i]);
            type.getProperties().add(p);
        }
        DynamicObjectCollection rows = new DynamicObjectCollection(type, null);
        for (View v : views(entity, paths, filters, orderBy)) {
            if (top > 0 && rows.size() >= top) {
                break;
            }
            DynamicObject r = rows.addNew();
            for (int i = 0; i < paths.length; i++) {
                r.set(type.getProperties().get(i).getName(), v.resolve(paths[i]));
            }
        }
        return rows;
    }

    private static final class View {
        final DynamicObject row;
        final String entry;
        final DynamicObject entryRow;

        View(DynamicObject row, String entry, DynamicObject entryRow) {
            this.row = row;
            this.entry = entry;
            this.entryRow = entryRow;
        }

        Object resolve(String path) {
            Object v;
            if (entry != null && path.startsWith(entry + ".")) {
                v = entryRow == null ? null : entryRow.get(path.substring(entry.length() + 1));
            } else {
                v = row.get(path);
            }
            if (v instanceof DynamicObject) {
                return ((DynamicObject) v).getPkValue();
            }
            return v instanceof ILocaleString ? ((ILocaleString) v).getLocaleValue() : v;
        }
    }

    private static List<View> views(String entity, String[] paths, QFilter[] filters, String orderBy) {
        DynamicObjectType type = EntityMetadataCache.getDataEntityType(entity);
        List<String> used = new ArrayList<>(Arrays.asList(paths));
        if (filters != null) {
            for (QFilter f : filters) {
                collect(f, used);
            }
        }
        String[] orders = orderBy == null || orderBy.trim().isEmpty() ? new String[0] : orderBy.split(",");
        for (String o : orders) {
            used.add(o.trim().split("\\s+")[0]);
        }
        String entry = null;
        for (String u : used) {
            String head = u.split("\\.")[0];
            if (u.contains(".") && type.getProperty(head) instanceof DynamicCollectionProperty) {
                entry = head;
                break;
            }
        }
        List<DynamicObject> stored;
        synchronized (table(entity)) {
            stored = new ArrayList<>(table(entity).values());
        }
        List<View> views = new ArrayList<>();
        for (DynamicObject row : stored) {
            List<DynamicObject> entryRows = entry == null ? Collections.singletonList(null) : row.getDynamicObjectCollection(entry);
            for (DynamicObject er : entryRows.isEmpty() ? Collections.<DynamicObject>singletonList(null) : entryRows) {
                View v = new View(row, entry, er);
                if (filters == null || Arrays.stream(filters).allMatch(f -> f == null || test(f, v))) {
                    views.add(v);
                }
            }
        }
        Comparator<View> order = null;
        for (String o : orders) {
            String[] pd = o.trim().split("\\s+");
            Comparator<View> c = (a, b) -> compareNullsFirst(a.resolve(pd[0]), b.resolve(pd[0]));
            c = pd.length > 1 && "desc".equalsIgnoreCase(pd[1]) ? c.reversed() : c;
            order = order == null ? c : order.thenComparing(c);
        }
        if (order != null) {
            views.sort(order);
        }
        return views;
    }

    private static void collect(QFilter f, List<String> used) {
        used.add(f.getProperty());
        f.getNests(true).forEach(n -> collect(n.getFilter(), used));
    }

    private static boolean test(QFilter f, View v) {
        boolean any = false;
        boolean group = atom(f, v);
        for (QFilter.QFilterNest n : f.getNests(true)) {
            boolean b = test(n.getFilter(), v);
            if ("OR".equalsIgnoreCase(n.getOp())) {
                any |= group;
                group = b;
            } else {
                group = group && b;
            }
        }
        return any || group;
    }

    private static boolean atom(QFilter f, View v) {
        String prop = f.getProperty().trim();
        Object left = prop.matches("-?\\d+") ? (Object) Long.valueOf(prop) : v.resolve(prop);
        Object val = f.getValue();
        switch (f.getCP().trim().toLowerCase()) {
            case "is null":
                return left == null;
            case "is not null":
                return left != null;
            case "in":
                return values(val).stream().anyMatch(x -> left != null && compare(left, x) == 0);
            case "not in":
                return left != null && values(val).stream().noneMatch(x -> compare(left, x) == 0);
            case "like":
                return left != null && val != null && like(left.toString(), val.toString());
            case "not like":
                return left != null && val != null && !like(left.toString(), val.toString());
            default:
                break;
        }
        if (left == null || val == null) {
            return false;
        }
        int c = compare(left, val);
        switch (f.getCP().trim()) {
            case "=":
                return c == 0;
            case "!=":
            case "<>":
                return c != 0;
            case ">":
                return c > 0;
            case ">=":
                return c >= 0;
            case "<":
                return c < 0;
            case "<=":
                return c <= 0;
            default:
                throw new IllegalArgumentException("unsupported compare type: " + f.getCP());
        }
    }

    private static boolean like(String text, String pattern) {
        StringBuilder re = new StringBuilder();
        for (char ch : pattern.toCharArray()) {
            re.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
        }
        return Pattern.compile(re.toString(), Pattern.DOTALL).matcher(text).matches();
    }

    private static List<Object> values(Object val) {
        if (val instanceof Collection) {
            return new ArrayList<>((Collection<?>) val);
        }
        List<Object> list = new ArrayList<>();
        if (val != null && val.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(val); i++) {
                list.add(Array.get(val, i));
            }
        } else {
            list.add(val);
        }
        return list;
    }

    private static Object scalar(Object o) {
        if (o instanceof Boolean) {
            return (Boolean) o ? 1 : 0;
        }
        if (o instanceof Date) {
            return ((Date) o).getTime();
        }
        if (o instanceof Enum || o instanceof Character) {
            return o.toString();
        }
        return o;
    }

    private static BigDecimal number(Object o) {
        if (o instanceof Number) {
            return new BigDecimal(o.toString());
        }
        String s = o.toString().trim();
        if ("true".equalsIgnoreCase(s) || "false".equalsIgnoreCase(s)) {
            return "true".equalsIgnoreCase(s) ? BigDecimal.ONE : BigDecimal.ZERO;
        }
        return s.matches("-?\\d+(\\.\\d+)?") ? new BigDecimal(s) : null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        a = scalar(a);
        b = scalar(b);
        if (a instanceof Number || b instanceof Number) {
            BigDecimal x = number(a);
            BigDecimal y = number(b);
            if (x != null && y != null) {
                return x.compareTo(y);
            }
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }

    private static int compareNullsFirst(Object a, Object b) {
        return a == null ? (b == null ? 0 : -1) : b == null ? 1 : compare(a, b);
    }
}
