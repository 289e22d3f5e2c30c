// Stand-in for the platform's OLAP command: runs only on an open connection, which records it.
package kd.bos.olap.dataSources;

public class OlapCommand {

    private final OlapConnection connection;
    private final MetadataCommandInfo command;

    public OlapCommand(OlapConnection connection, MetadataCommandInfo command) {
        this.connection = connection;
        this.command = command;
    }

    public void executeNonQuery() {
        if (!connection.isOpen()) {
            throw new IllegalStateException("olap connection is not open");
        }
        connection.getExecutedCommands().add(command);
    }
}
