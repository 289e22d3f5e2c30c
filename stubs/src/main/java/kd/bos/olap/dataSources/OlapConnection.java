// Stand-in for the platform's OLAP connection: keeps its connection string and credentials; Open fails without a
// "Data Source" in the string (no OLAP server here); the commands run on it are recorded.
package kd.bos.olap.dataSources;

import java.util.ArrayList;
import java.util.List;

public class OlapConnection {

    private final String connectionString;
    private String userName;
    private String password;
    private boolean open;
    private final List<MetadataCommandInfo> executed = new ArrayList<>();

    public OlapConnection(String connectionString) {
        this.connectionString = connectionString;
    }

    public String getConnectionString() {
        return connectionString;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void Open() {
        String dataSource = OlapConnectionStringBuilder.parse(connectionString).get("Data Source");
        if (dataSource == null || dataSource.isEmpty()) {
            throw new IllegalStateException("olap connection has no data source: " + connectionString);
        }
        open = true;
    }

    public void Close() {
        open = false;
    }

    public boolean isOpen() {
        return open;
    }

    /** The commands executed on this connection, in order. */
    public List<MetadataCommandInfo> getExecutedCommands() {
        return executed;
    }
}
