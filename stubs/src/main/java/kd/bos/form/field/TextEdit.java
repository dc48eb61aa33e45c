// Stands in for the host platform's class.
package kd.bos.form.field;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.Control;
import kd.bos.form.plugin.AbstractFormPlugin;

public class TextEdit extends Control {
    private final List<AbstractFormPlugin> buttonClickListeners = new ArrayList<>();

    public TextEdit(String key) { super(key); }
    public void addButtonClickListener(AbstractFormPlugin listener) { buttonClickListeners.add(listener); }

    /** The user clicks the field's button. */
    public void clickButton() { fireClick(buttonClickListeners); }
}
