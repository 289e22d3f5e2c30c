/*
 * Carries the inputs of one dynamic-object export: the view that opens the download URL, the
 * temporary file name, the main and reference objects, and two exclusion sets. The constructor
 * replaces a null entity-name set with five fixed entity names and a null key set with an empty
 * set. Both getters therefore return non-null sets unless a setter later stores null.
 */
package kd.epm.epbs.common.export;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.IFormView;

/**
 * 导出接口入参
 */
public class ExportDynamicParamVo implements Serializable {

    private IFormView view;

    private String fileName;

    /**
     * Exported with $isref false and iterated without a null check, so it must be non-null.
     */
    private DynamicObject[] mainResources;

    /**
     * May be null; each entry is exported as a reference unless its key has already been taken.
     */
    private DynamicObject[] refResources;

    /**
     * Entity type names whose objects are not walked and whose basedata is not collected as a
     * reference.
     */
    private Set<String> igEntitySet;

    //排除的id（格式：实体名_主键）
    private Set<String> igPkSet;

    public ExportDynamicParamVo(IFormView view, String fileName, DynamicObject[] mainResources, DynamicObject[] refResources, Set<String> igEntitySet, Set<String> igPkSet) {
        this.view = view;
        this.fileName = fileName;
        this.mainResources = mainResources;
        this.refResources = refResources;
        // Only null selects these defaults; an empty set passed in leaves no entity type excluded.
        if (igEntitySet == null) {
            igEntitySet = new HashSet<>(16);
            igEntitySet.add("iscx_resource_type");
            igEntitySet.add("isc_connection_type");
            igEntitySet.add("isc_database_link");
            igEntitySet.add("bos_user");
            igEntitySet.add("bas_externalsys");
        }
        this.igEntitySet = igEntitySet;
        if (igPkSet == null) {
            igPkSet = new HashSet<>(16);
        }
        this.igPkSet = igPkSet;
    }

    public IFormView getView() {
        return view;
    }

    public void setView(IFormView view) {
        this.view = view;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public DynamicObject[] getMainResources() {
        return mainResources;
    }

    public void setMainResources(DynamicObject[] mainResources) {
        this.mainResources = mainResources;
    }

    public DynamicObject[] getRefResources() {
        return refResources;
    }

    public void setRefResources(DynamicObject[] refResources) {
        this.refResources = refResources;
    }

    public Set<String> getIgEntitySet() {
        return igEntitySet;
    }

    public void setIgEntitySet(Set<String> igEntitySet) {
        this.igEntitySet = igEntitySet;
    }

    public Set<String> getIgPkSet() {
        return igPkSet;
    }

    public void setIgPkSet(Set<String> igPkSet) {
        this.igPkSet = igPkSet;
    }
}
