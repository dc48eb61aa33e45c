// Stands in for the host platform's class.
package kd.bos.mvc.form;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.KDException;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.field.TextEdit;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.mvc.list.ListView;

/**
 * A form opened from the metadata in forms.properties. It fires the plugins' events, takes the
 * user's acts and records what the plugins show, for the example and the tests to read.
 */
public class FormView {
    private static final Properties META = new Properties();
    static {
        try (InputStream in = FormView.class.getResourceAsStream("/forms.properties")) {
            META.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected final List<AbstractFormPlugin> plugins = new ArrayList<>();
    private final Map<String, Control> controls = new HashMap<>();
    private final Map<String, List<AbstractFormPlugin>> itemListeners = new HashMap<>();
    private final Map<String, String> pageCache = new HashMap<>();
    private final FormDataModel model = new FormDataModel();
    private FormShowParameter formShowParameter;
    private List<String> items;
    public final List<FormShowParameter> shown = new ArrayList<>();
    public final List<FormView> opened = new ArrayList<>();
    public final List<String> errors = new ArrayList<>();
    public final List<String> tips = new ArrayList<>();
    public final List<String> downloads = new ArrayList<>();
    public boolean closed;

    /** Comma-separated values of the form's metadata key, none when it is missing. */
    private static List<String> meta(String formId, String key) {
        String value = META.getProperty(formId + "." + key, "");
        return value.isEmpty() ? List.of() : List.of(value.split(","));
    }

    /** Opens the form whose id the metadata knows, or returns null. */
    public static FormView open(FormShowParameter parameter) {
        String id = parameter.getFormId();
        List<String> pluginClasses = meta(id, "plugins");
        if (pluginClasses.isEmpty()) {
            return null;
        }
        List<String> entity = meta(id, "entity");
        FormView view = entity.isEmpty() ? new FormView()
                : new ListView(entity.get(0), meta(id, "billformid").get(0), meta(id, "filters"));
        view.formShowParameter = parameter;
        view.items = meta(id, "items");
        meta(id, "grids").forEach(k -> view.controls.put(k, new EntryGrid(k, view.model)));
        meta(id, "texts").forEach(k -> view.controls.put(k, new TextEdit(k)));
        for (String className : pluginClasses) {
            try {
                AbstractFormPlugin plugin = (AbstractFormPlugin) Class.forName(className).getDeclaredConstructor().newInstance();
                plugin.setView(view);
                view.plugins.add(plugin);
            } catch (ReflectiveOperationException e) {
                throw new KDException(e.toString());
            }
        }
        EventObject e = new EventObject(view);
        view.plugins.forEach(p -> p.registerListener(e));
        view.plugins.forEach(AbstractFormPlugin::initialize);
        view.load();
        view.plugins.forEach(p -> p.afterBindData(e));
        return view;
    }

    protected void load() {}

    public FormShowParameter getFormShowParameter() { return formShowParameter; }
    public FormDataModel getModel() { return model; }
    public Map<String, String> getPageCache() { return pageCache; }

    @SuppressWarnings("unchecked")
    public <T extends Control> T getControl(String key) { return (T) controls.get(key); }

    public void addItemClickListener(String key, AbstractFormPlugin plugin) {
        itemListeners.computeIfAbsent(key, k -> new ArrayList<>()).add(plugin);
    }

    /** Records the form and opens it when the metadata knows it. */
    public void showForm(FormShowParameter parameter) {
        shown.add(parameter);
        FormView view = open(parameter);
        if (view != null) {
            opened.add(view);
        }
    }
    public void showErrorNotification(String message) { errors.add(message); }
    public void showTipNotification(String message) { tips.add(message); }
    public void download(String url) { downloads.add(url); }
    /**
     * Does nothing in this stub, while the platform pushes the control's changed values to the
     * client.
     */
    public void updateView(String key) {}
    /**
     * Only sets the flag in this stub, whereas the platform closes the page.
     */
    public void close() { closed = true; }

    /** The user clicks a toolbar item. */
    public void clickItem(String key) {
        if (items.contains(key)) {
            ItemClickEvent evt = new ItemClickEvent(this, key);
            itemListeners.getOrDefault(key, List.of()).forEach(p -> p.itemClick(evt));
        }
    }

    /** The user runs an operation, which ends with the given result; false when it is cancelled. */
    public boolean invokeOperation(String key, OperationResult result) {
        AbstractOperate operate = new AbstractOperate(key) {};
        BeforeDoOperationEventArgs before = new BeforeDoOperationEventArgs(operate);
        plugins.forEach(p -> p.beforeDoOperation(before));
        if (before.isCancel()) {
            return false;
        }
        AfterDoOperationEventArgs after = new AfterDoOperationEventArgs(operate, result);
        plugins.forEach(p -> p.afterDoOperation(after));
        return true;
    }
}
