/*
 * Wraps an Elasticsearch high-level REST client for searching, indexing documents and managing
 * indices. Connection details come from the system property elasticsearch.server.audit, which is
 * read again on each call. getServerConfig parses that property into a settings map, and
 * getESClient turns its host and port into a cached RestHighLevelClient that the index, document
 * and search operations share. Those operations turn client failures into KDBizException or
 * KDException. Static blocks resolve a TimeValue class by reflection so that timeoutSeconds works
 * with either package, and build the larger-buffer request options that search uses.
 */
package kd.epm.epbs.common.elasticsearch;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.encrypt.Encrypters;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.epm.epbs.common.util.JSONUtils;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.nio.client.HttpAsyncClientBuilder;
import org.elasticsearch.action.admin.indices.delete.DeleteIndexRequest;
import org.elasticsearch.action.admin.indices.mapping.put.PutMappingRequest;
import org.elasticsearch.action.delete.DeleteRequest;
import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.action.support.IndicesOptions;
import org.elasticsearch.action.support.master.AcknowledgedResponse;
import org.elasticsearch.client.HttpAsyncResponseConsumerFactory;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestClient;
import org.elasticsearch.client.RestClientBuilder;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.client.indices.CreateIndexRequest;
import org.elasticsearch.client.indices.GetIndexRequest;
import org.elasticsearch.client.indices.GetIndexResponse;
import org.elasticsearch.common.xcontent.XContentType;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.SearchHits;
import org.elasticsearch.search.builder.SearchSourceBuilder;

public class ElasticSearchService {

    private static final Log log = LogFactory.getLog(ElasticSearchService.class);

    /**
     * Both stay null if no TimeValue class, timeout method or matching constructor is found;
     * timeoutSeconds then fails with a RuntimeException.
     */
    private static Method timeoutMethod;
    private static Constructor timeValueConstructor;

    static {
        Class<?> timeValueClazz = null;
        try {
            // The older package is tried first, with a fallback to org.elasticsearch.core, so the
            // same code runs against client jars that keep TimeValue in either place; a miss on
            // the first is logged as an error even when the fallback succeeds.
            timeValueClazz = Class.forName("org.elasticsearch.common.unit.TimeValue");
        } catch (Exception e) {
            log.error("org.elasticsearch.common.unit.TimeValue not found" , e);
            try {
                timeValueClazz = Class.forName("org.elasticsearch.core.TimeValue");
            } catch (Exception e1) {
                log.error("init TimeValue error" , e1);
            }
        }
        if (null != timeValueClazz) {
            try {
                // timeout is looked up with the resolved class as its parameter type, because a
                // direct call would bind to one TimeValue package at compile time.
                Class<?> searchSourceBuilderClazz = Class.forName(SearchSourceBuilder.class.getName());
                timeoutMethod = searchSourceBuilderClazz.getMethod("timeout", timeValueClazz);
                timeValueConstructor = timeValueClazz.getConstructor(long.class, TimeUnit.class);
            } catch (Exception e) {
                log.error("init timeoutMethod error" , e);
            }
        }
    }

    /**
     * Holder class: the JVM initializes it, and so creates the single instance, only on the first
     * getInstance call, with no explicit locking.
     */
    private static class InnerClass {
        private static ElasticSearchService instance = new ElasticSearchService();
    }

    public static ElasticSearchService getInstance() {
        return InnerClass.instance;
    }

    public static final ErrorCode AUDIT_ERROR_CODE = new ErrorCode("epm.audit", getEsConfigError());

    public static String getEsConfigError(){
        return ResManager.loadKDString("连接不上es服务，请检查mc参数(elasticsearch.server.audit)是否正确" , "ElasticSearchService_1" , "epm-epbs-common" , new Object[0]);
    }



