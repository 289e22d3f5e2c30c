/*
 * String keys for reading Elasticsearch connection and index settings: address, transport and HTTP
 * ports, credentials, batch size, audit switch, index name, cluster name, and index limits for
 * total fields, shards and replicas.
 */
package kd.epm.epbs.common.elasticsearch;

public class ESConstant {
    // 连接信息
    public static final String IP = "ip";
    public static final String PORT = "port";
    public static final String HTTPPORT = "httpport";
    public static final String USERNAME = "username";
    public static final String pwFieldName = "password";

    public static final String BATCHSIZE = "batchSize";

    public static final String AUDIT = "audit";

    public static final String INDEX= "index";

    public static final String CLUSTERNAME = "clustername";
    public static final String TOTALFIELDS = "totalfields";
    public static final String SHARDSNUMBER = "shardsnumber";
    public static final String REPLICASNUMBER = "replicasnumber";

}
