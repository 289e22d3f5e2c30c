/*
 * Gives implementers a tree builder for member selection. The dimension builder is the default,
 * the custom-property builder is the alternative, and a third method chooses between them by a
 * type code. Overriding either single-purpose method also changes what the type-based method
 * returns.
 */
package kd.epm.epbs.common.member.f7;

import kd.epm.epbs.common.member.f7.tree.BaseCusPropertyTreeBuilder;
import kd.epm.epbs.common.member.f7.tree.BaseDynamicTreeBuilder;
import kd.epm.epbs.common.member.f7.tree.BaseTreeBuilder;

/**
 * 维度F7树节点构建接口
 */
public interface ITreeBuilder {

    /**
     * 返回维度树节点构建核心对象
     */
    default BaseTreeBuilder getTreeBuilder(AbstractMemberF7Parameter f7Parameter) {
        return BaseDynamicTreeBuilder.get(f7Parameter);
    }

    default BaseTreeBuilder getCustomPropertyTreeBuilder(AbstractMemberF7Parameter f7Parameter) {
        return BaseCusPropertyTreeBuilder.get(f7Parameter);
    }

    /**
     * 按类型返回树节点构建对象
     *
     * @param type 类型，1维度，2自定义属性
     */
    default BaseTreeBuilder getTreeBuilder(AbstractMemberF7Parameter f7Parameter, String type) {
        // "1" selects dimension and "2" selects custom property. Any other value, including null,
        // returns null, so callers must check the result.
        if ("1".equals(type)) {
            return getTreeBuilder(f7Parameter);
        } else if ("2".equals(type)) {
            return getCustomPropertyTreeBuilder(f7Parameter);
        } else {
            return null;
        }
    }

}
