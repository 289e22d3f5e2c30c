/*
 * Builds one JSON array from the main objects, the extra reference objects and all basedata
 * reachable from them. It gzips and Base64-encodes the array, stores it in the temporary file
 * cache and opens the returned URL on the given view. export drives the flow, parseDynamicObject
 * walks properties recursively, and dynamicObjectToJSON turns each object into a map tagged with
 * its key, entity name and reference flag. A single set of "entityName_pk" keys is shared by every
 * call, so an object whose key is already present is skipped and cycles end.
 */
package kd.epm.epbs.common.export;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.cache.CacheFactory;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.UserProp;
import kd.bos.exception.KDBizException;
import kd.bos.form.IFormView;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.epm.epbs.common.util.GZIPUtils;
import kd.epm.epbs.common.util.JSONUtils;
import kd.epm.epbs.common.util.ObjectSerialUtil;

/**
 * 导出dyn对象 工具
 */
public class ExportDynamicUtil {

    /**
     * 导出dyn对象
     *
     * @param exportDynamicParamVo
     */
    public static void export(ExportDynamicParamVo exportDynamicParamVo) {

        try {

            JSONArray jsonArray = new JSONArray();
            // Seeded with the caller's excluded keys, so those objects count as already exported
            // and are never emitted as references.
            Set<String> dyTypeIdSet = new HashSet<>(16);
            dyTypeIdSet.addAll(exportDynamicParamVo.getIgPkSet());

            // Every main object is keyed before any traversal, so a main object reached from
            // another one is not emitted a second time as a reference.
            for (DynamicObject object : exportDynamicParamVo.getMainResources()) {
                dyTypeIdSet.add(object.getDynamicObjectType().getName() + "_" + object.getPkValue());
            }
            for (DynamicObject object : exportDynamicParamVo.getMainResources()) {
                // Main objects are added without any check, each followed by the basedata
                // reachable from it in depth-first order.
                jsonArray.add(dynamicObjectToJSON(object, false));
                List<DynamicObject> dynamicObjects = parseDynamicObject(object, dyTypeIdSet, exportDynamicParamVo.getIgEntitySet(), false);
                for (DynamicObject dynamicObject : dynamicObjects) {
                    jsonArray.add(dynamicObjectToJSON(dynamicObject, true));
                }
            }

            if (exportDynamicParamVo.getRefResources() != null) {
                for (DynamicObject refObject : exportDynamicParamVo.getRefResources()) {
                    // Set.add returns false for a key already present, so a reference that is a
                    // main object, an excluded key, already-reached basedata or an earlier
                    // reference is skipped together with its subtree.
                    if (!dyTypeIdSet.add(refObject.getDynamicObjectType().getName() + "_" + refObject.getPkValue())) {
                        continue;
                    }
                    // The reference object itself is emitted even when its entity type is in the
                    // ignore set, because that set is checked only inside parseDynamicObject.
                    jsonArray.add(dynamicObjectToJSON(refObject, true));
                    List<DynamicObject> dynamicObjects = parseDynamicObject(refObject, dyTypeIdSet, exportDynamicParamVo.getIgEntitySet(), false);
                    for (DynamicObject dynamicObject : dynamicObjects) {
                        jsonArray.add(dynamicObjectToJSON(dynamicObject, true));
                    }
                }
            }

            ObjectMapper mapper = JSONUtils.getMapper();
            // JSONArray is a List of Map values, so Jackson writes it as a plain JSON array of
            // objects.
            String jsonString = mapper.writeValueAsString(jsonArray);

            // The stored content is the Base64 text of the gzipped JSON, encoded as UTF-8 bytes,
            // not raw gzip bytes.
            byte[] bytes = GZIPUtils.zipAndBase64(jsonString).getBytes(StandardCharsets.UTF_8);
            try (InputStream input = new ByteArrayInputStream(bytes)) {
                // 30 * 60 = 1800 is the timeout passed to saveAsUrl.
                String urls = CacheFactory.getCommonCacheFactory().getTempFileCache().saveAsUrl(exportDynamicParamVo.getFileName(), input, 30 * 60);
                IFormView view = exportDynamicParamVo.getView();
                view.openUrl(urls);
            }

        } catch (Exception e) {
            // Any failure, including a null main array or a serialization error, becomes a
            // KDBizException whose localized text carries only the message of the cause.
            throw new KDBizException(String.format(ResManager.loadKDString("导出失败，原因：%s",
                    "ExportDynamicUtil_1", "epm-epbs-common"), e.getMessage()));
        }

    }


