// Stand-in for the platform's data set: forward-only rows of a query result; iterating consumes them.
package kd.bos.algo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;

public class DataSet implements Iterable<Row>, Iterator<Row>, AutoCloseable {

    private final RowMeta rowMeta;
    private final List<Row> rows;
    private int next;

    private DataSet(RowMeta rowMeta, List<Row> rows) {
        this.rowMeta = rowMeta;
        this.rows = rows;
    }

    /** The rows of a query result. */
    public DataSet(DynamicObjectCollection result) {
        List<String> names = new ArrayList<>();
        for (IDataEntityProperty p : result.getDynamicObjectType().getProperties()) {
            names.add(p.getName());
        }
        this.rowMeta = new RowMeta(names.toArray(new String[0]));
        this.rows = new ArrayList<>();
        for (DynamicObject o : result) {
            Object[] values = new Object[names.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = o.get(names.get(i));
            }
            rows.add(new Row(rowMeta, values));
        }
    }

    public RowMeta getRowMeta() {
        return rowMeta;
    }

    public boolean isEmpty() {
        return next >= rows.size();
    }

    @Override
    public boolean hasNext() {
        return next < rows.size();
    }

    @Override
    public Row next() {
        return rows.get(next++);
    }

    @Override
    public Iterator<Row> iterator() {
        return this;
    }

    public DataSet distinct() {
        Set<List<Object>> seen = new LinkedHashSet<>();
        List<Row> kept = new ArrayList<>();
        while (hasNext()) {
            Row r = next();
            if (seen.add(r.values())) {
                kept.add(r);
            }
        }
        return new DataSet(rowMeta, kept);
    }

    @Override
    public void close() {
        next = rows.size();
    }
}
