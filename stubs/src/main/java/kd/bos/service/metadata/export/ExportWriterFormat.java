// Stand-in for the platform's export writer format: the form and the columns (field keys and captions) to write.
package kd.bos.service.metadata.export;

import java.util.ArrayList;
import java.util.List;

public class ExportWriterFormat {

    private String formId;
    private List<String> fieldKeys = new ArrayList<>();
    private List<String> captions = new ArrayList<>();

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    /** Plain names, or "entry.field" for a field of an entry. */
    public List<String> getFieldKeys() {
        return fieldKeys;
    }

    public void setFieldKeys(List<String> fieldKeys) {
        this.fieldKeys = fieldKeys;
    }

    public List<String> getCaptions() {
        return captions;
    }

    public void setCaptions(List<String> captions) {
        this.captions = captions;
    }
}
