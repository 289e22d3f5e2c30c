/*
 * Holds connection settings for an OLAP provider and turns them, together with a data source
 * record, into an OlapConnection. The no-argument getters look up the data source in
 * DataConnectCacheUtil by modelCube and modelId, then delegate to the overloads that take a
 * DatasourceModel. Settings are copied into a new OlapConnectionStringBuilder on each call, so a
 * setter affects only connections built afterwards. The connection is returned without calling
 * Open; testIsOnline in OlapManagerHelper opens and closes it itself.
 */
package kd.epm.epbs.common.util;

import kd.bos.lang.Lang;
import kd.bos.olap.dataSources.OlapConnection;
import kd.bos.olap.dataSources.OlapConnectionStringBuilder;
import kd.bos.util.StringUtils;
import kd.epm.epbs.common.ds.DataConnectCacheUtil;
import kd.epm.epbs.common.ds.DatasourceModel;

public class OlapConnectionBuilderWrapper {
	/**
	 * Default value handed to the builder's setTimeout unless replaced through setTimeout.
	 */
	public static final int SHREK_CONN_TIMEOUT = 10000;
	private String provider = "kingdee.olap.Shrek";

	private String modelCube;

	/**
	 * Passed to the builder as a string on every build, unlike the optional settings.
	 */
	private String forTest = "false";

	/**
	 * While null, the builder's own setting is left untouched.
	 */
	private Boolean nestedOpenClose;

	private String applicationName;

	private String connectionString;

	private String tenantId;

	/**
	 * Set it to null to leave the builder's own timeout.
	 */
	private Integer timeout = SHREK_CONN_TIMEOUT;

	/**
	 * Used with modelCube only for the cache lookup in the no-argument getters; a null value is
	 * passed to that lookup as is.
	 */
	private Long modelId;

	public OlapConnectionBuilderWrapper(String modelCube) {
		super();
		this.modelCube = modelCube;
	}

	/**
	 * Leaves modelCube null until setModelCube is called; a null value then reaches both the cache
	 * lookup and the initial catalog.
	 */
	public OlapConnectionBuilderWrapper() {
		super();
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setModelCube(String modelCube) {
		this.modelCube = modelCube;
	}

	public void setForTest(String forTest) {
		this.forTest = forTest;
	}

	public void setNestedOpenClose(Boolean nestedOpenClose) {
		this.nestedOpenClose = nestedOpenClose;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public void setConnectionString(String connectionString) {
		this.connectionString = connectionString;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}

	public void setModelId(Long modelId) {
		this.modelId = modelId;
	}

	public OlapConnection getOlapConnection() {
		DatasourceModel ds = DataConnectCacheUtil.getDataSourceCache(modelCube, modelId);
		return getOlapConnection(ds);

	}
	public OlapConnection getEmptyOlapConnection() {
		DatasourceModel ds = DataConnectCacheUtil.getDataSourceCache(modelCube, modelId);
		return getEmptyOlapConnection(ds);
	}

	/**
	 * Optional settings are applied only when set: a null Boolean or Integer and a null or empty
	 * string are skipped, leaving the builder's defaults. The cube becomes the initial catalog.
	 * The language is "zh" for simplified or traditional Chinese sessions and "en" for any other.
	 */
	public OlapConnection getOlapConnection(DatasourceModel ds) {
		OlapConnectionStringBuilder connBuilder = new OlapConnectionStringBuilder();
		connBuilder.setProvider(provider);
		if (nestedOpenClose != null) {
			connBuilder.setNestedOpenClose(nestedOpenClose);
		}
		if (StringUtils.isNotEmpty(applicationName)) {
			connBuilder.setApplicationName(applicationName);
		}
		if (StringUtils.isNotEmpty(connectionString)) {
			connBuilder.setConnectionString(connectionString);
		}
		if (StringUtils.isNotEmpty(tenantId)) {
			connBuilder.setTenantId(tenantId);
		}
		if (timeout != null) {
			connBuilder.setTimeout(timeout);
		}
		connBuilder.setInitialCatalog(modelCube);
		connBuilder.setForTest(forTest);
		connBuilder.setLanguage(!Lang.get().equals(Lang.zh_CN) && !Lang.get().equals(Lang.zh_TW) ? "en" : "zh");
		connBuilder.setDataSource(ds.getAddress());
		OlapConnection conn = new OlapConnection(connBuilder.toString());
		// The data source stores user name and password encrypted, so both are decrypted before
		// being set on the connection. The address goes into the connection string unchanged.
		String password = ds.getPassword();
		password = EncryptUtils.aesDecrypt(password);
		conn.setUserName(EncryptUtils.aesDecrypt(ds.getUsername()));
		conn.setPassword(password);
		return conn;
	}
	/**
	 * Builds the same connection as getOlapConnection(ds) except that no initial catalog is set,
	 * so modelCube does not reach the connection string.
	 */
	public OlapConnection getEmptyOlapConnection(DatasourceModel ds) {
		OlapConnectionStringBuilder connBuilder = new OlapConnectionStringBuilder();
		connBuilder.setProvider(provider);
		if (nestedOpenClose != null) {
			connBuilder.setNestedOpenClose(nestedOpenClose);
		}
		if (StringUtils.isNotEmpty(applicationName)) {
			connBuilder.setApplicationName(applicationName);
		}
		if (StringUtils.isNotEmpty(connectionString)) {
			connBuilder.setConnectionString(connectionString);
		}
		if (StringUtils.isNotEmpty(tenantId)) {
			connBuilder.setTenantId(tenantId);
		}
		if (timeout != null) {
			connBuilder.setTimeout(timeout);
		}
		connBuilder.setForTest(forTest);
		connBuilder.setLanguage(!Lang.get().equals(Lang.zh_CN) && !Lang.get().equals(Lang.zh_TW) ? "en" : "zh");
		connBuilder.setDataSource(ds.getAddress());
		OlapConnection conn = new OlapConnection(connBuilder.toString());
		String password = ds.getPassword();
		password = EncryptUtils.aesDecrypt(password);
		conn.setUserName(EncryptUtils.aesDecrypt(ds.getUsername()));
		conn.setPassword(password);
		return conn;
	}
}
