/*
 * Delivers a CommandParam from one page to the plugins of related pages.
 */
package kd.epm.epbs.common.page.dispatcher;

import kd.bos.form.IFormView;
import kd.epm.epbs.common.page.CommandParam;

public interface IPageDispatcher {
    /**
     * 将命令分发到相关页面的插件
     */
    void dispatch(IFormView curview, CommandParam com);
}
