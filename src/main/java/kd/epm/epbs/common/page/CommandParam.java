/*
 * Carries one cross-page call: the plugin method name, its arguments, the sender and optional
 * receiver form ids, and a list of return values. InteractivePageUtil.invoke hands it to the
 * dispatcher from getDispatcher, which calls the matching plugin methods on other pages and
 * appends their results here.
 */
package kd.epm.epbs.common.page;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.IPageCache;
import kd.bos.form.plugin.IFormPlugin;
import kd.epm.epbs.common.page.dispatcher.IPageDispatcher;
import kd.epm.epbs.common.page.dispatcher.MainPageDispatcher;
import kd.epm.epbs.common.page.dispatcher.SubDispatcher;

public class CommandParam {
    /**
     * 请求方法，与插件中的方法名一致
     */
    private String methodName;
    /**
     * 参数
     */
    private Object[] param;

    /**
     * 请求发起页面的表单标识
     */
    private String sender;

    /**
     * 请求目标页面的表单标识
     */
    private String receiver;

    /**
     * 是否调用父页面的同名方法
     */
    private boolean isInvokeParent = false;

    /**
     * 每个插件调用方法的结果
     */
    private List<Object> result = new ArrayList<>(1);


    /**
     * Set explicitly through setDispatcher, or chosen on the first getDispatcher call and kept
     * after that.
     */
    private IPageDispatcher dispatcher;

    public CommandParam(String sender, String receiver, String methodName, Object... param) {
        super();
        this.methodName = methodName;
        this.param = param;
        this.sender = sender;
        this.receiver = receiver;

    }

    public Object[] getParam() {
        return param;
    }


    public String getReceiver() {
        return receiver;
    }

    public String getSender() {
        return sender;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getMethodName() {
        return methodName;
    }

    /**
     * Runs for each plugin before its method is invoked. It always returns true here, so any
     * plugin with a matching method qualifies.
     */
    public boolean check(IPageCache pageCache, IFormPlugin formPlugin) {
        return true;
    }

    public CommandParam setDispatcher(IPageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        return this;
    }

    public CommandParam setIsInvokeParent() {
        isInvokeParent = true;
        return this;
    }

    /**
     * The choice is fixed on the first call. setIsInvokeParent must come before it to get
     * SubDispatcher, because a later call only changes the flag.
     */
    public IPageDispatcher getDispatcher() {
        if (dispatcher == null) {
            if (isInvokeParent) {
                dispatcher = new SubDispatcher();
            } else {
                dispatcher = new MainPageDispatcher();
            }
        }
        return dispatcher;
    }

    /**
     * Called once per invoked plugin method, so the list follows dispatch order. A void method
     * adds null.
     */
    public void addResult(Object res) {
        result.add(res);
    }

    public List<Object> getResult() {
        return result;
    }
}
