/*
 * Catalog node kinds whose constant bodies override isLeaf: System nodes may hold children and
 * Module nodes may not.
 */
package kd.epm.epdm.common.enums;

public enum CatalogTypeEnum {
	/**
	 * 可以设置子节点
	 */
	System{
		public boolean isLeaf()
	    {
	        return false;
	    }
	},
	/**
	 * 不允许设置子节点
	 */
	Module{
		public boolean isLeaf()
	    {
	        return true;
	    }
	};
	
	public abstract boolean isLeaf();
}
