/*
 * Describes one class for the API test feature: a name and description from BaseVO, a feature
 * value fixed at construction, and a list of MethodVO entries.
 */
package kd.epm.epbs.common.apitest.vo;

import java.util.ArrayList;
import java.util.List;

import kd.epm.epbs.common.apitest.enums.ApiTestFeatureEnum;

/**
 * 表示 Class 数据的实体。
 *
 */
public class ClassVO extends BaseVO {

    private ApiTestFeatureEnum feature;

    private List<MethodVO> methods;

    public ClassVO() {
    }

    /**
     * Starts methods as an empty ArrayList so callers can append through getMethods at once; the
     * no-argument constructor leaves both feature and methods null.
     */
    public ClassVO(String name, String description, ApiTestFeatureEnum feature) {
        super(name, description);
        this.feature = feature;
        this.methods = new ArrayList<>();
    }

    public ApiTestFeatureEnum getFeature() {
        return feature;
    }

    public List<MethodVO> getMethods() {
        return methods;
    }

    public void setMethods(List<MethodVO> methods) {
        this.methods = methods;
    }

}
