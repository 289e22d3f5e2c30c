/*
 * Builds a MySQL JDBC URL from a connection configuration record. The server and port are
 * validated first, then the address is formed as host:port/database. The charset parameter is
 * appended before the timezone parameter. That order matters: the timezone step joins with "&"
 * when a "?" is already present and with "?" otherwise.
 */
package kd.epm.epdm.common.database;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.util.StringUtils;
import kd.epm.epbs.common.util.D;
import kd.epm.epdm.common.enums.DBTypeEnum;

public class MySQLDataSource extends AbsDataSource {

    public MySQLDataSource(DBTypeEnum type) {
        super(type);
    }

    @Override
    public String getURL(DynamicObject cfg) {

        String server = cfg.getString("server_ip");
        int port = cfg.getInt("server_port");
        if (StringUtils.isEmpty(server)) {
            throw new KDBizException(ResManager.loadKDString("数据库IP地址无效。", "MySQLDataSource_3", "epm-epbs-common", new Object[0]));
        }
        if (port < 1000) {
            throw new KDBizException(ResManager.loadKDString("数据库端口无效。", "MySQLDataSource_2", "epm-epbs-common", new Object[0]));
        }
        String database = cfg.getString("sql_database");
        String url = "jdbc:mysql://" + server + ":" + port + "/" + database;
        url = appendCharset(cfg, url);
        url = appendTimezone(cfg, url);

        return url;
    }

    private String appendTimezone(DynamicObject cfg, String url) {
        String serverTimezone = D.s(cfg.getString("attr1"));
        if (serverTimezone != null) {
            if (url.contains("?")) {
                // A serverTimezone key can already be present only through the charset value,
                // which is appended without encoding; in that case this method throws instead of
                // adding a second timezone.
                if (url.contains("serverTimezone=")) {
                    throw new KDBizException(ResManager.loadKDString("字符集设置值中已经包含时区信息，不能重复设置时区。", "MySQLDataSource_1", "epm-epbs-common", new Object[0]));
                } else {
                    url = url + "&serverTimezone=" + encode(serverTimezone);
                }
            } else {
                url = url + "?serverTimezone=" + encode(serverTimezone);
            }
        }
        return url;
    }

    private String appendCharset(DynamicObject cfg, String url) {
        String charset = D.s(cfg.getString("charset"));
        if (charset != null) {
            // The charset text goes in as written and always opens the query string with "?".
            url = url + "?characterEncoding=" + charset;
        }
        return url;
    }

    /**
     * Applies URL encoding with UTF-8, so "/" becomes "%2F" and "+" becomes "%2B". The checked
     * exception is passed to D.e and the result is thrown.
     */
    private String encode(String serverTimezone) {
        try {
            return URLEncoder.encode(serverTimezone, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw D.e(e);
        }
    }

}
