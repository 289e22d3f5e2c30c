// Stand-in for the platform's OLAP metadata command: a plain holder of action, metadata kind and name.
package kd.bos.olap.dataSources;

import kd.bos.olap.common.CommandTypes;
import kd.bos.olap.metadata.MetadataTypes;

public class MetadataCommandInfo {

    private CommandTypes action;
    private MetadataTypes metadataType;
    private String name;

    public void setAction(CommandTypes action) {
        this.action = action;
    }


    public void setMetadataType(MetadataTypes metadataType) {
        this.metadataType = metadataType;
    }

    public void setName(String name) {
        this.name = name;
    }
}
