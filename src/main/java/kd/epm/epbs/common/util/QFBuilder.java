/*
 * Builds QFilter conditions by chaining calls on a stack of top-level filters. The add methods
 * push new filters. The and/or methods fold a condition into the filter currently on top of the
 * stack, so chained calls attach to the most recently pushed filter. toFilter then ANDs every
 * stacked filter together, bottom to top. remove drops whole stacked filters by field name, and
 * the array and list views return them in push order.
 */
package kd.epm.epbs.common.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

import kd.bos.orm.query.QFilter;

/**
 * QFilter链式编程。<br/>
 * 编程示例：<br/>
 * QFilter f = new QFBuilder("name", "=", "voo").and("id", "!=", "2").toFilter();
 */
public class QFBuilder {

    /**
     * Stack keeps push order when iterated or copied, so index 0 is always the first filter added.
     */
    private Stack<QFilter> filters = new Stack<QFilter>();

    /**
     * <default constructor>
     *
     */
    public QFBuilder() {
        super();
    }

    /**
     * <多值使用Collection>
     *
     * @param field
     * @param qc
     * @param val
     */
    public QFBuilder(String field, String qc, Object val) {
        // Starts the stack with one filter; per the existing note, pass a Collection as val for
        // multi-value conditions.
        this.filters.push(new QFilter(field, qc, val));
    }

    /**
     * @param field
     * @param qc
     * @param val
     * @return
     */
    public QFBuilder add(String field, String qc, Object val) {
        this.filters.push(new QFilter(field, qc, val));
        return this;
    }

    public QFBuilder add(List<QFilter> ls) {
        for (QFilter f : ls) {
            this.filters.push(f);
        }
        return this;
    }

    /**
     * @param f
     * @return
     */
    public QFBuilder add(QFilter f) {
        this.filters.push(f);
        return this;
    }

    /**
     * @param field
     * @param qc
     * @param val
     * @return
     */
    public QFBuilder and(String field, String qc, Object val) {
        // On an empty stack the condition is pushed instead, because peek() would throw
        // EmptyStackException.
        if (filters.isEmpty()) {
            this.add(field, qc, val);
        }
        else {
            filters.peek().and(new QFilter(field, qc, val));
        }
        return this;
    }

    /**
     * @param field
     * @param qc
     * @param val
     * @return
     */
    public QFBuilder or(String field, String qc, Object val) {
        if (filters.isEmpty()) {
            this.add(field, qc, val);
        }
        else {
            filters.peek().or(new QFilter(field, qc, val));
        }
        return this;
    }

    public QFBuilder or(QFBuilder qfBuilder){
        // Requires a non-empty stack, since peek() throws EmptyStackException otherwise; each
        // filter of the other builder is ORed in turn into this builder's top filter, while
        // qfBuilder itself keeps its own stack.
        for (QFilter qFilter : qfBuilder.toArray()) {
            filters.peek().or(qFilter);
        }
        return this;
    }

    public QFBuilder and(QFBuilder qfBuilder){
        // Same precondition as or(QFBuilder): this stack must already hold a filter.
        for (QFilter qFilter : qfBuilder.toArray()) {
            filters.peek().and(qFilter);
        }
        return this;
    }

    /**
     * @param f
     * @return
     */
    public QFBuilder and(QFilter f) {
        // Has no empty check, unlike and_null below, so it may only follow an add or a constructor
        // that pushed a filter.
        filters.peek().and(f);
        return this;
    }

    /**
     * and 字段内查询
     *
     * @param f
     * @return
     */
    public QFBuilder and_null(QFilter f) {
        // Differs from and(QFilter) only in pushing f when nothing is stacked yet.
        if (filters.size() == 0) {
            filters.push(f);
        }
        else{
            filters.peek().and(f);
        }
        return this;
    }
    /**
     * or 字段内查询
     *
     * @param f
     * @return
     */
    public QFBuilder or_null(QFilter f) {
        if (filters.size() == 0) {
            filters.push(f);
        }
        else{
            filters.peek().or(f);
        }
        return this;
    }

    /**
     * @param f
     * @return
     */
    public QFBuilder or(QFilter f) {
        // Like and(QFilter), this needs at least one stacked filter.
        filters.peek().or(f);
        return this;
    }

    /**
     * @return
     */
    public int size() {
        return this.filters.size();
    }

    public void clear() {
        this.filters.clear();
    }

    /**
     * @return
     */
    public QFilter[] toArray() {
        return this.filters.toArray(new QFilter[0]);
    }
    
    public List<QFilter> toList(){
        // The list is fixed-size and backed by a fresh array, so it cannot grow and edits never
        // reach the builder's stack.
        return Arrays.asList(toArray());
    }
    
    @Override
    public String toString() {
        return filters.toString();
    }
    
    public QFilter toFilter(){
        // Returns null for an empty builder; otherwise it starts from a copy of the bottom filter
        // and ANDs each later filter onto that copy in stack order, so for f1, f2, f3 the result
        // is copy(f1) AND f2 AND f3.
        QFilter filter = null;
        for(QFilter _filter:filters){
            if(filter == null){
                filter = _filter.copy();
            }else{
                filter.and(_filter);
            }
        }
        return filter;
    }


    public QFBuilder remove(String field){
        // A null field or an empty stack leaves the builder unchanged.
        if(filters.isEmpty() || field == null){
            return this;
        }

        List<QFilter> removes = new ArrayList<>();
        for(QFilter _filter:filters){
            // Only each stacked filter's own getProperty() is compared, ignoring case; a filter
            // that has had others merged into it by and/or is removed together with everything
            // merged into it.
            if(field.equalsIgnoreCase(_filter.getProperty())){
                removes.add(_filter);
            }
        }
        if(!removes.isEmpty()){
            filters.removeAll(removes);
        }
        return this;
    }

    public List<QFilter> getFilters() {
        // Read-only view over the live stack, so later pushes and removals show through it.
        return Collections.unmodifiableList(filters);
    }
    public QFilter[] toArrays() {
        // Same content and order as toArray, only with a presized array.
        return this.filters.toArray(new QFilter[filters.size()]);
    }
}
