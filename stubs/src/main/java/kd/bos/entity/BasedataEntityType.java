// Stand-in for the platform's basedata entity type: its code field is "number", its name field "name".
package kd.bos.entity;

public class BasedataEntityType extends MainEntityType {

    public String getNumberProperty() {
        return "number";
    }
}
