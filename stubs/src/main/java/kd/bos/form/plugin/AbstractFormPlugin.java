// Stands in for the host platform's class.
package kd.bos.form.plugin;

import java.util.EventObject;
import java.util.Map;

import kd.bos.form.control.Control;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.mvc.form.FormDataModel;
import kd.bos.mvc.form.FormView;

public abstract class AbstractFormPlugin {
    private FormView view;

    public void setView(FormView view) { this.view = view; }
    public FormView getView() { return view; }
    public FormDataModel getModel() { return view.getModel(); }
    public Control getControl(String key) { return view.getControl(key); }
    /**
     * Gives a plain map in this stub, where the platform gives an IPageCache object.
     */
    public Map<String, String> getPageCache() { return view.getPageCache(); }

    public void addClickListeners(String... keys) {
        for (String key : keys) {
            getControl(key).addClickListener(this);
        }
    }
    public void addItemClickListeners(String... keys) {
        for (String key : keys) {
            view.addItemClickListener(key, this);
        }
    }

    public void registerListener(EventObject e) {}
    public void initialize() {}
    public void afterBindData(EventObject e) {}
    public void click(EventObject evt) {}
    public void itemClick(ItemClickEvent evt) {}
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {}
    public void afterDoOperation(AfterDoOperationEventArgs args) {}
}
