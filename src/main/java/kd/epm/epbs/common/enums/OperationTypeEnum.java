/*
 * Lists the operation kinds with a multilingual label for each. Each kind offers two things: a
 * lowercase key taken from the constant's own name, and a display name loaded from that label when
 * asked. The label field can be replaced through setName. Enum constants are single shared
 * instances, so the change is seen by every caller for as long as the program runs.
 */
package kd.epm.epbs.common.enums;

import java.util.Locale;

import kd.epm.epbs.common.bean.IOperationTypeInfo;

public enum OperationTypeEnum implements IOperationTypeInfo<MultiLangEnumBridge> {

	
	ADD(new MultiLangEnumBridge("新增", "OperationTypeEnum_1", "epm-epbs-common")),
	UPDATE(new MultiLangEnumBridge("更新", "OperationTypeEnum_2", "epm-epbs-common")),
	DELETE(new MultiLangEnumBridge("删除", "OperationTypeEnum_3","epm-epbs-common")),
	ENABLE(new MultiLangEnumBridge("启用", "OperationTypeEnum_4","epm-epbs-common")),
	DISABLE(new MultiLangEnumBridge("禁用","OperationTypeEnum_5" ,"epm-epbs-common")),
	EXPORT(new MultiLangEnumBridge("导出","OperationTypeEnum_6" ,"epm-epbs-common")),
	IMPORT(new MultiLangEnumBridge("导入", "OperationTypeEnum_7","epm-epbs-common")),
	SHOWLOG(new MultiLangEnumBridge("显示日志","OperationTypeEnum_8" ,"epm-epbs-common")),
	BACK_EDIT(new MultiLangEnumBridge("返回编辑","OperationTypeEnum_9" ,"epm-epbs-common")),
	EXIT(new MultiLangEnumBridge("直接退出", "OperationTypeEnum_10","epm-epbs-common")),
	SAVE(new MultiLangEnumBridge("保存", "OperationTypeEnum_11","epm-epbs-common")),
	COPY(new MultiLangEnumBridge("复制", "OperationTypeEnum_12","epm-epbs-common")),
	QUERY(new MultiLangEnumBridge("查询","OperationTypeEnum_13" ,"epm-epbs-common")),
	ASSIGN(new MultiLangEnumBridge("分配", "OperationTypeEnum_14", "epm-epbs-common")),
    UP(new MultiLangEnumBridge("上移", "OperationTypeEnum_15", "epm-epbs-common")),
    DOWN(new MultiLangEnumBridge("下移", "OperationTypeEnum_16", "epm-epbs-common")),

    /**
     * 生成新版本操作
     */
    ADDVERSION(new MultiLangEnumBridge("生成新版本", "OperationTypeEnum_17", "epm-epbs-common")),
    /**
     * 修改版本信息操作
     */
    UPDATEVERSION(new MultiLangEnumBridge("修改版本信息", "OperationTypeEnum_18", "epm-epbs-common")),
    /**
     * 验证操作
     */
    VALIDATE(new MultiLangEnumBridge("验证", "OperationTypeEnum_19", "epm-epbs-common")),

    /**
     * 查看操作
     */
    LOOKUP(new MultiLangEnumBridge("查看", "OperationTypeEnum_20", "epm-epbs-common")),

    /**
     * 提交操作
     */
    SUBMIT(new MultiLangEnumBridge("提交", "OperationTypeEnum_21", "epm-epbs-common"));
	/**
	 * Not final, so setName can replace this label on the shared constant.
	 */
	private MultiLangEnumBridge name ;

    

    private OperationTypeEnum(MultiLangEnumBridge name) {
        this.name = name;
    }

    @Override
    public String getOpKey() {

        // Locale.ENGLISH keeps the lowercasing independent of the JVM default locale, for example
        // avoiding a dotless i. BACK_EDIT gives "back_edit" and ADDVERSION gives "addversion".
        return name().toLowerCase(Locale.ENGLISH);
    }

    @Override
    public String getNameString() {
        // The text is loaded on each call rather than cached, so the result follows whatever
        // language is current at call time.
        return name.loadKDString();
    }

	@Override
	public MultiLangEnumBridge getName() {
		return name;
	}

	@Override
	public void setName(MultiLangEnumBridge name) {
		this.name = name;
	}
}
