/*
 * Builds, by reflection, a catalogue of API service classes grouped by feature for a test tool. A
 * package scan finds classes marked @ApiTest. Each public method marked @ApiTestMethod becomes a
 * MethodVO that holds its return type and its parameters as ParameterVOs. Any type marked
 * @ApiTestModel is expanded into its annotated fields, recursively. The public entry point scans
 * the business package and then the common package, and merges both results into one map.
 */
package kd.epm.epbs.common.apitest.utils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.epm.epbs.common.apitest.ApiTest;
import kd.epm.epbs.common.apitest.ApiTestMethod;
import kd.epm.epbs.common.apitest.ApiTestModel;
import kd.epm.epbs.common.apitest.ApiTestParam;
import kd.epm.epbs.common.apitest.enums.ApiTestFeatureEnum;
import kd.epm.epbs.common.apitest.vo.BaseVO;
import kd.epm.epbs.common.apitest.vo.ClassVO;
import kd.epm.epbs.common.apitest.vo.MethodVO;
import kd.epm.epbs.common.apitest.vo.ParameterVO;

import org.reflections.Reflections;
import org.springframework.core.LocalVariableTableParameterNameDiscoverer;

public class ApiInfoUtils {

    /**
     * Package prefixes handed to the Reflections scanner. The business prefix is scanned first, so
     * its classes come first in each merged list.
     */
    private static final String BUSINESS_PACKAGE = "kd.epm.epbs.business";

    private static final String COMMON_PACKAGE = "kd.epm.epbs.common";

    /**
     * Reads parameter names from a class file's local variable table; one instance is shared by
     * every call to findMethodParameterNames.
     */
    private static final LocalVariableTableParameterNameDiscoverer LOCAL_VARIABLE_TABLE_PARAMETER_NAME_DISCOVERER = new LocalVariableTableParameterNameDiscoverer();

    private ApiInfoUtils() {
    }

    /**
     * Merges common-package results into the business map. A feature found in both gets the common
     * classes appended to the business list; otherwise the common list is put in as it stands. The
     * lists are ArrayLists from computeIfAbsent, so addAll works.
     */
    public static Map<ApiTestFeatureEnum, List<ClassVO>> scanBusinessPackageClassWithApiTestAnnotation() {
        Map<ApiTestFeatureEnum, List<ClassVO>> all = scanAllClassWithApiTestAnnotation(BUSINESS_PACKAGE);
        // 再扫描公共组件里需要测试的接口
        for (Map.Entry<ApiTestFeatureEnum, List<ClassVO>> e : scanAllClassWithApiTestAnnotation(COMMON_PACKAGE).entrySet()) {
            if (all.containsKey(e.getKey())) {
                all.get(e.getKey()).addAll(e.getValue());
            } else {
                all.put(e.getKey(), e.getValue());
            }
        }
        return all;
    }


