/*
 * Carries the address, user name and password of a multidimensional data source as one
 * serializable value. All three fields are set once in the constructor and are only read
 * afterwards, since the class has no setters.
 */
package kd.epm.epbs.common.ds;

import java.io.Serializable;

/**
 * 多维数据源连接信息：取自 epbs_datasource（地址 dataconnect、用户名、密码）。
 * User name and password stay as stored (encrypted); OlapConnectionBuilderWrapper decrypts them.
 */
public class DatasourceModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String address;

    private String username;

    private String password;

    public DatasourceModel(String address, String username, String password) {
        this.address = address;
        this.username = username;
        this.password = password;
    }

    public String getAddress() {
        return address;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
