/*
 * Mutable Serializable value holder implementing IBaseEntry. Besides id, name and number it
 * carries a property number, a scope and a dseq integer. It does not override equals or hashCode,
 * so instances compare by identity.
 */
package kd.epm.epbs.common.model;

public class PropertyValueEntry implements IBaseEntry {

	private static final long serialVersionUID = -4132533060778335717L;
	private Long id;
	private String name;
	private String number;
	private String propNum;
	private int scope;
	private int dseq;

	/**
	 * dseq is not set by either constructor; it stays 0 until setDseq is called.
	 */
	public PropertyValueEntry(Long id, String name, String number, String propNum, int scope) {
		super();
		this.id = id;
		this.name = name;
		this.number = number;
		this.propNum = propNum;
		this.scope = scope;
	}

	/**
	 * This constructor leaves propNum null.
	 */
	public PropertyValueEntry(Long id, String name, String number, int scope) {
		super();
		this.id = id;
		this.name = name;
		this.number = number;
		this.scope = scope;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public int getScope() {
		return scope;
	}

	public void setScope(int scope) {
		this.scope = scope;
	}

	public int getDseq() {
		return dseq;
	}

	public void setDseq(int dseq) {
		this.dseq = dseq;
	}

	public String getPropNum() {
		return propNum;
	}

	public void setPropNum(String propNum) {
		this.propNum = propNum;
	}

}
