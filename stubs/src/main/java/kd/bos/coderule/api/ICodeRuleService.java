// Stand-in for the platform's code-rule service: finds an entity's rule and hands out its next number.
package kd.bos.coderule.api;

import kd.bos.dataentity.entity.DynamicObject;

public interface ICodeRuleService {

    /** The entity's rule, or null when it has none. */
    CodeRuleInfo getCodeRule(String entityNumber, DynamicObject dataObject, String orgId);

    String getNumber(CodeRuleInfo codeRule, DynamicObject dataObject);

    /** The next number of the entity's rule, or null when it has none. */
    String getNumber(String entityNumber, DynamicObject dataObject, String orgId);
}
