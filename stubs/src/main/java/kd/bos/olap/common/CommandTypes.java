// Stand-in for the platform's OLAP command kinds: the actions a metadata command names.
package kd.bos.olap.common;

public enum CommandTypes {
    create
}
