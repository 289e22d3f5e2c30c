package kd.epm.epbs.common.apitest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ClassName: ApiTestMethod
 * Description: API测试工具注解 用于标识所有需要被测试的API服务类的公有方法 例如：
 *
 * @ApiTest(value="API服务", feature=ApiTestFeatureEnum.PARAM_SETTING)
 * public class ApiService { ... } @ApiTestMethod(value="API方法") public void method() { ... }
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ApiTestMethod {

    String value();

    /**
     * Copied into MethodVO details. test is passed to MethodVO and stays true unless turned off.
     */
    String details() default "";

    boolean test() default true;

}