    /**
     * Serializes the object through ObjectSerialUtil, parses the text back as a fastjson object
     * and then puts the three $ fields, which replace any keys of the same name.
     */
    private static Map<String, Object> dynamicObjectToJSON(DynamicObject dynamicObject, boolean isRef) {
        String serializedToDynaObj = ObjectSerialUtil.toSerializedToDynaObj(dynamicObject);
        JSONObject jsonObject = JSON.parseObject(serializedToDynaObj);
        jsonObject.put("$id", dynamicObject.getPkValue());
        jsonObject.put("$entityname", dynamicObject.getDataEntityType().getName());
        jsonObject.put("$isref", isRef);
        return jsonObject;
    }

    /**
     * Collects the referenced basedata reachable from the object, depth-first. It returns an empty
     * list for null input, for types that are not BillEntityType (entry rows excepted), and for ignored entity types.
     */
    private static List<DynamicObject> parseDynamicObject(DynamicObject dynamicObject, Set<String> dyTypeIdSet, Set<String> igEntityList, boolean isEntryRow) {
        List<DynamicObject> dynamicObjects = new ArrayList<>(10);
        if (dynamicObject != null) {
            DynamicObjectType dynamicObjectType = dynamicObject.getDynamicObjectType();
            String dynamicObjectTypeName = dynamicObjectType.getName();
            if ((isEntryRow || dynamicObjectType instanceof BillEntityType) && !igEntityList.contains(dynamicObjectTypeName)) {
                DataEntityPropertyCollection properties = dynamicObjectType.getProperties();
                for (IDataEntityProperty property : properties) {
                    String name = property.getName();
                    // User fields are skipped before the basedata branch is tried, so users are
                    // never collected through a field.
                    if (property instanceof UserProp) {
                        continue;
                    } else if (property instanceof BasedataProp) {
                        DynamicObject basedata = dynamicObject.getDynamicObject(name);
                        if (basedata != null) {
                            String basedataName = basedata.getDynamicObjectType().getName();
                            // The object exported and walked is the copy loaded from cache by the
                            // referenced key and entity name, not the value held in the field.
                            DynamicObject basedataLoad = BusinessDataServiceHelper.loadSingleFromCache(basedata.getPkValue(), basedataName);
                            // An ignored basedata type is neither added nor walked, although the
                            // cache load above has already run.
                            if (!igEntityList.contains(basedataName)) {
                                // The key is added before the recursion, so a cycle A to B to A
                                // stops at the second A.
                                if (dyTypeIdSet.add(basedataName + "_" + basedataLoad.getPkValue())) {
                                    dynamicObjects.add(basedataLoad);
                                    // Depth-first: each basedata comes before everything reachable
                                    // from it in the returned list.
                                    dynamicObjects.addAll(parseDynamicObject(basedataLoad, dyTypeIdSet, igEntityList, false));
                                }
                            }
                        }
                    } else if (property instanceof DynamicCollectionProperty) {
                        // Entry rows are walked past the type test but are never added to the
                        // result themselves.
                        DynamicObjectCollection dynamicObjectCollection = dynamicObject.getDynamicObjectCollection(name);

                        // Each row recurses with isEntryRow true, so it passes the BillEntityType
                        // test while its type name is still checked against the ignore list;
                        // nested collections are walked the same way.
                        for (DynamicObject object : dynamicObjectCollection) {
                            dynamicObjects.addAll(parseDynamicObject(object, dyTypeIdSet, igEntityList, true));
                        }
                    }
                }
            }

        }
        return dynamicObjects;
    }

}
