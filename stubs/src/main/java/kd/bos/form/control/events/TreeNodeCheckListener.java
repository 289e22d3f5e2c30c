// Stand-in for the platform's tree-node check listener: registered on a TreeView; no job fires it, so it has no members here.
package kd.bos.form.control.events;

public interface TreeNodeCheckListener {
}
