package kd.epm.epbs.common.formula;

/**
 * 值提供
 * @param <K>
 * @param <V>
 */
public interface IValueSupplier<K,V> {
	V get(K name);
	/**
	 * Lets callers tell a missing name from one that maps to null, which get alone cannot.
	 */
	boolean containsKey(K name);
}
