/*
 * Mutable holder for one value of type T, read and replaced through its getter and setter.
 */
package kd.epm.epbs.common.util;

/**
 * <记录器>
 *
 */
public class Recorder<T> {
	// 记录器
	private T record;
	
	public Recorder(T r) {
		record = r;
	}

	public T getRecord() {
		return record;
	}

	public void setRecord(T record) {
		this.record = record;
	}
	
	
}
