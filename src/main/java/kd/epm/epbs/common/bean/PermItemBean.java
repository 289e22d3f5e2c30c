/*
 * Immutable pair of a target form id and a permission item id, both set only in the constructor;
 * the fixed serialVersionUID keeps serialized instances readable while the class stays compatible.
 */
package kd.epm.epbs.common.bean;

import java.io.Serializable;

public class PermItemBean implements Serializable {

    private static final long serialVersionUID = 1029805756234021024L;

    private String tarFormId;

    private String permItemId;

    public PermItemBean(String tarFormId, String permItemId) {
        this.tarFormId = tarFormId;
        this.permItemId = permItemId;
    }

    public String getTarFormId() {
        return tarFormId;
    }

    public String getPermItemId() {
        return permItemId;
    }
}
