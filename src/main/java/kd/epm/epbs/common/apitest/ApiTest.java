/*
 * Marks a class for the API test catalogue: ApiInfoUtils finds such classes by package scan, uses
 * value as the class label and groups each class under its feature, OTHER when omitted.
 */
package kd.epm.epbs.common.apitest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kd.epm.epbs.common.apitest.enums.ApiTestFeatureEnum;

/**
 * ClassName: ApiTest
 * Description: API测试工具注解 用于标识所有需要被测试的API服务类 例如：
 *
 * @ApiTest(value="API服务", feature=ApiTestFeatureEnum.PARAM_SETTING)
 * public class ApiService { ... }
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ApiTest {

    String value();

    ApiTestFeatureEnum feature() default ApiTestFeatureEnum.OTHER;

}
