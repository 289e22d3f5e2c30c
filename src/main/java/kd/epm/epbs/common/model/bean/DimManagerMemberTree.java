/*
 * Holds a row array, an optional selected row and a set of expanded rows that is created on the
 * first addExpands call.
 */
package kd.epm.epbs.common.model.bean;

import java.util.HashSet;
import java.util.Set;

public class DimManagerMemberTree {

	private int[] rows;
	private Integer selectRow;
	private Set<Integer> expands;

	public int[] getRows() {
		return rows;
	}

	public void setRows(int[] rows) {
		this.rows = rows;
	}

	public Integer getSelectRow() {
		return selectRow;
	}

	public void setSelectRow(Integer selectRow) {
		this.selectRow = selectRow;
	}

	/**
	 * Returns null until addExpands has run at least once.
	 */
	public Set<Integer> getExpands() {
		return expands;
	}

	public void addExpands(Integer row) {
		if (expands == null) {
			expands = new HashSet<> ( 16 );
		}
		expands.add( row );
	}
}
