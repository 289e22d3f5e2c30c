// Stand-in for the platform's form metadata cache: here a form's entity has the form's number.
package kd.bos.form;

public class FormMetadataCache {

    public static FormConfig getFormConfig(String formId) {
        return new FormConfig(formId);
    }
}
