package kd.epm.apitestloop;

import kd.epm.epbs.common.apitest.ApiTest;
import kd.epm.epbs.common.apitest.ApiTestMethod;
import kd.epm.epbs.common.apitest.ApiTestModel;
import kd.epm.epbs.common.apitest.ApiTestParam;

/** An interface, so its parameter names are unreadable, over two models that hold each other (ApiInfoUtilsTest). */
@ApiTest("互引模型")
public interface LoopApi {

    @ApiTestMethod("查询")
    LoopOrder query(@ApiTestParam("订单") LoopOrder order);
}

@ApiTestModel("订单")
class LoopOrder {
    @ApiTestParam("客户")
    private LoopCustomer customer;
}

@ApiTestModel("客户")
class LoopCustomer {
    @ApiTestParam("订单")
    private LoopOrder order;
}