    public static Map<ApiTestFeatureEnum, List<ClassVO>> scanAllClassWithApiTestAnnotation(String packageName) {
        Map<ApiTestFeatureEnum, List<ClassVO>> classVOListMap = new EnumMap<>(ApiTestFeatureEnum.class);
        Set<Class<?>> classes = scanPackageClass(packageName, ApiTest.class);
        for (Class<?> clazz : classes) {
            List<MethodVO> methodVOS = new ArrayList<>();
            // getMethods covers public methods only, inherited ones included, so a non-public
            // method is never listed even if annotated.
            Method[] methods = clazz.getMethods();
            for (Method method : methods) {
                if (method.isAnnotationPresent(ApiTestMethod.class)) {
                    ApiTestMethod apiTestMethod = method.getAnnotation(ApiTestMethod.class);
                    // 返回值
                    Class<?> returnType = method.getReturnType();
                    MethodVO methodVO = new MethodVO(method.getName(), apiTestMethod.value(), apiTestMethod.test());
                    // 有对应的返回模型VO对象则进行转换处理
                    ParameterVO returnModelVO = new ParameterVO(returnType.getName(), null,
                            returnType.getSimpleName(), returnType.getName());
                    // A model return type gets its description, model flag and expanded fields
                    // before it is attached.
                    if (returnType.isAnnotationPresent(ApiTestModel.class)) {
                        ApiTestModel apiTestModel = returnType.getAnnotation(ApiTestModel.class);
                        // 扫描模型对象属性与前端交互
                        List<ParameterVO> returnModelParams = scanApiModelClassFields(returnType);
                        // 模型对象标记
                        returnModelVO.setDescription(apiTestModel.value());
                        returnModelVO.setModel(true);
                        returnModelVO.setModelFields(returnModelParams);
                        methodVO.setReturnParameter(returnModelVO);
                    }
                    methodVO.setReturnParameter(returnModelVO);
                    methodVO.setDetails(apiTestMethod.details());
                    methodVO.setFullMethodInfo(method.toString());
                    methodVOS.add(methodVO);
                    // 参数
                    List<String> methodParameterNames = findMethodParameterNames(method);
                    Parameter[] parameters = method.getParameters();
                    for (int i = 0; i < parameters.length; i++) {
                        Parameter parameter = parameters[i];
                        if (!parameter.isAnnotationPresent(ApiTestParam.class)) {
                            throw new IllegalArgumentException("参数必须使用@ApiTestParam注解");
                        }
                        ApiTestParam apiTestParam = parameter.getAnnotation(ApiTestParam.class);
                        ParameterVO parameterVO = new ParameterVO(i < methodParameterNames.size() ? methodParameterNames.get(i) : parameter.getName(),
                            apiTestParam.value(), apiTestParam.example(),
                            parameter.getType().getSimpleName(), parameter.getType().getName());
                        // Only Date and its subclasses carry a dateTimeFormat, taken from the
                        // annotation.
                        if (Date.class.isAssignableFrom(parameter.getType())) {
                            parameterVO.setDateTimeFormat(apiTestParam.dateTimeFormat());
                        }
                        methodVO.getParameterNames().add(parameterVO);
                        // 有对应的模型VO对象则进行转换处理
                        if (parameter.getType().isAnnotationPresent(ApiTestModel.class)) {
                            // 扫描模型对象属性与前端交互
                            parameterVO.setModel(true);
                            parameterVO.getModelFields().addAll(scanApiModelClassFields(parameter.getType()));
                        }
                    }
                }
            }
            // 重新整理返回对象
            ApiTest apiTest = clazz.getAnnotation(ApiTest.class);
            ClassVO classVO = new ClassVO(clazz.getName(), apiTest.value(), apiTest.feature());
            // Methods are sorted by name, so the listed order does not depend on getMethods, whose
            // order is unspecified.
            classVO.setMethods(methodVOS.stream().sorted(Comparator.comparing(BaseVO::getName)).collect(Collectors.toList()));
            // Each class is keyed by its annotation's feature, which is OTHER when the annotation
            // omits it.
            classVOListMap.computeIfAbsent(apiTest.feature(), k -> new ArrayList<>()).add(classVO);
        }
        return classVOListMap;
    }


    /**
     * 扫描指定包下的指定注解的类
     *
     * @param packageName 包名
     * @param annotation  注解
     * @return Class
     */
    private static Set<Class<?>> scanPackageClass(String packageName, Class<? extends Annotation> annotation) {
        // Each call builds a new scanner over the given package prefix.
        Reflections reflections = new Reflections(packageName);
        return reflections.getTypesAnnotatedWith(annotation);
    }

    /**
     * Starts the recursion with an empty set; visiting holds only the model types on the current
     * descent path.
     */
    private static List<ParameterVO> scanApiModelClassFields(Class<?> apiModel) {
        return scanApiModelClassFields(apiModel, new HashSet<>());
    }

    private static List<ParameterVO> scanApiModelClassFields(Class<?> apiModel, Set<Class<?>> visiting) {
        visiting.add(apiModel);
        List<ParameterVO> parameterVOS = new ArrayList<>();
        Field[] declaredFields = apiModel.getDeclaredFields();
        for (Field field : declaredFields) {
            if (field.isAnnotationPresent(ApiTestParam.class)) {
                ApiTestParam apiTestParam = field.getAnnotation(ApiTestParam.class);
                ParameterVO parameterVO = new ParameterVO(field.getName(), apiTestParam.value(),
                        apiTestParam.example(), field.getType().getSimpleName(),
                        field.getType().getName());
                if (Date.class.isAssignableFrom(field.getType())) {
                    parameterVO.setDateTimeFormat(apiTestParam.dateTimeFormat());
                }
                // 说明类里面是自己
                if (field.getType().isAssignableFrom(apiModel)) {
                    parameterVOS.add(parameterVO);
                } else {
                    if (field.getType().isAnnotationPresent(ApiTestModel.class)) {
                        parameterVO.setModel(true);
                        if (!visiting.contains(field.getType())) {
                            parameterVO.getModelFields().addAll(scanApiModelClassFields(field.getType(), visiting));
                        }
                    }
                    parameterVOS.add(parameterVO);
                }
            }
        }
        // Removing the type on the way out makes this path tracking rather than a global seen-set,
        // so two fields of the same model type in one class are both expanded.
        visiting.remove(apiModel);
        return parameterVOS;
    }

    /**
     * Spring's discoverer returns null when the class file has no local variable table. That case
     * becomes an empty list, and callers then fall back by index. Arrays.asList gives a fixed-size
     * list, which callers only read.
     */
    private static List<String> findMethodParameterNames(Method method) {
        String[] parameterNames = LOCAL_VARIABLE_TABLE_PARAMETER_NAME_DISCOVERER.getParameterNames(method);
        if (parameterNames == null) {
            return new ArrayList<>();
        }
        return Arrays.asList(parameterNames);
    }


}
