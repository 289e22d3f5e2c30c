// Stand-in for the platform's form plugin interface: what a page's plugins are registered as.
package kd.bos.form.plugin;

public interface IFormPlugin {
}
