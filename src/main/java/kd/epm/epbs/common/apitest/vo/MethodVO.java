/*
 * Describes one method for the API test feature: its parameters as ParameterVO entries, an
 * optional return ParameterVO, free-text details and full signature text, and a canTest flag. Only
 * the three-argument constructor creates the parameter list; every other field is filled
 * afterwards through setters.
 */
package kd.epm.epbs.common.apitest.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 表示 Method 的数据实体。
 *
 */
public class MethodVO extends BaseVO {

    private List<ParameterVO> parameterNames;

    private String details;

    private String fullMethodInfo;

    private ParameterVO returnParameter;

    /**
     * Set by the three-argument constructor, false after the no-argument one, and changeable later
     * through setCanTest.
     */
    private boolean canTest;

    public MethodVO() {
    }

    /**
     * The parameter list starts empty and mutable here; with the no-argument constructor it stays
     * null until setParameterNames is called.
     */
    public MethodVO(String name, String description, boolean canTest) {
        super(name, description);
        this.parameterNames = new ArrayList<>();
        this.canTest = canTest;
    }

    public List<ParameterVO> getParameterNames() {
        return parameterNames;
    }

    public void setParameterNames(List<ParameterVO> parameterNames) {
        this.parameterNames = parameterNames;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public ParameterVO getReturnParameter() {
        return returnParameter;
    }

    public void setReturnParameter(ParameterVO returnParameter) {
        this.returnParameter = returnParameter;
    }

    public String getFullMethodInfo() {
        return fullMethodInfo;
    }

    public void setFullMethodInfo(String fullMethodInfo) {
        this.fullMethodInfo = fullMethodInfo;
    }

    public boolean isCanTest() {
        return canTest;
    }

    public void setCanTest(boolean canTest) {
        this.canTest = canTest;
    }
}
