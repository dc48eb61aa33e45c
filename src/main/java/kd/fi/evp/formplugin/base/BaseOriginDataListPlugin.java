/*
 * Supplies the shared list behaviour for electronic-voucher source-data lists. Before a "new"
 * operation, it checks that the list's voucher type is enabled. After archive or pool operations,
 * it clears the selection and refreshes the list. After a successful export, it downloads the
 * returned file. The custom parameters the list was opened with drive both the default
 * organisation filter and an archive-batch query filter. A page-cache flag makes those parameters
 * count only on the first filter initialisation. Hyperlink clicks are rerouted to the voucher, its
 * archived electronic voucher, or its source bill, each opened in a new main tab.
 */
package kd.fi.evp.formplugin.base;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.KDException;
import kd.bos.filter.CommonFilterColumn;
import kd.bos.filter.FilterColumn;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.list.BillList;
import kd.bos.list.IListView;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

public class BaseOriginDataListPlugin extends AbstractListPlugin {
    /**
     * Page-cache key that stays blank until filterContainerInit has run once for this page; it
     * separates the first initialisation from later ones.
     */
    private static final String IS_FIRST = "isFirst";

    /**
     * 获取当前表单的EntityID
     */
    protected String getEntityTypeId() {
        // The list's entity type id doubles as the number of its evp_elevouchertype record, which
        // beforeDoOperation relies on.
        return ((ListView)this.getView()).getEntityTypeId();
    }
    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        AbstractOperate op = (AbstractOperate) args.getSource();
        if ("new".equals(op.getOperateKey())) {
            String entityId = getEntityTypeId();
            // Only a type record whose number equals this list's entity id and whose enable flag
            // is true counts; a disabled or missing type both yield null.
            DynamicObject ticketType = BusinessDataServiceHelper.loadSingleFromCache("evp_elevouchertype", "id", new QFilter[]{new QFilter("number", "=", entityId), new QFilter("enable", "=", true)});
            if (ticketType == null) {
                // Cancelling here stops the new form from opening at all, so the user only sees
                // the error notification.
                args.setCancel(true);
                getView().showErrorNotification(ResManager.loadKDString("无法新增，此电子凭证类型已禁用，请先到基础配置中启用，再进行新增。", "BaseOriginDataListPlugin_1", "fi-evp-formplugin"));
            }
        }
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) {
        super.afterDoOperation(afterDoOperationEventArgs);
        AbstractOperate op = (AbstractOperate) afterDoOperationEventArgs.getSource();
        String key = op.getOperateKey();
        OperationResult result = afterDoOperationEventArgs.getOperationResult();
        // These operations change which rows belong in the list, so the old selection is cleared
        // before refresh to avoid acting on rows that vanished.
        if("softdelete".equals(key) || "evpintopool".equals(key) || "evpoutpool".equals(key) || "evpreversearchive".equals(key) || "evparchive".equals(key)) {
            IListView view = (IListView)getView();
            view.getSelectedRows().clear();
            view.refresh();
        }
        // 导出验证文件操作成功后，客户端直接下载结果中返回的 url
        if ("exportverifyzip".equals(key) && result != null && result.isSuccess()) {
            // The operation's custom data must carry the url under exportVerifyZipUrl; a
            // successful result without it falls to the tip below instead of a download.
            String downloadUrl = (String) result.getCustomData().get("exportVerifyZipUrl");
            if (downloadUrl != null) {
                getView().download(downloadUrl);
            } else {
                getView().showTipNotification(ResManager.loadKDString("导出验证文件失败，未生成下载链接。", "BaseOriginDataListPlugin_2", "fi-evp-formplugin"));
            }
        }
    }


    /**
     * 列表filter过滤器初始化
     */
    @Override
    public void filterContainerInit(FilterContainerInitArgs args) {
        List<FilterColumn> listFilterColumns = args.getFilterContainerInitEvent().getCommonFilterColumns();
        FormShowParameter formShowParameter = getView().getFormShowParameter();
        Map<String, Object> paramMap = formShowParameter.getCustomParams();
        Iterator<FilterColumn> filterColumns = listFilterColumns.iterator();
        // On the first call, the org filter default is taken from the custom parameters; on any
        // later call, those parameters are cleared instead, so they shape the list only once.
        if (StringUtils.isBlank(this.getPageCache().get(IS_FIRST))) {
            while(filterColumns.hasNext()) {
                CommonFilterColumn commFilter = (CommonFilterColumn)filterColumns.next();
                String fieldName = commFilter.getFieldName();
                switch (fieldName) {
                    case "org.name":
                        // When archivebatchcode is passed, org is expected alongside it; toString
                        // on a missing org value would throw.
                        if (!paramMap.isEmpty() && paramMap.containsKey("archivebatchcode")) {
                            commFilter.setDefaultValue(paramMap.get("org").toString());
                        }
                        break;
                    default:
                        break;
                }
            }
        }else{
            // Clearing the shared custom-parameter map also stops setFilter from adding the
            // archivebatchcode condition on later queries.
            formShowParameter.getCustomParams().clear();
        }

        // The flag is written after the branch above, so the very first call still sees a blank
        // value and applies the defaults.
        if (this.getPageCache().get(IS_FIRST) == null) {
            this.getPageCache().put(IS_FIRST, "false");
        }
    }


    @Override
    public void billListHyperLinkClick(HyperLinkClickArgs args){
        super.billListHyperLinkClick(args);
        //取消原有操作
        args.setCancel(true);
        //获取超链接列标识
        String hyperLinkName = args.getHyperLinkClickEvent().getFieldName();
        //单据超链接
        ListSelectedRow currentRow = ((IListView) getView()).getCurrentSelectedRowInfo();
        // The clicked row's primary key identifies the record in the list's own entity and feeds
        // qFilter for the lookups below.
        Object pkObject = currentRow.getPrimaryKeyValue();
        QFilter qFilter = new QFilter("id", "=", pkObject);
        // The bill form id minus its last three characters is used as the base entity name for
        // queries and for the voucher check.
        String entity = ((BillList) args.getHyperLinkClickEvent().getSource()).getBillFormId();
        BaseShowParameter parameter = new BaseShowParameter();
        switch (hyperLinkName){
            //原始凭证编号/ID 超链接
            case "voucherno":
            case "voucherid":
                //原始凭证（单据）
                if ("evp_voucher".equals(entity.substring(0,entity.length()-3))){
                    parameter.setPkId(pkObject);
                    parameter.setFormId(entity);
                    parameter.setStatus(OperationStatus.EDIT);
                }else{
                    //原始源单（其他）, 查找原始源单数据是否已归档
                    DynamicObject dynamicObject = QueryServiceHelper.queryOne(entity.substring(0,entity.length()-3), "voucherid", qFilter.toArray());
                    // The source row's voucherid is matched against evp_voucher.billid, ignoring
                    // soft-deleted vouchers, to find the archived electronic voucher.
                    QFilter vQfilter = new QFilter("billid", "=", dynamicObject.get("voucherid"));
                    vQfilter.and(new QFilter("isdelete", "=", "0"));
                    DynamicObject dyn = QueryServiceHelper.queryOne("evp_voucher","id", vQfilter.toArray());
                    if(dyn != null) {
                        //已经归档，查看原始电子凭证
                        parameter.setPkId(dyn.get("id"));
                        parameter.setFormId("evp_voucher");
                        // An archived voucher is opened read-only, unlike the editable source
                        // rows.
                        parameter.setStatus(OperationStatus.VIEW);
                    }else{
                        //尚未归档，不打开
                        return;
                    }
                }
                break;
            //源单编号超链接 (原始源单)
            case "directbillno":
                //原始源单，通过源单类型和源单编号，查看源单详情 查询原始源单
                DynamicObject dynamicObject = QueryServiceHelper.queryOne(entity.substring(0,entity.length()-3), "directbilltype, directbillno, directbillid", qFilter.toArray());
                String billtype = dynamicObject.getString("directbilltype");
                Long directbillid = dynamicObject.getLong("directbillid");
                try {
                    // An unknown bill type makes the metadata lookup throw KDException, which is
                    // caught below and shown as a missing-type error.
                    MainEntityType srcEntityType = EntityMetadataCache.getDataEntityType(billtype);
                    // A directbillid of 0 means no id was stored, so the bill is looked up by its
                    // bill-number field instead; for example, id 0 and number X query billtype
                    // where billNo = X.
                    if (!directbillid.equals(0L)) {
                        parameter.setPkId(directbillid);
                        parameter.setFormId(billtype);
                        parameter.setStatus(OperationStatus.EDIT);
                    }else{
                        if (srcEntityType == null) {
                            break;
                        }
                        String fieldName = ((BillEntityType) srcEntityType).getBillNo();
                        DynamicObject bill = QueryServiceHelper.queryOne(billtype, "id", new QFilter(fieldName, "=", dynamicObject.getString("directbillno")).toArray());
                        if (bill != null) {
                            parameter.setPkId(bill.getLong("id"));
                            parameter.setFormId(billtype);
                            parameter.setStatus(OperationStatus.EDIT);
                        }else{
                            return;
                        }
                    }
                }catch (KDException e) {
                    // The format placeholder receives the unresolved bill type so the user sees
                    // which type is missing.
                    String message = String.format(ResManager.loadKDString("关联单据类型：%s 不存在。", "BaseOriginDataListPlugin_0",
                            "fi-evp-formplugin"), billtype);
                    this.getView().showErrorNotification(message);
                    return;
                }
                break;
            default:
                parameter.setPkId(pkObject);
                parameter.setFormId(entity);
                parameter.setStatus(OperationStatus.EDIT);
                break;
        }
        parameter.setParentFormId(this.getView().getFormShowParameter().getParentFormId());
        // Every branch that reaches here opens its target in a new main tab, under the same parent
        // form as this list.
        parameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        this.getView().showForm(parameter);
    }

    /**
     * 列表查询过滤器
     */
    @Override
    public void setFilter(SetFilterEvent e) {
        super.setFilter(e);
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        Map<String, Object> paramMap = formShowParameter.getCustomParams();
        List<QFilter> qFilters = e.getQFilters();
        // Restricts the list to one archive batch while the opening parameters still hold
        // archivebatchcode; once filterContainerInit clears them, this condition is no longer
        // added.
        if (!paramMap.isEmpty() && paramMap.containsKey("archivebatchcode")) {
            qFilters.add(new QFilter("archivebatchcode", "=", paramMap.get("archivebatchcode")));
        }
    }
    @Override
    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
        super.beforeCreateListDataProvider(args);
        // 设置列表的数据提供者
        args.setListDataProvider(new ChangeBillTypeDataProvider());
    }
}
