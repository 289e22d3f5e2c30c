/*
 * Mutable bean describing one summarized data change: a trace id, a model number, an operation, a
 * user id, a time and a count of cells, plus the name of the index it belongs to. Every field has
 * a plain getter and setter, and the index name is kept out of the JSON form of the event.
 */
package kd.epm.epbs.common.elasticsearch.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;

/**
 * 多维数据审计汇总事件：一次数据变更的汇总，写入审计索引 esIndex。
 * The index name travels beside the document, not in it.
 */
public class OlapAuditSummaryEvent {

    private String esIndex;

    private String traceId;

    private String modelNumber;

    private String operation;

    private Long userId;

    private Date operateTime;

    /**
     * Primitive long, so an unset count reads as 0, unlike the nullable userId and operateTime.
     */
    private long cellCount;

    /**
     * Marks the property as ignored for Jackson, so esIndex is left out when the event is
     * serialized and still travels alongside it.
     */
    @JsonIgnore
    public String getEsIndex() {
        return esIndex;
    }

    public void setEsIndex(String esIndex) {
        this.esIndex = esIndex;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Date getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(Date operateTime) {
        this.operateTime = operateTime;
    }

    public long getCellCount() {
        return cellCount;
    }

    public void setCellCount(long cellCount) {
        this.cellCount = cellCount;
    }
}
