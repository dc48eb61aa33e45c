// Stands in for the host platform's class.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickListener;
import kd.bos.mvc.form.FormDataModel;

public class EntryGrid extends Control {
    private final FormDataModel model;
    private final List<HyperLinkClickListener> hyperClickListeners = new ArrayList<>();

    public EntryGrid(String key, FormDataModel model) {
        super(key);
        this.model = model;
    }
    public void addHyperClickListener(HyperLinkClickListener listener) { hyperClickListeners.add(listener); }

    /** The user clicks a hyperlink in the given row; that row becomes the entry's current row. */
    public void clickHyperLink(String fieldName, int row) {
        model.setEntryCurrentRowIndex(getKey(), row);
        HyperLinkClickEvent evt = new HyperLinkClickEvent(this, fieldName);
        hyperClickListeners.forEach(l -> l.hyperLinkClick(evt));
    }
}
