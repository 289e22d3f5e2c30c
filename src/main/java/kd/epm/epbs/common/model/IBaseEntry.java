/*
 * Serializable contract for entities carrying a boxed Long id, a name and a number.
 */
package kd.epm.epbs.common.model;

import java.io.Serializable;

/**
 * 实体接口
 *
 */
public interface IBaseEntry extends Serializable {

    void setId(Long id);

    Long getId();

    String getName();

    void setName(String name);

    String getNumber();

    void setNumber(String number);
}
