/*
 * Drives the interactive page utilities against in-memory views. Three tests cover the page-id
 * pool kept in a page's cache, dispatch of commands to @KdInteractMethod methods on another page's
 * plugin, and a custom event run on another form's page. Each test opens a parent view, registers
 * child pages under ids taken from the parent's pool, and closes every view at the end.
 */
package kd.epm.epbs.common.page;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import kd.bos.form.IClientViewProxy;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.form.plugin.FormViewPluginProxy;
import kd.bos.mvc.base.BaseView;
import kd.epm.epbs.common.page.annotation.KdInteractMethod;

public class PageJobsTest {

    /** A plugin of the target page, as an app writes it. */
    public static class TargetPlugin extends AbstractFormPlugin {
        /**
         * Both methods count calls, so the tests can show that dispatch never reaches the unmarked
         * one.
         */
        int calls;

        @KdInteractMethod
        public String refresh(String arg) {
            calls++;
            return "refreshed " + arg;
        }

        public String notMarked(String arg) {
            calls++;
            return arg;
        }

        @Override
        public void customEvent(CustomEventArgs e) {
            // Pushes an epbsCustomEvent action joining key and arguments, then an unrelated update
            // action; P3 expects the first to come back as data and only the second to be
            // forwarded.
            IClientViewProxy client = getView().getService(IClientViewProxy.class);
            client.addAction("epbsCustomEvent", e.getKey() + ":" + e.getEventArgs());
            client.addAction("update", "grid");
        }
    }

    /**
     * Opens a view under the page id and parent, sets its form id and binds each plugin both ways,
     * to the view and into its plugin proxy, so dispatch can find it.
     */
    static BaseView page(String pageId, BaseView parent, String formId, AbstractFormPlugin... plugins) {
        BaseView view = new BaseView(null).openAs(pageId, parent);
        view.getFormShowParameter().setFormId(formId);
        for (AbstractFormPlugin plugin : plugins) {
            plugin.setView(view);
            view.getService(FormViewPluginProxy.class).registerPlugin(plugin);
        }
        return view;
    }

    @Test
    @DisplayName("P1 page pool: new ids per form, lookup, distinct, remove and close")
    void p1PagePool() {
        BaseView main = page("uitree_p1", null, "uitree_main");
        String a = InteractivePageUtil.getPageIdAndCache(main.getPageCache(), "uitree_sub");
        String b = InteractivePageUtil.getPageIdAndCache(main.getPageCache(), "uitree_sub");
        InteractivePageUtil.getPageIdAndCache(main.getPageCache(), "uitree_other");
        // Generated ids start with the form id and are 20 characters long; two requests for one
        // form give distinct ids, and both are kept.
        assertTrue(a.startsWith("uitree_sub") && a.length() == 20 && !a.equals(b));
        assertEquals(new HashSet<>(Arrays.asList(a, b)), new HashSet<>(InteractivePageUtil.getPageId(main.getPageCache(), "uitree_sub")));

        // With true, the earlier ids of the form are dropped, so once uitree_other is removed the
        // pool holds c alone.
        String c = InteractivePageUtil.getPageIdAndCache(main.getPageCache(), "uitree_sub", true);
        InteractivePageUtil.removePageIdAndCache(main.getPageCache(), "uitree_other");
        assertEquals(Collections.singletonMap(c, "uitree_sub"), InteractivePageUtil.getPagePool(main.getPageCache()));

        BaseView sub = page(c, main, "uitree_sub");
        // Closing by form id closes the child, sends a form action from the parent naming the
        // child page, unregisters it and empties the pool.
        InteractivePageUtil.closePage(main, "uitree_sub");
        assertEquals(Collections.singletonList("close"), sub.shown);
        assertEquals(Collections.singletonList("sendFormAction: " + c), main.shown);
        assertNull(main.getView(c));
        assertTrue(InteractivePageUtil.getPagePool(main.getPageCache()).isEmpty());
        main.close();
    }

    @Test
    @DisplayName("P2 a command reaches the marked method of another page's plugin once, also through the parent")
    void p2Dispatch() {
        BaseView main = page("uitree_p2", null, "uitree_main", new AbstractFormPlugin(), new AbstractFormPlugin());
        TargetPlugin target = new TargetPlugin();
        BaseView sub = page(InteractivePageUtil.getPageIdAndCache(main.getPageCache(), "uitree_sub"), main, "uitree_sub", target);

        // Sent from the main page, the command skips the two plain plugins, reaches the sub page's
        // marked method and collects its single return value.
        CommandParam fromMain = new CommandParam("uitree_main", null, "refresh", "a");
        InteractivePageUtil.invoke(main, fromMain);
        assertEquals(Collections.singletonList("refreshed a"), fromMain.getResult());

        // From the sub page, setIsInvokeParent routes the command through the main page; the
        // counter then shows that each command ran the method once.
        CommandParam viaParent = new CommandParam("uitree_x", "uitree_sub", "refresh", "b").setIsInvokeParent();
        InteractivePageUtil.invoke(sub, viaParent);
        assertEquals(Collections.singletonList("refreshed b"), viaParent.getResult());
        assertEquals(2, target.calls);

        // An unannotated method is not called and gives an empty result; a null argument still
        // reaches a marked method.
        CommandParam unmarked = new CommandParam("uitree_main", null, "notMarked", "c");
        InteractivePageUtil.invoke(main, unmarked);
        assertTrue(unmarked.getResult().isEmpty());
        assertEquals(2, target.calls);
        CommandParam withNull = new CommandParam("uitree_main", null, "refresh", (Object) null);
        InteractivePageUtil.invoke(main, withNull);
        assertEquals(Collections.singletonList("refreshed null"), withNull.getResult());
        sub.close();
        main.close();
    }

    @Test
    @DisplayName("P3 a custom event runs on the other form's page; its answer is returned, its other actions forwarded")
    void p3CustomEvent() {
        BaseView main = page("uitree_p3", null, "uitree_main");
        String targetId = InteractivePageUtil.getPageIdAndCache(main.getPageCache(), "uitree_target");
        BaseView target = page(targetId, main, "uitree_target", new TargetPlugin());

        // The returned data is the value of the target's epbsCustomEvent action, with the map
        // argument written as JSON.
        Object answer = InteractivePageUtil.invokeCustomEvent(main, "uitree_target", "op1",
                Collections.singletonMap("n", 1)).getData();
        assertEquals("op1:{\"n\":1}", answer);
        // The target's remaining update action reaches the main page's client inside one
        // sendDynamicFormAction that carries the target page id.
        Map<String, Object> forwarded = main.getService(IClientViewProxy.class).actions.get(0);
        assertEquals("sendDynamicFormAction", forwarded.get("a"));
        Map<?, ?> p = (Map<?, ?>) forwarded.get("p");
        assertEquals(targetId, p.get("pageId"));
        List<?> actions = (List<?>) p.get("actions");
        assertEquals(1, actions.size());
        assertEquals("update", ((Map<?, ?>) actions.get(0)).get("a"));
        target.close();
        main.close();
    }
}
