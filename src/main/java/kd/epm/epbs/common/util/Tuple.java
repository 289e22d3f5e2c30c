/*
 * Immutable holder of three values with public final fields. equals and hashCode are value-based
 * and built with commons-lang builders, so tuples can serve as map keys. Jackson deserializes a
 * tuple through the create factory, which maps JSON properties W, O and P to p1, p2 and p3.
 */
package kd.epm.epbs.common.util;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Tuple<W, O, P> implements Serializable {
    private static final long serialVersionUID = 1L;

    public final W p1;
    public final O p2;
    public final P p3;

    public Tuple(W p1, O p2, P p3) {
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
    }

    @JsonCreator
    public static <W, O, P> Tuple<W, O, P> create(@JsonProperty("W") W p1, @JsonProperty("O") O p2, @JsonProperty("P") P p3) {
        return new Tuple<W, O, P>(p1, p2, p3);
    }

    @Override
    public String toString() {
        return ToStringHelper.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(p1).append(p2).append(p3).toHashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Matches any Tuple whatever its type arguments and returns false for null. EqualsBuilder
        // compares the fields by value, including array contents.
        if (!(o instanceof Tuple)) {
            return false;
        }
        Tuple p = (Tuple) o;
        return new EqualsBuilder().append(this.p1, p.p1).append(this.p2, p.p2).append(this.p3, p.p3).isEquals();
    }
}
