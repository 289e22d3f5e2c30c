/*
 * Checks the annotation scan that catalogues API classes. The scan groups annotated classes by
 * feature and lists annotated methods sorted by name, with their parameters, nested model fields
 * and date formats. It refuses a package that has an unannotated parameter and stops at models
 * that refer back to each other. The expectations rest on the sample classes MsgApi,
 * MsgUnmarkedApi and LoopApi.
 */
package kd.epm.epbs.common.apitest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import kd.epm.epbs.common.apitest.enums.ApiTestFeatureEnum;
import kd.epm.epbs.common.apitest.utils.ApiInfoUtils;
import kd.epm.epbs.common.apitest.vo.BaseVO;
import kd.epm.epbs.common.apitest.vo.ClassVO;
import kd.epm.epbs.common.apitest.vo.MethodVO;
import kd.epm.epbs.common.apitest.vo.ParameterVO;

class ApiInfoUtilsTest {

    /**
     * Names are sorted so the assertion on model fields does not depend on the order in which
     * fields are declared or reflected.
     */
    private static List<String> names(List<? extends BaseVO> vos) {
        return vos.stream().map(BaseVO::getName).sorted().collect(Collectors.toList());
    }

    @Test
    @DisplayName("S14 API catalogue: annotated class, methods by name, parameters, models and dates")
    void s14ApiCatalogue() {
        Map<ApiTestFeatureEnum, List<ClassVO>> all = ApiInfoUtils.scanBusinessPackageClassWithApiTestAnnotation();
        // MsgApi declares feature LOG, so it is looked up under that key; get() fails the test if
        // no class with that name is present.
        ClassVO api = all.get(ApiTestFeatureEnum.LOG).stream()
                .filter(c -> c.getName().equals("kd.epm.epbs.common.apitest.sample.MsgApi")).findFirst().get();
        assertEquals("消息接口", api.getDescription());
        // Methods come back ordered by name, count before query; notListed has no method
        // annotation and is left out.
        assertEquals(Arrays.asList("count", "query"), api.getMethods().stream().map(BaseVO::getName).collect(Collectors.toList()));

        MethodVO count = api.getMethods().get(0);
        // count is marked test = false in MsgApi, so the catalogue flags it as not testable.
        assertFalse(count.isCanTest());
        ParameterVO name = count.getParameterNames().get(0);
        // Example and description come from the parameter annotation, and the class name is the
        // simple one, String rather than the qualified name.
        assertEquals(Arrays.asList("name", "名称", "a", "String"), Arrays.asList(name.getName(), name.getDescription(), name.getExample(), name.getClassName()));
        assertEquals("int", count.getReturnParameter().getClassName());
        assertFalse(count.getReturnParameter().isModel());

        MethodVO query = api.getMethods().get(1);
        assertEquals("按条件查询", query.getDetails());
        ParameterVO model = query.getParameterNames().get(0);
        assertTrue(model.isModel());
        // The hidden field has no annotation, so only the three annotated fields appear.
        assertEquals(Arrays.asList("child", "day", "model"), names(model.getModelFields()));
        ParameterVO child = model.getModelFields().stream().filter(p -> p.getName().equals("child")).findFirst().get();
        // child is MsgQuery again inside MsgQuery, so its fields are not expanded a second time.
        assertTrue(child.getModelFields().isEmpty());
        ParameterVO day = query.getParameterNames().get(1);
        assertEquals(Arrays.asList("day", "yyyyMMdd"), Arrays.asList(day.getName(), day.getDateTimeFormat()));
        assertEquals("查询条件", query.getReturnParameter().getDescription());
        // The return type is the same model as the first parameter, so it lists the same three
        // fields.
        assertEquals(3, query.getReturnParameter().getModelFields().size());

        // This package holds MsgUnmarkedApi, whose parameter lacks the annotation, and the whole
        // scan fails.
        assertThrows(IllegalArgumentException.class, () -> ApiInfoUtils.scanAllClassWithApiTestAnnotation("kd.epm.apitestbad"));

        // Unreadable parameter names fall back to the reflected ones; models that hold each other are listed once each.
        MethodVO loop = ApiInfoUtils.scanAllClassWithApiTestAnnotation("kd.epm.apitestloop").get(ApiTestFeatureEnum.OTHER).get(0).getMethods().get(0);
        // LoopApi sets no feature in its annotation and is found under OTHER.
        ParameterVO order = loop.getParameterNames().get(0);
        assertEquals("arg0", order.getName());
        ParameterVO customer = order.getModelFields().get(0);
        // The chain is LoopOrder to LoopCustomer to LoopOrder; the second LoopOrder is listed by
        // name but not expanded.
        assertEquals("order", customer.getModelFields().get(0).getName());
        assertTrue(customer.getModelFields().get(0).getModelFields().isEmpty());
    }
}
