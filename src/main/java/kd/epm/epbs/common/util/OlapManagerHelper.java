/*
 * Offers static entry points that build OLAP connections through OlapConnectionBuilderWrapper,
 * plus a probe that tests whether a data source responds. The ApiTest annotations label the class,
 * methods and parameters with descriptions under the data source feature.
 */
package kd.epm.epbs.common.util;

import kd.bos.olap.common.CommandTypes;
import kd.bos.olap.dataSources.MetadataCommandInfo;
import kd.bos.olap.dataSources.OlapCommand;
import kd.bos.olap.dataSources.OlapConnection;
import kd.bos.olap.metadata.MetadataTypes;
import kd.epm.epbs.common.apitest.ApiTest;
import kd.epm.epbs.common.apitest.ApiTestMethod;
import kd.epm.epbs.common.apitest.ApiTestParam;
import kd.epm.epbs.common.apitest.enums.ApiTestFeatureEnum;
import kd.epm.epbs.common.ds.DatasourceModel;

@ApiTest(value = "多维数据源管理",feature = ApiTestFeatureEnum.DATA_SOURCE)
public class OlapManagerHelper {
	/**
	 * No model id is set, so the data source lookup receives a null modelId.
	 */
	@ApiTestMethod("获取Olap连接")
	public static OlapConnection getOlapConnection(@ApiTestParam("Cube编码") String cubeNum) {
		return new OlapConnectionBuilderWrapper(cubeNum).getOlapConnection();
	}

	@ApiTestMethod("获取Olap连接")
	public static OlapConnection getOlapConnection(@ApiTestParam("Cube编码") String cubeNum,@ApiTestParam("体系ID") Long modelId) {
		OlapConnectionBuilderWrapper wrapper = new OlapConnectionBuilderWrapper(cubeNum);
		wrapper.setModelId(modelId);
		return wrapper.getOlapConnection();

	}

	/**
	 * Same as the two-argument getOlapConnection, but the connection has no initial catalog.
	 */
	@ApiTestMethod("获取Olap连接")
	public static OlapConnection getEmptyOlapConnection(@ApiTestParam("Cube编码") String cubeNum,@ApiTestParam("体系ID") Long modelId) {
		OlapConnectionBuilderWrapper wrapper = new OlapConnectionBuilderWrapper(cubeNum);
		wrapper.setModelId(modelId);
		return wrapper.getEmptyOlapConnection();

	}


	/**
	 * Returns true only when a connection to the given data source opens and a create command for
	 * the cube "olapTestCube" runs without throwing. Any exception, including one while building
	 * the connection, yields false. Once built, the connection is closed in every case.
	 */
	public static boolean testIsOnline(DatasourceModel ds) {
		boolean flag=true;
		MetadataCommandInfo cmd = new MetadataCommandInfo();
		cmd.setAction(CommandTypes.create);
		cmd.setMetadataType(MetadataTypes.Cube);
		cmd.setName("olapTestCube");
		OlapConnection conn =null;
		try {
			conn = new OlapConnectionBuilderWrapper("olapTestCube").getOlapConnection(ds);
			conn.Open();
			new OlapCommand(conn, cmd).executeNonQuery();
		}catch (Exception e){
			flag = false;
		}finally {
			if(conn!=null){
				conn.Close();
			}
		}

		return flag;
	}
}
