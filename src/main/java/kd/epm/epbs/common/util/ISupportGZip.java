/*
 * Any class that implements the interface inherits MAGIC_FLAG, which interface rules make public
 * static final even without the modifiers.
 */
package kd.epm.epbs.common.util;

/**
 * 标识某些工具类是否支持gzip
 */
public interface ISupportGZip {

    static final String MAGIC_FLAG = "#gzip#";
}
