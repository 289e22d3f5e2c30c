/*
 * Contract for objects that carry the id and number of a view.
 */
package kd.epm.epbs.common.model;

public interface IViewInfo {

    Long getViewId();
    void setViewId(Long id);
    String getViewNumber();
    void setViewNumber(String num);


}
