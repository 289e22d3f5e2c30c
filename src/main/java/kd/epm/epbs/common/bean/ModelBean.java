/*
 * Holds the list-query fields of one model read from a DynamicObject: display number, data source
 * id, source application number and owning application numbers, plus name, number and id passed to
 * BaseBean. fillData is the only place the application fields are filled, and it does so only for
 * entities that carry an appnums property. appNums is never null: it starts as an empty list and
 * each assignment yields a list.
 */
package kd.epm.epbs.common.bean;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.util.StringUtils;
import kd.epm.epbs.common.model.bean.BaseBean;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 列表查询模型基础信息
 *
 */
public class ModelBean extends BaseBean {

    private String showNumber; // 显示编码

    private long dataSource;

    private String srcAppNum; // 来源应用编码

    /**
     * Immutable in every state, so callers must copy it before changing it.
     */
    private List<String> appNums = Collections.emptyList(); // 所属应用编码集合

    public String getSrcAppNum() {
        return srcAppNum;
    }

    public List<String> getAppNums() {
        return appNums;
    }

    public String getShowNumber() {
        return showNumber;
    }

    public long getDataSource() {
        return dataSource;
    }

    protected void setShowNumber(String showNumber) {
        this.showNumber = showNumber;
    }

    protected void setDataSource(long dataSource) {
        this.dataSource = dataSource;
    }

    protected void setSrcAppNum(String srcAppNum) {
        this.srcAppNum = srcAppNum;
    }

    private void setAppNums(String appNums) {
        // Splits on commas, drops empty entries and wraps the result as unmodifiable. Example:
        // "a,,b," gives [a, b]. A null argument gives an empty list.
        if (appNums == null) {
            this.appNums = Collections.emptyList();
            return;
        }
        this.appNums = Collections.unmodifiableList(Arrays.stream(appNums.split(",")).filter(e -> StringUtils.isNotEmpty(e)).collect(Collectors.toList()));
    }

    public void fillData(DynamicObject dy) {
        this.setName(dy.getLocaleString("name"));
        this.setNumber(dy.getString("number"));
        this.setShowNumber(dy.getString("shownumber"));
        this.setDataSource(dy.getLong("datasource_id"));
        // 仅当实体带有 appnums 属性时才填充应用信息
        if (dy.getDataEntityType().getProperties().stream().anyMatch(e -> e.getName().equals("appnums"))) {
            this.setAppNums(dy.getString("appnums"));
            this.setSrcAppNum(dy.getString("srcappnum"));
            // 所属应用为空时，以来源应用作为所属应用
            if (CollectionUtils.isEmpty(this.getAppNums())) {
                // Reuses the comma split on the source number, so appnums ",," with srcappnum "a"
                // gives [a], and a null source number keeps the list empty.
                this.setAppNums(this.getSrcAppNum());
            }
        }
        this.setId(dy.getLong("id"));
    }

}
