/*
 * A read-only view of one cell, giving its row and column position and its value.
 */
package kd.epm.epbs.common.util;

public interface ICell {

    int getRow();

    int getCol();

    Object getValue();

}
