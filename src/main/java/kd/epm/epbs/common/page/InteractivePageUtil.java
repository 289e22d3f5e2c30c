/*
 * Keeps a registry of opened pages in the page cache under pagePool, as a JSON map from page id to
 * form id, and uses it to find, close or call those pages. A caller registers a page id when it
 * opens a child form, looks it up later by form id, and removes it when the form goes away. invoke
 * passes a CommandParam to its dispatcher. invokeCustomEvent calls a target form's pages through
 * the remote form service and returns the data they send back.
 */
package kd.epm.epbs.common.page;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.service.DispatchService;
import kd.bos.service.lookup.ServiceLookup;
import kd.epm.epbs.common.util.EpbsOperationResult;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;

public class InteractivePageUtil {
    private static final String PAGE_POOL = "pagePool";

    public static String getPageIdAndCache(IPageCache pageCache, String formId) {
        return getPageIdAndCache(pageCache, formId, false);
    }

    public static String getPageIdAndCache(IPageCache pageCache, String formId, boolean isDistinct) {
        // The id is the form id followed by ten random alphanumerics, so form abc gets abc plus
        // ten such characters. This lets ids for the same form differ.
        String pageId = formId + RandomStringUtils.randomAlphanumeric(10);
        // 将新的pageId放到缓存中
        String cache = pageCache.get(PAGE_POOL);
        Map<String, String> map = new HashMap<>();
        if (cache != null) {
            //获取pageIds
            map = SerializationUtils.fromJsonString(cache, Map.class);
            // With isDistinct, older ids of the same form are dropped, so the pool keeps one id
            // for that form.
            if (isDistinct) {
                map.entrySet().removeIf(p -> Objects.equals(formId, p.getValue()));
            }
        }
        map.put(pageId, formId);
        // The whole map is written back on every call. A new pool is started when none is cached.
        pageCache.put(PAGE_POOL, SerializationUtils.toJsonString(map));
        return pageId;
    }

    /**
     * Returns every page id registered for formId, or an empty list when the pool is missing or
     * holds none.
     */
    public static Collection<String> getPageId(IPageCache pageCache, String formId) {
        Collection<String> list = new ArrayList<>(1);
        String cache = pageCache.get(PAGE_POOL);
        if (cache != null) {
            //获取pageIds
            Map<String, String> map = SerializationUtils.fromJsonString(cache, Map.class);
            map.forEach((k, v) -> {
                if (v.equals(formId)) {
                    list.add(k);
                }
            });
        }
        return list;
    }

    public static void removePageIdAndCache(IPageCache pageCache, String formId) {
        // 从缓存中移除该表单的pageId
        String cache = pageCache.get(PAGE_POOL);
        if (cache != null) {
            //获取pageIds
            Map<String, String> map = SerializationUtils.fromJsonString(cache, Map.class);
            map.entrySet().removeIf(p -> Objects.equals(formId, p.getValue()));
            pageCache.put(PAGE_POOL, SerializationUtils.toJsonString(map));
        }
    }

    public static void closePage(IFormView formView, String formId) {
        Map<String, String> pagePool = getPagePool(formView.getPageCache());
        // Entries for formId are removed whether or not their view still exists. Live views are
        // closed, and their actions are sent through this view.
        pagePool.entrySet().removeIf(p -> {
            if (formId.equals(p.getValue())) {
                IFormView childFormView = formView.getView(p.getKey());
                if (childFormView != null) {
                    childFormView.close();
                    formView.sendFormAction(childFormView);
                }
                return true;
            }
            return false;
        });
        // The pool is saved even when nothing was removed.
        formView.getPageCache().put(PAGE_POOL, SerializationUtils.toJsonString(pagePool));
    }

    /**
     * Returns a fresh empty map when no pool is cached. Changes to the result are kept only if the
     * caller puts the map back.
     */
    public static Map<String, String> getPagePool(IPageCache pageCache) {
        String cache = pageCache.get(PAGE_POOL);
        if (cache != null) {
            return SerializationUtils.fromJsonString(cache, Map.class);
        }
        return new HashMap<>(16);
    }

    public static void invoke(IFormView iFormView, CommandParam commandParam) {
        commandParam.getDispatcher().dispatch(iFormView, commandParam);
    }

    public static EpbsOperationResult invokeCustomEvent(IFormView iFormView, String targetFormId, String opKey, Object paraval) {
        // 需要把数据缓存到页面
        iFormView.getPageCache().saveChanges();
        final EpbsOperationResult<Object> reslut = new EpbsOperationResult<>();
        for (String pageId : InteractivePageUtil.getPageId(iFormView.getPageCache(), targetFormId)) {
            // The view is fetched without plugins. It only supplies the page id and the service
            // app id for the remote call.
            IFormView view = iFormView.getViewNoPlugin(pageId);
            if (view != null) {
                Map<String, Object> params = new HashMap<>(3);
                // One customEvent action is sent with the arguments opKey and epbsCustomEvent,
                // plus paraval when it is given: as is when it is a String, otherwise as JSON.
                params.put("methodName", "customEvent");
                List<Object> args = new ArrayList<>(3);
                args.add(opKey);
                args.add("epbsCustomEvent");
                if (paraval != null) {
                    if (paraval instanceof String) {
                        args.add(paraval);
                    } else {
                        args.add(JSON.toJSONString(paraval));
                    }
                }
                params.put("args", args);

                List<Map<String, Object>> paramsList = new ArrayList<>(1);
                paramsList.add(params);

                String paramsStr = SerializationUtils.toJsonString(paramsList);

                //远程服务调用
                String appId = view.getFormShowParameter().getServiceAppId();
                String serviceAppId = ServiceLookup.getServiceAppId(appId);
                DispatchService service = ServiceLookup.lookup(DispatchService.class, serviceAppId);

                // Runs the action list on the target page through the service for its app, and
                // gets the page's client actions back as a JSON string.
                String response = (String) service.invoke("kd.bos.service.ServiceFactory", "FormService",
                        "batchInvokeAction", new Object[]{view.getPageId(), paramsStr});

                if (StringUtils.isNotEmpty(response)) {
                    Object res = JSON.parse(response);
                    if (res instanceof JSONArray) {
                        IClientViewProxy clientViewProxy = iFormView.getService(IClientViewProxy.class);
                        ((JSONArray) res).removeIf(e -> {
                            JSONObject action = (JSONObject) e;
                            String actionName = action.getString("a");
                            if ("epbsCustomEvent".equals(actionName)) {
                                reslut.setData(action.get("p"));
                                return true;
                            }
                            return false;
                        });
                        // The remaining actions are forwarded to the client, tagged with the
                        // target page id.
                        if (!((JSONArray) res).isEmpty()) {
                            Map<String, Object> map = new HashMap<>(16);
                            map.put("actions", res);
                            map.put("pageId", pageId);
                            clientViewProxy.addAction("sendDynamicFormAction", map);
                        }
                    }
                }
            }
        }
        // When no target page is found, the result comes back without data.
        return reslut;
    }


}
