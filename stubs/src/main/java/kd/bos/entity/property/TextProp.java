// Stand-in for the platform's text field property.
package kd.bos.entity.property;

public class TextProp extends FieldProp {

    /** The designer's maximum text length; 255 unless declared otherwise. */
    private int maxLenth = 255;

    public int getMaxLenth() {
        return maxLenth;
    }

    public void setMaxLenth(int maxLenth) {
        this.maxLenth = maxLenth;
    }
}
