package kd.epm.epbs.common.constant;

/**
 * 维度成员模板中字段标识
 *
 */
public class DimConstant {
}
