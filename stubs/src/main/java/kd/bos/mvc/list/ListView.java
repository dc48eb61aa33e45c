// Stands in for the host platform's class.
package kd.bos.mvc.list;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.filter.CommonFilterColumn;
import kd.bos.filter.FilterColumn;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.FilterContainerInitEvent;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.BillList;
import kd.bos.list.IListView;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.mvc.form.FormView;

/** A list of one entity's rows, loaded through the list data provider that the plugins choose. */
public class ListView extends FormView implements IListView {
    private final String entityTypeId;
    private final BillList billList;
    public final List<FilterColumn> filterColumns = new ArrayList<>();
    private final ListSelectedRowCollection selectedRows = new ListSelectedRowCollection();
    private ListSelectedRow currentRow;
    public DynamicObjectCollection rows;

    public ListView(String entityTypeId, String billFormId, List<String> filterFields) {
        this.entityTypeId = entityTypeId;
        billList = new BillList("billlistap", billFormId);
        filterFields.forEach(f -> filterColumns.add(new CommonFilterColumn(f)));
    }

    public String getEntityTypeId() { return entityTypeId; }
    public ListSelectedRowCollection getSelectedRows() { return selectedRows; }
    public ListSelectedRow getCurrentSelectedRowInfo() { return currentRow; }

    private void fire(Consumer<AbstractListPlugin> event) {
        plugins.forEach(p -> event.accept((AbstractListPlugin) p));
    }

    @Override
    protected void load() {
        filterContainerInit();
        refresh();
    }

    /** Initialises the filter container, as the host does on opening and again on reloading it. */
    public void filterContainerInit() {
        FilterContainerInitArgs args = new FilterContainerInitArgs(new FilterContainerInitEvent(filterColumns));
        fire(p -> p.filterContainerInit(args));
    }

    public void refresh() {
        SetFilterEvent filter = new SetFilterEvent(new ArrayList<>());
        fire(p -> p.setFilter(filter));
        BeforeCreateListDataProviderArgs args = new BeforeCreateListDataProviderArgs(new ListDataProvider());
        fire(p -> p.beforeCreateListDataProvider(args));
        ListDataProvider provider = args.getListDataProvider();
        provider.entityName = entityTypeId;
        provider.filters = filter.getQFilters();
        // Loads every row as one page, where the platform fetches rows page by page as the grid
        // asks for them.
        rows = provider.getData(0, Integer.MAX_VALUE);
    }

    /** The user selects the rows with these primary keys. */
    public void select(Object... pks) {
        selectedRows.clear();
        for (Object pk : pks) {
            selectedRows.add(new ListSelectedRow(pk));
        }
    }

    /** The user clicks a hyperlink column of the row with this primary key. */
    public void clickHyperLink(String fieldName, Object pk) {
        currentRow = new ListSelectedRow(pk);
        HyperLinkClickArgs args = new HyperLinkClickArgs(new HyperLinkClickEvent(billList, fieldName));
        // Nothing opens after the event in this stub, whereas the platform opens the clicked row's
        // bill unless a plugin cancels.
        fire(p -> p.billListHyperLinkClick(args));
    }
}
