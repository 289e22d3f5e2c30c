// Stand-in for the platform's OLAP metadata kinds: what a metadata command acts on.
package kd.bos.olap.metadata;

public enum MetadataTypes {
    Cube
}
