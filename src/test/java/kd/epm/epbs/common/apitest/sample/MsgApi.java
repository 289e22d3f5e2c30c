/*
 * Sample annotated API that the catalogue test compares against its methods, parameters and model
 * fields.
 */
package kd.epm.epbs.common.apitest.sample;

import java.util.Date;

import kd.epm.epbs.common.apitest.ApiTest;
import kd.epm.epbs.common.apitest.ApiTestMethod;
import kd.epm.epbs.common.apitest.ApiTestModel;
import kd.epm.epbs.common.apitest.ApiTestParam;
import kd.epm.epbs.common.apitest.enums.ApiTestFeatureEnum;

/** An API class that the S14 scan catalogues (ApiInfoUtilsTest). */
@ApiTest(value = "消息接口", feature = ApiTestFeatureEnum.LOG)
public class MsgApi {

    @ApiTestMethod(value = "查询", details = "按条件查询")
    public MsgQuery query(@ApiTestParam("条件") MsgQuery query, @ApiTestParam(value = "日期", dateTimeFormat = "yyyyMMdd") Date day) {
        return query;
    }

    /**
     * test = false makes the catalogue mark count as not testable.
     */
    @ApiTestMethod(value = "计数", test = false)
    public int count(@ApiTestParam(value = "名称", example = "a") String name) {
        return 0;
    }

    /**
     * No method annotation, so the scan leaves this method out.
     */
    public void notListed() {
    }
}

@ApiTestModel("查询条件")
class MsgQuery {
    @ApiTestParam("模型")
    private String model;
    @ApiTestParam("日期")
    private Date day;
    /**
     * A self-reference: the scan lists child but does not expand its fields again.
     */
    @ApiTestParam("下级")
    private MsgQuery child;
    /**
     * Unannotated, so it is not among the model fields.
     */
    private String hidden;
}
