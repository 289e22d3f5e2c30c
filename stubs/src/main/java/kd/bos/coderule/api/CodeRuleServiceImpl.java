// Stand-in for the platform's code-rule service: the rules declared per entity, each numbering on its own.
package kd.bos.coderule.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.entity.DynamicObject;

public class CodeRuleServiceImpl implements ICodeRuleService {

    private static final Map<String, CodeRuleInfo> RULES = new ConcurrentHashMap<>();

    /** Declares (or, with null, removes) the entity's code rule, as the platform's designer does. */
    public static void declareRule(String entityNumber, CodeRuleInfo rule) {
        if (rule == null) {
            RULES.remove(entityNumber);
        } else {
            RULES.put(entityNumber, rule);
        }
    }

    @Override
    public CodeRuleInfo getCodeRule(String entityNumber, DynamicObject dataObject, String orgId) {
        return RULES.get(entityNumber);
    }

    @Override
    public String getNumber(CodeRuleInfo codeRule, DynamicObject dataObject) {
        return codeRule.nextNumber(dataObject);
    }

    @Override
    public String getNumber(String entityNumber, DynamicObject dataObject, String orgId) {
        CodeRuleInfo rule = getCodeRule(entityNumber, dataObject, orgId);
        return rule == null ? null : getNumber(rule, dataObject);
    }
}
