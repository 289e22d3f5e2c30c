/*
 * Holds two values of independent types in public final fields, so neither reference can be
 * reassigned after construction. Equality and hash code are built with commons-lang builders from
 * both elements. For Jackson, onePair reads the JSON properties named "W" and "O", not "p1" and
 * "p2".
 */
package kd.epm.epbs.common.util;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * 二元组。
 */
public class Pair<W, O> implements Serializable {
	/**
	 * Fixed serial version, so the serialized form stays compatible only while the two fields keep
	 * their names and types.
	 */
	private static final long serialVersionUID = 1L;
	/** W */
    public final W p1;
    /** O */
    public final O p2;

    /**
     * <default constructor>
     *
     * @param p1
     * @param p2
     */
    public Pair(W p1, O p2) {
        super();
        this.p1 = p1;
        this.p2 = p2;
    }

    /** Jackson 反序列化用的工厂方法 */
    @JsonCreator
    public static <W, O> Pair<W, O> onePair(@JsonProperty("W") W p1, @JsonProperty("O") O p2) {
        // JSON input must use the keys "W" for p1 and "O" for p2; a missing key leaves that
        // element null.
        return new Pair<W, O>(p1, p2);
    }
    
    @Override
    public String toString() {
        return ToStringHelper.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Hashes p1 then p2, matching the fields compared in equals so that equal pairs hash
        // alike; null elements are allowed.
        return new HashCodeBuilder().append(p1).append(p2).toHashCode();
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof check ignores the type arguments, so two pairs with equal elements are
        // equal whatever their declared generic types; null gives false.
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> p = (Pair<?, ?>) o;
        return new EqualsBuilder().append(p1, p.p1).append(p2, p.p2).isEquals();
    }

}
