/*
 * Parent-child numbering contract whose default method joins the parent number and the member's
 * own number into one key.
 */
package kd.epm.epbs.common.model;

import org.apache.commons.lang3.StringUtils;

public interface IParSonInfo {


    String getNumber();

    void setNumber(String number);

    String getParentNum();

    void setParentNum(String parNum);

    //父编码非空时返回 父编码_编码，否则返回编码
    default String getPar_SonNum(){
        // Parent "P1" and number "A" give "P1_A"; a null or empty parent number gives just "A".
        if(StringUtils.isNotEmpty(getParentNum())) {
            return getParentNum() + "_" + getNumber();
        }
        return getNumber();
    }


}
