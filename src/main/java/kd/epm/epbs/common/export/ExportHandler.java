/*
 * Hooks an export calls around its output: before the header, to adjust the writer format, and to
 * rework bill data as a fastjson array. handlerFormat takes Object so that one method can serve
 * more than one writer-format class.
 */
package kd.epm.epbs.common.export;

import com.alibaba.fastjson.JSONArray;

import kd.bos.web.actions.export.ExportWriterFormat;

public interface ExportHandler {
    /**
     * 在写入表头前调用
     *
     * @param exportWriterFormat
     */
    @Deprecated
    void beforeWriteHeader(ExportWriterFormat exportWriterFormat);

    /**
     * 在输出数据时前调用，对输出格式做统一的操作处理 之前
     *
     * @param exportWriterFormat
     */
    void handlerFormat(Object exportWriterFormat);

    /**
     * 在输出数据时前调用，对单据数据做统一的操作处理
     *
     * @param billArray
     */
    void handlerBillDatas(JSONArray billArray);
}
