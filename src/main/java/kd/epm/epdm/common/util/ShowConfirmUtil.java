/*
 * Shows a list of messages to the user: nothing for an empty list, an error notification for one
 * message, and a confirm box for several.
 */
package kd.epm.epdm.common.util;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.IFormView;
import kd.bos.form.MessageBoxOptions;

public class ShowConfirmUtil {

    /**
     * 单条提示直接显示错误通知，多条提示以确认框显示
     *
     * @param view
     * @param headMessage 标题
     * @param message 提示信息
     */
    public static void showTipNotification(IFormView view, String headMessage, List<String> message) {
        if (message.isEmpty()) {
            return;
        }

        if (message.size() == 1) {
            // A single message is shown without headMessage.
            view.showErrorNotification(message.get(0));
        } else {
            // Several messages are joined with newlines, one per line, and shown under headMessage
            // with an OK button and no callback.
            String messageDesc = String.join("\n", message);
            view.showConfirm(headMessage, messageDesc, MessageBoxOptions.OK, ConfirmTypes.Default, null);
        }
    }

    private ShowConfirmUtil() {
        String msg = ResManager.loadKDString("%1$s类为常量类，无法继承和实例化。",
                "ShowConfirmUtil_1", "epm-epbs-common",
                getClass().getName());
        throw new IllegalStateException(msg);
    }
}
