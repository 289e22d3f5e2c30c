package kd.epm.apitestbad;

import kd.epm.epbs.common.apitest.ApiTest;
import kd.epm.epbs.common.apitest.ApiTestMethod;

/** A parameter without @ApiTestParam: the S14 scan refuses it (ApiInfoUtilsTest). */
@ApiTest("未标注参数")
public class MsgUnmarkedApi {

    @ApiTestMethod("查询")
    public String query(String name) {
        return name;
    }
}
