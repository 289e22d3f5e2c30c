/*
 * Shared identifiers for common form controls (OK and cancel buttons, tree view, entry grid, bill
 * list) and the model and domain keys.
 */
package kd.epm.epbs.common.constant;

public class MetaDataConstant {

	public static final String BTN_OK = "btnok";
	public static final String BTN_CANCEL = "btncancel";
	public static final String TREEVIEWAP = "treeviewap";
	public static final String ENTRYENTITY = "entryentity";
	public static final String BILLLISTAP = "billlistap";
	public static final String MODEL = "model";
	public static final String DOMAIN = "domain";
}
