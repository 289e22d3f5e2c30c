// Stand-in for the platform's long integer field property.
package kd.bos.entity.property;

public class BigIntProp extends FieldProp {
}
