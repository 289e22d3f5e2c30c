package kd.epm.epbs.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.tree.TreeNode;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * Covers tree-node copying, CommonServiceHelper's data-set and field-list helpers, and QFBuilder
 * chaining, each against small entities declared in the metadata cache and stored through save.
 * Filter tests are checked by the rows they select: numbers runs a query with the filters and
 * returns the number values ordered by number.
 */
class TreeNodeAndQueryUtilTest {

    /**
     * Builds one row from alternating field-name and value pairs and stores it at once.
     */
    static void save(String entity, Object... kv) {
        DynamicObject o = BusinessDataServiceHelper.newDynamicObject(entity);
        for (int i = 0; i < kv.length; i += 2) {
            o.set((String) kv[i], kv[i + 1]);
        }
        SaveServiceHelper.save(new DynamicObject[]{o});
    }

    @Test
    @DisplayName("U32 tree-node copies: base copies keep id, parent and text; a full copy takes leaf and a HashMap's data")
    void u32Copies() {
        TreeNode node = new TreeNode("1", "2", "two");
        node.setLeaf(true);
        HashMap<String, Object> data = new HashMap<>(Collections.singletonMap("k", "v"));
        node.setData(data);
        node.addChild(new TreeNode("2", "3", "three"));

        // cloneNode copies parent id, id, text and leaf flag, and puts an equal but separate
        // HashMap in data; children are not copied.
        TreeNode copy = TreeNodeUtils.cloneNode(node);
        assertEquals(Arrays.asList("1", "2", "two", true), Arrays.asList(copy.getParentid(), copy.getId(), copy.getText(), copy.isLeaf()));
        assertEquals(data, copy.getData());
        assertNotSame(data, copy.getData());
        assertNull(copy.getChildren());

        // The base copy keeps only parent id, id and text, so leaf falls back to false and data is
        // null.
        TreeNode base = TreeNodeUtils.getBaseClone(node);
        assertEquals(Arrays.asList("1", "2", "two", false), Arrays.asList(base.getParentid(), base.getId(), base.getText(), base.isLeaf()));
        assertNull(base.getData());

        // With a TreeMap as data, the full copy leaves data null: only HashMap data is copied.
        node.setData(new TreeMap<>(data));
        assertNull(TreeNodeUtils.cloneNode(node).getData());
        // The list form base-copies each node in order; a null list gives an empty list.
        List<TreeNode> copies = TreeNodeUtils.getBaseClone(Arrays.asList(node, node.getChildren().get(0)));
        assertEquals(Arrays.asList("2", "3"), copies.stream().map(TreeNode::getId).collect(Collectors.toList()));
        assertTrue(TreeNodeUtils.getBaseClone((List<TreeNode>) null).isEmpty());
    }

    @Test
    @DisplayName("U33 data set rows to maps with lower-case keys, an entity's field list, stack-trace text")
    void u33CommonService() {
        EntityMetadataCache.declareEntity("uitree_u33", "number", "name");
        save("uitree_u33", "number", "b", "name", "Bee");
        save("uitree_u33", "number", "a", "name", "Ay");

        // Each row becomes a map keyed by the lower-cased column label, so the alias NUM becomes
        // num; rows follow the query's order by number, so a comes before b despite insert order.
        List<Map<String, Object>> rows = CommonServiceHelper.transDataSet(
                QueryServiceHelper.queryDataSet("u33", "uitree_u33", "number as NUM,name", null, "number"));
        assertEquals(Arrays.asList("num", "name"), new ArrayList<>(rows.get(0).keySet()));
        assertEquals(Arrays.asList("a", "b"), rows.stream().map(r -> r.get("num")).collect(Collectors.toList()));
        // A null data set gives an empty list.
        assertTrue(CommonServiceHelper.transDataSet(null).isEmpty());

        // id comes first, followed by the declared fields, joined by commas; the collector form
        // returns the same names as a list.
        assertEquals("id,number,name", CommonServiceHelper.getSelectFields("uitree_u33"));
        List<String> fields = CommonServiceHelper.getSelectFields("uitree_u33", Collectors.toList());
        assertEquals(Arrays.asList("id", "number", "name"), fields);

        String trace = CommonServiceHelper.getStackTraceStr(new IllegalStateException("boom"));
        // The text starts with the message and "\r\n", followed by frames that include this test
        // method.
        assertTrue(trace.startsWith("boom\r\n") && trace.contains("TreeNodeAndQueryUtilTest.u33CommonService("), trace);
    }

    @Test
    @DisplayName("U34 chained QFilter building: entries joined by AND, and/or onto the last entry, remove by field")
    void u34QFBuilder() {
        EntityMetadataCache.declareEntity("uitree_u34", "number", "level");
        save("uitree_u34", "number", "a", "level", 1);
        save("uitree_u34", "number", "b", "level", 2);
        save("uitree_u34", "number", "c", "level", 3);

        // Worked example: the entries are [number != c] and [level >= 2 OR number = a], because or
        // attaches to the last entry; ANDed, a passes through number = a, b through level 2, and c
        // is excluded.
        QFBuilder builder = new QFBuilder("number", "!=", "c").add("level", ">=", 2).or("number", "=", "a");
        assertEquals(2, builder.size());
        assertEquals(Arrays.asList("a", "b"), numbers(builder.toArray()));
        // toFilter merges the entries into one filter selecting the same rows, and toArray
        // afterwards still gives a and b, so toFilter leaves the builder unchanged.
        assertEquals(Arrays.asList("a", "b"), numbers(builder.toFilter().toArray()));
        assertEquals(Arrays.asList("a", "b"), numbers(builder.toArray()));
        // remove matches the field name regardless of case and drops the number entry; the
        // remaining [level >= 2 OR number = a] matches all three rows.
        assertEquals(Arrays.asList("a", "b", "c"), numbers(builder.remove("NUMBER").toArray()));

        // and with field arguments on an empty builder starts its first entry; an empty builder
        // gives a null filter.
        assertEquals(Arrays.asList("a"), numbers(new QFBuilder().and("level", "=", 1).toArray()));
        assertNull(new QFBuilder().toFilter());
        // The QFilter form of and needs an existing entry: on an empty builder it throws
        // EmptyStackException.
        assertThrows(EmptyStackException.class, () -> new QFBuilder().and(new QFilter("level", "=", 1)));
    }

    static List<Object> numbers(QFilter[] filters) {
        return QueryServiceHelper.query("uitree_u34", "number", filters, "number").stream()
                .map(o -> o.get("number")).collect(Collectors.toList());
    }
}
