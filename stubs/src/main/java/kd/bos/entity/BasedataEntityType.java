// Stand-in for the platform's basedata entity type, a bill entity type here: its code field is "number" when it
// declares one.
package kd.bos.entity;

public class BasedataEntityType extends BillEntityType {

    public String getNumberProperty() {
        return findProperty("number") != null ? "number" : null;
    }
}
