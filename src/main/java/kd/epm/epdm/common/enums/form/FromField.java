/*
 * A named node in the one-level tree IForm.fields() builds: a plain key has no children, and a
 * parent such as fields collects one child per name__child constant, kept in insertion order.
 */
package kd.epm.epdm.common.enums.form;

import java.util.ArrayList;
import java.util.List;

public class FromField {
    private final String name;
    private final List<FromField> children;

    public FromField(String name) {
        this.name = name;
        children = new ArrayList<>(16);
    }

    public void addChild(FromField field) {
        // Children are appended without any check for duplicates.
        children.add(field);
    }

    public String getName() {
        return name;
    }

    public List<FromField> getChildren() {
        return children;
    }

}
