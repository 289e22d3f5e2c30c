// Stand-in for the platform's client proxy of a view: keeps the actions sent to the client, as {"a": name, "p": params}.
package kd.bos.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IClientViewProxy {

    /** The actions added since the client last took them. */
    public final List<Map<String, Object>> actions = new ArrayList<>();

    public void addAction(String actionName, Object param) {
        Map<String, Object> action = new HashMap<>(2);
        action.put("a", actionName);
        action.put("p", param);
        actions.add(action);
    }
}
