// Stand-in for the platform's combo item; only named as a type by the project, so it has no members here.
package kd.bos.form.field;

public class ComboItem {
}