    /**
     * Reports only whether the existence check on index "test" completed, and ignores its answer.
     * Any failure, including a missing or unparsable config, returns false.
     */
    public boolean checkEsAlive() {
        GetIndexRequest req = new GetIndexRequest("test");
        try {
            getESClient().indices().exists(req, RequestOptions.DEFAULT);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * A null sourceBuilder leaves the request with no source, so the default match-all query
     * applies. Only IOException is mapped to KDBizException; runtime exceptions from the client
     * propagate unchanged.
     */
    public SearchHits search(String indexName, SearchSourceBuilder sourceBuilder) {
        try {
            SearchRequest request = new SearchRequest(indexName);
            if (sourceBuilder != null) {
                request.source(sourceBuilder);
            }
            // With lenient options, indices that don't exist are ignored instead of failing the
            // search, and wildcard names expand to open indices.
            request.indicesOptions(IndicesOptions.LENIENT_EXPAND_OPEN);
            // Uses defaultRequestOptions, whose response buffer is raised to 1 GiB; the other
            // calls here use RequestOptions.DEFAULT.
            SearchResponse searchResponse = getESClient().search(request, defaultRequestOptions);
            return searchResponse.getHits();
        } catch (IOException e) {
            log.error(String.format("failed to execute ES query,indexName:%s,sourceBuilder,%s", indexName, sourceBuilder), e);
            throw new KDBizException(AUDIT_ERROR_CODE, new Object[]{e});
        }
    }

    public void delete(String indexName) {
        DeleteRequest deleteRequest = new DeleteRequest(indexName);
        try {
            getESClient().delete(deleteRequest, RequestOptions.DEFAULT);
        } catch (IOException e) {
            log.error(String.format("failed to execute ES delete,indeName:%s", indexName), e);
            throw new KDBizException(AUDIT_ERROR_CODE, new Object[]{e});
        }
    }

    public void createIndex(String index, String indexType, Map<String, Integer> indexSetting, String indexMapping){
        CreateIndexRequest createIndexRequest = new CreateIndexRequest(index);
        try {
            getESClient().indices().create(createIndexRequest.settings(indexSetting), RequestOptions.DEFAULT);

            // The mapping step runs only for a non-empty indexMapping, and indexType is used only
            // here. The index already exists at this point, so a failed or unacknowledged mapping
            // leaves it created without the mapping.
            if(StringUtils.isNotEmpty(indexMapping)){
                PutMappingRequest putMappingRequest = new PutMappingRequest(index);
                putMappingRequest.type(indexType);
                putMappingRequest.source(indexMapping, XContentType.JSON);
                AcknowledgedResponse acknowledgedResponse = getESClient().indices().putMapping(putMappingRequest, RequestOptions.DEFAULT);
                if (!acknowledgedResponse.isAcknowledged()) {
                    // This KDException is caught by the block below and wrapped again, so any
                    // failure in createIndex reaches callers as a KDException with
                    // fulltextException.
                    throw new KDException(BosErrorCode.fulltextException,"Failed to create index:" + index + acknowledgedResponse);
                }
            }
        }catch (Exception ex){
            log.error(ex);
            throw  new KDException(ex,BosErrorCode.fulltextException);
        }
    }

    /**
     * 判断index是否存在
     */
    public boolean isIndexExist(String index) {
        GetIndexRequest req = new GetIndexRequest(index);
        try {
            return getESClient().indices().exists(req, RequestOptions.DEFAULT);
        } catch (IOException e) {
            throw new KDException(e,BosErrorCode.fulltextException);
        }
    }

    public GetIndexResponse getIndex(String index){
        GetIndexRequest req = new GetIndexRequest(index);
        try {
            return getESClient().indices().get(req, RequestOptions.DEFAULT);
        } catch (IOException e) {
            throw new KDException(e,BosErrorCode.fulltextException);
        }
    }

    public void deleteIndex(String index){
        try {
            getESClient().indices().delete(new DeleteIndexRequest(index), RequestOptions.DEFAULT);
        } catch (IOException e) {
            throw new KDException(e,BosErrorCode.fulltextException);
        }
    }

    /**
     * Each insertDoc sends an index request of type _doc. Without an id the server generates one.
     * Every exception becomes a KDException that carries AUDIT_ERROR_CODE and the original
     * message.
     */
    public void insertDoc(String businessIndex, Map<String, Object> doc) {
        try {
            getESClient().index(new IndexRequest(businessIndex).type("_doc").source(doc, XContentType.JSON), RequestOptions.DEFAULT);
        } catch (Exception e) {
            throw new KDException(AUDIT_ERROR_CODE, "failed to insert data to es: " + e.getMessage(), e);
        }
    }

    public void insertDoc(String businessIndex, String docJson) {
        try {
            getESClient().index(new IndexRequest(businessIndex).type("_doc").source(docJson, XContentType.JSON), RequestOptions.DEFAULT);
        } catch (Exception e) {
            throw new KDException(AUDIT_ERROR_CODE, "failed to insert data to es: " + e.getMessage(), e);
        }
    }

    /**
     * With an explicit id, an existing document with that id in the index is replaced.
     */
    public void insertDoc(String businessIndex, String docJson, String id) {
        try {
            getESClient().index(new IndexRequest(businessIndex).type("_doc").id(id).source(docJson, XContentType.JSON), RequestOptions.DEFAULT);
        } catch (Exception e) {
            throw new KDException(AUDIT_ERROR_CODE, "failed to insert data to es: " + e.getMessage(), e);
        }
    }

    /**
     * Re-reads and parses the audit config on every call, then reuses one client per ip+port key.
     * Example: ip=host1, port=9300, httpport=9200 gives the key "host19200" and a client on port
     * 9200; without httpport the key is "host19300". Credentials are not part of the key, so a
     * cached client keeps the ones it was built with.
     */
    private RestHighLevelClient getESClient() {
        Map<String, String> configMap = getServerConfig("audit");
        String httpport = configMap.get("httpport");
        String port = (httpport == null) ? configMap.get("port") : httpport;
        final String userName = configMap.get("username");
        final String pwd = configMap.get("password");
        final String ip = configMap.get("ip");
        return CLIENT_CACHE_MAP.computeIfAbsent(ip + port, (clientKey) -> {
            // The client connects without authentication unless both username and password are
            // present. A non-numeric port throws NumberFormatException from inside this lambda.
            if (userName == null || pwd == null) {
                return new RestHighLevelClient(RestClient.builder(new HttpHost[]{
                        new HttpHost(ip, Integer.parseInt(port), "http")
                }));
            }
            final CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
            // The configured password is held encoded and is decoded here before use;
            // AuthScope.ANY offers the credentials for any host and realm.
            String password = Encrypters.decode(pwd);
            credentialsProvider.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(userName, password));
            RestClientBuilder builder = RestClient.builder(new HttpHost[]{
                    new HttpHost(ip, Integer.parseInt(port))
            });
            builder.setHttpClientConfigCallback(new RestClientBuilder.HttpClientConfigCallback() {
                @Override
                public HttpAsyncClientBuilder customizeHttpClient(HttpAsyncClientBuilder httpClientBuilder) {
                    httpClientBuilder.disableAuthCaching();
                    return httpClientBuilder.setDefaultCredentialsProvider(credentialsProvider);
                }
            });
            return new RestHighLevelClient(builder);
        });
    }

    /**
     * Shared by all instances; computeIfAbsent on a ConcurrentHashMap means concurrent first calls
     * build at most one client per key.
     */
    private static final Map<String, RestHighLevelClient> CLIENT_CACHE_MAP = new ConcurrentHashMap<>(8);

    protected static RequestOptions defaultRequestOptions;

    static {
        defaultRequestOptions = RequestOptions.DEFAULT;
        RequestOptions.Builder builder = defaultRequestOptions.toBuilder();
        // 1024 * 1024 * 1024 = 1,073,741,824 bytes, the largest response body a search will buffer
        // in heap.
        builder.setHttpAsyncResponseConsumerFactory(new HttpAsyncResponseConsumerFactory.HeapBufferedResponseConsumerFactory(1024 * 1024 * 1024));
        defaultRequestOptions = builder.build();
    }

    /**
     * Unset values take getServerConfig's defaults: 8000 fields, 1 replica and 2 shards. A
     * non-numeric configured value throws NumberFormatException.
     */
    public Map<String, Integer> getDefaultIndexSettings() {
        Map<String, Integer> result = new HashMap<>(16);
        Map<String, String> configMap = getServerConfig("audit");
        result.put("index.mapping.total_fields.limit", Integer.valueOf(configMap.get("totalfields")));
        result.put("number_of_replicas", Integer.valueOf(configMap.get("replicasnumber")));
        result.put("number_of_shards", Integer.valueOf(configMap.get("shardsnumber")));
        return result;
    }


    /**
     * Null or empty hits give an immutable empty list. Otherwise each hit's _source JSON is parsed
     * with typeReference, keeping hit order.
     */
    public <T> List<T> convertHits(SearchHit[] hits, final TypeReference<T> typeReference ) {
    if (ArrayUtils.isEmpty(hits)) {
        return Collections.emptyList();
    }
    return Arrays.stream(hits).map(h -> JSONUtils.parse(h.getSourceAsString(), typeReference)).collect(Collectors.toList());
    }

    /**
     * The property value is read as java.util.Properties text, one key=value per line. Example:
     * "ip=host1\nport=9300" yields ip and port plus the defaults enable=true, index=<region>,
     * clustername=elasticsearch, totalfields=8000, shardsnumber=2, replicasnumber=1 and
     * batchSize=1000. A missing property, ip or port throws KDBizException.
     */
    public Map<String, String> getServerConfig(String region) {
        String key = "elasticsearch.server." + region;
        String value = System.getProperty(key);
        if (StringUtils.isEmpty(value)) {
            throw new KDBizException(ResManager.loadResFormat(ResManager.loadKDString("mc中未配置参数:%1" , "ElasticSearchService_2" , "epm-epbs-common" , new Object[0]), "ElasticSearchService_0" , "epm-epbs-common" , new Object[]{key}));
        }

        Map<String, String> result = new HashMap<>(16);
        Properties prop = new Properties();
        StringReader reader = new StringReader(value);
        try {
            prop.load(reader);
        } catch (IOException e) {
            log.error(e);
            throw new KDBizException(ResManager.loadResFormat(ResManager.loadKDString("参数(%1)解析错误" , "ElasticSearchService_3" , "epm-epbs-common" , new Object[0]), "ElasticSearchService_1" , "epm-epbs-common" , new Object[]{key}));
        }
        String ipStr = prop.getProperty("ip");
        if (StringUtils.isEmpty(ipStr)) {
            throw new KDBizException(ResManager.loadResFormat(ResManager.loadKDString("参数(%1)没有配置ip" , "ElasticSearchService_4" , "epm-epbs-common" , new Object[0]), "ElasticSearchService_2" , "epm-epbs-common" , new Object[]{key}));
        }
        result.put("ip", ESUtils.toEn(ipStr));
        String portStr = prop.getProperty("port");
        if (StringUtils.isEmpty(portStr)) {
            throw new KDBizException(ResManager.loadResFormat(ResManager.loadKDString("参数(%1)没有配置port" , "ElasticSearchService_5" , "epm-epbs-common" , new Object[0]), "ElasticSearchService_3" , "epm-epbs-common" , new Object[]{key}));
        }
        result.put("port", ESUtils.toEn(portStr));
        String httpPortStr = prop.getProperty("httpport");
        // httpport is kept only when non-empty, which lets getESClient fall back to port.
        if (!StringUtils.isEmpty(httpPortStr)) {
            result.put("httpport", ESUtils.toEn(httpPortStr));
        }
        String username = prop.getProperty("username");
        // Stored even when empty: only an absent key is left out, and getESClient checks only for
        // null.
        if (username != null) {
            result.put("username", username);
        }
        String password = prop.getProperty("password");
        if (password != null) {
            result.put("password", password);
        }
        String enableStr = prop.getProperty("enable", "true");
        result.put("enable", ESUtils.toEn(enableStr));
        String indexStr = prop.getProperty("index", region);
        result.put("index", ESUtils.toEn(indexStr));

        String clusterNameStr = prop.getProperty("clustername", "elasticsearch");
        result.put("clustername", clusterNameStr);
        String totalFieldsStr = prop.getProperty("totalfields", String.valueOf(8000));
        result.put("totalfields", totalFieldsStr);
        String shardsNumberStr = prop.getProperty("shardsnumber", String.valueOf(2));
        result.put("shardsnumber", shardsNumberStr);
        String perlicasNumverStr = prop.getProperty("replicasnumber", String.valueOf(1));
        result.put("replicasnumber", perlicasNumverStr);
        String batchSize = prop.getProperty("batchSize", String.valueOf(1000));
        result.put("batchSize", batchSize);
        return result;
    }

    /**
     * Builds a TimeValue of the given seconds through the reflected constructor and passes it to
     * the builder's timeout, so callers need no TimeValue import; any reflection failure is
     * rethrown as RuntimeException.
     */
    public void timeoutSeconds(SearchSourceBuilder builder, long seconds) {
        try {
            timeoutMethod.invoke(builder, timeValueConstructor.newInstance(seconds, TimeUnit.SECONDS));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
