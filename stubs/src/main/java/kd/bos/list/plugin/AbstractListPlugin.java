// Stands in for the host platform's class.
package kd.bos.list.plugin;

import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.plugin.AbstractFormPlugin;

public abstract class AbstractListPlugin extends AbstractFormPlugin {
    public void filterContainerInit(FilterContainerInitArgs args) {}
    public void setFilter(SetFilterEvent e) {}
    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {}
    public void billListHyperLinkClick(HyperLinkClickArgs args) {}
}
