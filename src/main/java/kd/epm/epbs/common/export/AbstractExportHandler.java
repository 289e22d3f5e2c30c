/*
 * Default ExportHandler in which every hook does nothing, so subclasses override only the
 * protected handlerFormat overload they need. The public handlerFormat(Object) chooses an overload
 * by runtime type: a kd.bos.service.metadata.export.ExportWriterFormat goes to the current
 * overload, and anything else is cast to the kd.bos.web.actions class, so an object of neither
 * type throws ClassCastException.
 */
package kd.epm.epbs.common.export;

import com.alibaba.fastjson.JSONArray;

import kd.bos.web.actions.export.ExportWriterFormat;

public class AbstractExportHandler implements ExportHandler {
    /**
     * 在输入表头前调用，对格式做统一的操作处理 后 处理，可能修改
     *
     * @param exportWriterFormat
     */
    @Override
    public void beforeWriteHeader(ExportWriterFormat exportWriterFormat) {

    }

    /**
     * 在输入数据时前调用，对输出格式做统一的操作处理 之前
     *
     * @param exportWriterFormat
     */
    @Override
    public void handlerFormat(Object exportWriterFormat) {
        // A null argument fails this test and reaches the deprecated overload as null.
        if (exportWriterFormat instanceof kd.bos.service.metadata.export.ExportWriterFormat) {
            this.handlerFormat((kd.bos.service.metadata.export.ExportWriterFormat) exportWriterFormat);
        } else {
            this.handlerFormat((ExportWriterFormat) exportWriterFormat);
        }
    }

    /**
     * 在输出数据前调用，对单据数据做统一的操作处理
     *
     * @param billArray
     */
    @Override
    public void handlerBillDatas(JSONArray billArray) {

    }

    /**
     * 在输入数据时前调用，对输出格式做统一的操作处理 之前
     *
     * @param exportWriterFormat
     */
    protected void handlerFormat(kd.bos.service.metadata.export.ExportWriterFormat exportWriterFormat) {

    }

    /**
     * 在输入数据时前调用，对输出格式做统一的操作处理 之前
     *
     * @param exportWriterFormat
     */
    @Deprecated
    protected void handlerFormat(ExportWriterFormat exportWriterFormat) {
    }


}
