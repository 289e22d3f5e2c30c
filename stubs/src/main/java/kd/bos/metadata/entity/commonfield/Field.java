// Stand-in for the platform's designer field base class: the one field type of the commonfield package here.
package kd.bos.metadata.entity.commonfield;

public class Field<T> {
}
