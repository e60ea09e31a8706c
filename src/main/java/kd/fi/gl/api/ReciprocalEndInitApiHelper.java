/*
 * Exposes two open-API POST endpoints for reciprocal (往来) initial balances: one imports balances
 * into gl_initacccurrent objects through the "importbal" operation, the other runs endinit or
 * antiendinit on them. Both follow the same path: resolve the org and book-type numbers to ids,
 * fetch the account book, require a business-unit org, narrow the accounts by the requested
 * numbers through reciprocalService, then run the platform operation. Every outcome, including
 * per-number rejections and validation errors, becomes a small success/message map. buildResult
 * folds those maps into one CustomApiResult. The only shared fields are two service handles, so
 * requests keep no state between calls.
 */
package kd.fi.gl.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.property.LongProp;
import kd.bos.entity.validate.ValidateResult;
import kd.bos.ext.fi.entity.property.AccountProp;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.fi.bd.business.BDGLServiceFactory;
import kd.fi.bd.interfaces.service.IAccountQueryService;
import kd.fi.bd.model.schema.property.BaseDataProp;
import kd.fi.bd.util.AccountUtils;
import kd.fi.gl.accsys.AccSysUtil;
import kd.fi.gl.accsys.AccountBookInfo;
import kd.fi.gl.business.GLServiceFactory;
import kd.fi.gl.interfaces.service.reciprocal.IReciprocalService;

/**
 * Each request builds its own result list and entity objects; the class holds no per-request
 * fields.
 */
@ApiController(value = "gl", desc = "往来余额结束初始化")
public class ReciprocalEndInitApiHelper {
    /* 是否成功 */
    private static final String SUCCESS_KEY = "success";

    /* 返回信息 */
    private static final String MESSAGE_KEY = "message";

    /* 反结束初始化 */
    private static final String ANTIENDINIT = "antiendinit";

    /* 结束初始化 */
    private static final String ENDINIT = "endinit";

    /* 结束初始化期间 */
    private static final String ENDINITPERIOD = "endinitperiod";

    /**
     * Supplies both account queries: accounts that still need ending initialisation (used by both
     * endpoints) and accounts already ended with their end-init period (used by antiendinit).
     */
    private final IReciprocalService reciprocalService = GLServiceFactory.getService(IReciprocalService.class);
    private final IAccountQueryService accountQueryService = BDGLServiceFactory.getService(IAccountQueryService.class);

    /**
     * 导入往来余额
     *
     * @param orgNum     核算维度账簿取值主体组织
     * @param bookTypeNum    核算维度账簿取值账簿类型
     * @param acctNums   核算维度账簿取值科目编码
     * @return 操作结果
     */
    @ApiPostMapping(value = "/importBalance")
    public CustomApiResult<String> importBalance(@ApiParam(value = "组织编码",example = "\"110220101\"", required = true) String orgNum,
                                                 @ApiParam(value = "账簿类型编码",example = "\"2000001\"", required = true) String bookTypeNum,
                                                 @ApiParam(value = "科目编码,为空则引入全部科目核算维度余额",example = "[\"1001\",\"1002\"]") List<String> acctNums) {

        // Collects maps keyed by SUCCESS_KEY and MESSAGE_KEY; buildResult treats any map whose
        // success flag is false or absent as a failure.
        List<Map<String, Object>> resultList = new ArrayList<>(8);
        DynamicObject orgDyn = QueryServiceHelper.queryOne("bos_org", "id",
                new QFilter[]{new QFilter("number", "=", orgNum)});
        // A missing org row becomes id 0, and 0 serves as the "not found" signal checked next.
        long orgId = orgDyn == null ? 0 : orgDyn.getLong("id");
        if (orgId == 0) {
            resultList.add(buildFailResult(ResManager.loadKDString("核算主体为空",
                    "CashflowQueryParamApi_0", "fi-gl-webapi", new Object[]{})));
            return buildResult(resultList, 0);
        }

        DynamicObject bookTypeDyn = QueryServiceHelper.queryOne("bd_accountbookstype", "id",
                new QFilter[]{new QFilter("number", "=", bookTypeNum)});
        long bookTypeId = bookTypeDyn == null ? 0 : bookTypeDyn.getLong("id");
        if (bookTypeId == 0) {
            resultList.add(buildFailResult(ResManager.loadKDString("账簿类型不存在。",
                    "ReciprocalEndInitApiHelper_0", "fi-gl-webapi", new Object[]{})));
            return buildResult(resultList, 0);
        }
        // The book is looked up from the org/book-type pair; null means that org has no book of
        // this type.
        AccountBookInfo bookInfo = AccSysUtil.getBookFromAccSys(orgId, bookTypeId);
        if (bookInfo == null) {
            resultList.add(buildFailResult(ResManager.loadKDString("账簿为空。",
                    "BalanceQueryParamApi_1", "fi-gl-webapi", new Object[]{})));
            return buildResult(resultList, 0);
        }
        // 只有实体组织才能引入余额
        if (!bookInfo.isIsbizunit()) {
            resultList.add(buildFailResult(ResManager.loadKDString("请填写实体组织。",
                    "ReciprocalEndInitApiHelper_13", "fi-gl-webapi", new Object[]{})));
            return buildResult(resultList, 0);
        }
        // An empty list and a null list both mean "import every eligible account".
        boolean isImportAll = false;
        // 如果查询条件科目为空则引入全部余额
        if (acctNums == null || acctNums.isEmpty()) {
            isImportAll = true;
        }
        // Stays null in import-all mode, and that null is what queryNeedEndInitByBookInfo receives
        // in place of a master-id set.
        Set<Long> acctMIds = null;
        if (!isImportAll) {
            // Turns the requested numbers into master ids. Numbers that are not leaf accounts with
            // accheck set, or not valid in the current period, drop out here and are reported
            // later as not meeting the import conditions.
            acctMIds = queryAcctMIdsByNum(acctNums, bookInfo);
        }
        Set<Long> needEndInitAcctIds = new HashSet<>(8);
        // try-with-resources closes the DataSet once the "id" column has been copied into
        // needEndInitAcctIds.
        try (DataSet endInitDt = reciprocalService.queryNeedEndInitByBookInfo(bookInfo,
                bookInfo.getAccountTableId(), acctMIds, true)) {
            endInitDt.forEach(x -> needEndInitAcctIds.add(x.getLong("id")));
        }
        List<QFilter> lstFilters = new ArrayList<>(8);
        lstFilters.add(new QFilter("id", "in", needEndInitAcctIds));
        // 查询需要结束初始化的科目
        DynamicObject[] accounts = BusinessDataServiceHelper.load("bd_accountview", "id, number, masterid",
                lstFilters.toArray(new QFilter[0]));
        // Keyed by account number so the caller's numbers can be matched. If two loaded accounts
        // share a number, the later one replaces the earlier.
        Map<String, DynamicObject> acctNumDynMap = new HashMap<>(8);
        for (DynamicObject account : accounts) {
            acctNumDynMap.put(account.getString("number"), account);
        }
        // In import-all mode the numbers come from the loaded accounts themselves, so none of them
        // can end up in notAvailableAccNums.
        acctNums = isImportAll ? new ArrayList<>(acctNumDynMap.keySet()) : acctNums;
        long curPeriodId = bookInfo.getCurPeriodId();
        List<DynamicObject> dynamicObjects = new ArrayList<>(8);
        List<String> notAvailableAccNums = new ArrayList<>(8);
        // Example: request ["1001","1002"] where only 1001 survived the filters. One
        // gl_initacccurrent object is built for 1001, and "1002" is listed as unavailable.
        for (String accNum : acctNums) {
            DynamicObject account = acctNumDynMap.get(accNum);
            if (account == null) {
                notAvailableAccNums.add(accNum);
                continue;
            }
            DynamicObject dynamicObject = BusinessDataServiceHelper.newDynamicObject("gl_initacccurrent");
            // 将科目放入往来初始化对象，再执行导入余额操作
            dynamicObject.set("account", account);
            dynamicObjects.add(dynamicObject);
        }
        // The operation receives org, book type and current period as string variables. The
        // operation itself takes the period from here, not from the objects.
        OperateOption operateOption = OperateOption.create();
        operateOption.setVariableValue("org", String.valueOf(orgId));
        operateOption.setVariableValue("bookstype", String.valueOf(bookTypeId));
        operateOption.setVariableValue("period", String.valueOf(curPeriodId));

        // Runs all objects in one call, with no batching; the endinit path below splits its work
        // into batches of ten.
        OperationResult result = OperationServiceHelper.executeOperate("importbal", "gl_initacccurrent",
                dynamicObjects.toArray(new DynamicObject[0]), operateOption);
        boolean hasError = false;
        // Unavailable numbers are always reported as a failure, so the response is a failure even
        // if the import of the other accounts succeeded.
        if (!notAvailableAccNums.isEmpty()) {
            hasError = true;
            Map<String, Object> buildResult = buildFailResult(String.format(ResManager.loadKDString(
                            "科目编码%s不符合导入核算维度余额条件。", "ReciprocalEndInitApiHelper_4", "fi-gl-webapi", new Object[]{}),
                    String.join(",", notAvailableAccNums)));
            resultList.add(buildResult);
        }
        // Success is reported only when the operation succeeded and every number was usable.
        // Otherwise each validation error message becomes its own failure entry. A generic failure
        // is added only when there are no validation errors and no unavailable-number message
        // already explains the failure.
        if (result.isSuccess() && !hasError) {
            Map<String, Object> buildResult = buildSuccessResult(ResManager.loadKDString(
                    "引入核算维度余额成功。", "ReciprocalEndInitApiHelper_6", "fi-gl-webapi", new Object[]{}));
            resultList.add(buildResult);
        } else if (!result.getValidateResult().getValidateErrors().isEmpty()) {
            for (ValidateResult validateError : result.getValidateResult().getValidateErrors()) {
                for (OperateErrorInfo info : validateError.getAllErrorInfo()) {
                    Map<String, Object> buildResult = buildFailResult(info.getMessage());
                    resultList.add(buildResult);
                }
            }
        } else if (!hasError) {
            Map<String, Object> buildResult = buildFailResult(ResManager.loadKDString("导入核算维度余额失败。",
                    "ReciprocalEndInitApiHelper_5", "fi-gl-webapi", new Object[]{}));
            resultList.add(buildResult);
        }
        // The count shown to the caller is the number of primary keys the operation reports as
        // successful.
        return buildResult(resultList, result.getSuccessPkIds().size());
    }

    /**
     * 结束初始化和反结束初始化
     *
     * @param orgNum       核算主体组织
     * @param bookTypeNum      核算维度账簿取值账簿类型
     * @param accNums      核算维度账簿取值科目编码和期间编码，为空则取所有科目
     * @param operationKey 操作类型，结束初始化：endinit，反结束初始化：antiendinit
     * @return 操作结果
     */
    @ApiPostMapping(value = "/endinitOrAntiEndinit")
    public CustomApiResult<String> endinitOrAntiEndinit(@ApiParam(value = "组织编码",example = "\"110220101\"", required = true) String orgNum,
                                                        @ApiParam(value = "账簿类型编码",example = "\"2000001\"", required = true) String bookTypeNum,
                                                        @ApiParam(value = "科目编码和期间编码，为空则取所有科目",example = "[\"1001\",\"1002\"]") List<String> accNums,
                                                        @ApiParam(value = "操作类型，结束初始化：endinit，反结束初始化：antiendinit",example = "\"endinit\"", required = true) String operationKey) {
        // The opening lookups mirror importBalance and return early with a single failure entry at
        // the first problem found.
        List<Map<String, Object>> resultList = new ArrayList<>(8);
        // 获取核算主体和核算账簿
        DynamicObject orgDyn = QueryServiceHelper.queryOne("bos_org", "id",
                new QFilter[]{new QFilter("number", "=", orgNum)});
        long orgId = orgDyn == null ? 0 : orgDyn.getLong("id");
        if (orgId == 0) {
            resultList.add(buildFailResult(ResManager.loadKDString("核算主体为空",
                    "CashflowQueryParamApi_0", "fi-gl-webapi", new Object[]{})));
            return buildResult(resultList, 0);
        }

        DynamicObject bookTypeDyn = QueryServiceHelper.queryOne("bd_accountbookstype", "id",
                new QFilter[]{new QFilter("number", "=", bookTypeNum)});
        long bookTypeId = bookTypeDyn == null ? 0 : bookTypeDyn.getLong("id");
        if (bookTypeId == 0) {
            resultList.add(buildFailResult(ResManager.loadKDString("账簿类型不存在。",
                    "ReciprocalEndInitApiHelper_0", "fi-gl-webapi", new Object[]{})));
            return buildResult(resultList, 0);
        }
        AccountBookInfo accountBookInfo = AccSysUtil.getBookFromAccSys(orgId, bookTypeId);
        if (accountBookInfo == null) {
            resultList.add(buildFailResult(ResManager.loadKDString("账簿为空。",
                    "BalanceQueryParamApi_1", "fi-gl-webapi", new Object[]{})));
            return buildResult(resultList, 0);
        }
        // 只有实体组织才能执行该操作
        if (!accountBookInfo.isIsbizunit()) {
            resultList.add(buildFailResult(ResManager.loadKDString("请填写实体组织。",
                    "ReciprocalEndInitApiHelper_13", "fi-gl-webapi", new Object[]{})));
            return buildResult(resultList, 0);
        }
        // The operation key is checked only after the org, book type and book, so a bad org is
        // reported before a bad key.
        if (!ENDINIT.equals(operationKey) && !ANTIENDINIT.equals(operationKey)) {
            resultList.add(buildFailResult(ResManager.loadKDString("操作类型参数必须为endinit或antiendinit。",
                    "ReciprocalEndInitApiHelper_3", "fi-gl-webapi", new Object[]{})));
            return buildResult(resultList, 0);
        }
        boolean isOperateAll = false;
        // 为空则取所有科目
        if (accNums == null || accNums.isEmpty()) {
            isOperateAll = true;
        }

        // true selects endinit and false selects antiendinit; the checks above guarantee the key
        // is one of the two.
        boolean needEndInit = ENDINIT.equals(operationKey);

        long accountTableId = accountBookInfo.getAccountTableId();
        // 创建模型
        IDataEntityType dataEntityType = BusinessDataServiceHelper.newDynamicObject("gl_initacccurrent")
                .getDataEntityType();
        // This in-memory entity type has just a long primary key "id" plus "account" and "period"
        // properties, so instances carry only what the endinit and antiendinit operations are
        // given.
        MainEntityType mainEntityType = new MainEntityType();
        mainEntityType.setName("gl_initacccurrent");
        mainEntityType.setDisplayName(dataEntityType.getDisplayName());
        LongProp pkProp = new LongProp();
        pkProp.setPrimaryKey(Boolean.TRUE);
        pkProp.setName("id");
        mainEntityType.registerSimpleProperty(pkProp);
        mainEntityType.registerProperty("account", AccountProp.class, null, false);
        mainEntityType.registerProperty("period", BaseDataProp.class, null, false);

        List<DynamicObject> reciprocalInitStates = new ArrayList<>(8);
        OperationResult result = new OperationResult();
        List<String> notAvailableAccNums = new ArrayList<>(8);

        // 查询科目
        Set<Long> acctMIds = queryAcctMIdsByNum(accNums, accountBookInfo);
        // 结束初始化时查询需要结束初始化的科目，反结束初始化时查询当前已结束初始化的科目及其结束初始化期间
        DataSet ds = null;
        // endinit reads the accounts that still need ending. antiendinit reads the accounts
        // already ended in the current period, selecting the account as "id" together with its
        // endinitperiod.
        if (needEndInit) {
            ds = reciprocalService.queryNeedEndInitByBookInfo(accountBookInfo,
                    accountBookInfo.getAccountTableId(), acctMIds, true);
        } else {
            ds = reciprocalService.queryCurEndInitDataSet(this.getClass().getName(),
                    accountBookInfo.getOrgId(), accountBookInfo.getBookTypeId(), accountTableId,
                    accountBookInfo.getCurPeriodId(), acctMIds, "account id, endinitperiod",
                    null);
        }
        if (ds != null) {
            List<Long> acctIds = new ArrayList<>(16);
            Map<String, DynamicObject> acctNumMap = new HashMap<>(16);
            Map<Long, DynamicObject> periodIds = new HashMap<>(16);
            // key是科目id，value是期间id
            Map<Long, Long> acctToPeriod = new HashMap<>(16);
            long curPeriodId = accountBookInfo.getCurPeriodId();
            // Seeds the current period id so that the fallback period used below is loaded in the
            // same query as the end-init periods.
            periodIds.put(curPeriodId, null);
            // Each row records the account id and maps it to its end-init period; all period ids
            // are gathered as keys of periodIds for a single load.
            for (Row row : ds) {
                Long acctId = row.getLong("id");
                Long endInitPeriodId = row.getLong(ENDINITPERIOD);
                acctIds.add(acctId);
                periodIds.put(endInitPeriodId, null);
                acctToPeriod.put(acctId, endInitPeriodId);
            }
            ds.close();
            // Loads the accounts for the collected ids, keyed by number, for matching against the
            // caller's numbers.
            setAcctDynById("bd_accountview", "id,number,masterid", acctIds, acctNumMap);
            // Fills the periodIds values in place. Any id with no bd_period row keeps a null
            // value.
            setDynamicObjectById("bd_period", "id,number", periodIds);
            // In operate-all mode the numbers come from the loaded accounts, so nothing is
            // reported as unavailable.
            accNums = isOperateAll ? new ArrayList<>(acctNumMap.keySet()) : accNums;
            for (String acctNum : accNums) {
                // 创建结束初始化数据
                DynamicObject dynAcct = acctNumMap.get(acctNum);
                if (dynAcct == null) {
                    notAvailableAccNums.add(acctNum);
                    continue;
                }
                // The instance id is set to the account id, so successful pk ids returned by the
                // operation correspond to accounts.
                DynamicObject reciprocalInitState = (DynamicObject) mainEntityType.createInstance();

                long accountId = dynAcct.getLong("id");
                reciprocalInitState.set("id", accountId);
                reciprocalInitState.set("account", dynAcct);
                // 取科目对应的结束初始化期间，没有则取当前期间
                Long periodId = acctToPeriod.get(accountId);
                if (periodId == null) {
                    periodId = curPeriodId;
                }
                reciprocalInitState.set("period", periodIds.get(periodId));
                reciprocalInitStates.add(reciprocalInitState);

                // 每10条数据执行一次批量操作
                if (reciprocalInitStates.size() % 10 == 0) {
                    executeInitOrAntiInitOperate(orgId, bookTypeId, reciprocalInitStates, result, operationKey);
                }
            }
            // 如果剩余部分，则再次执行
            if (!reciprocalInitStates.isEmpty()) {
                executeInitOrAntiInitOperate(orgId, bookTypeId, reciprocalInitStates, result, operationKey);
            }

        }
        // Result assembly follows the same three-way rule as importBalance.
        boolean hasError = false;
        if (!notAvailableAccNums.isEmpty()) {
            hasError = true;
            Map<String, Object> buildResult = buildFailResult(String.format(ResManager.loadKDString(
                            "科目编码%s不符合结束往来初始条件。", "ReciprocalEndInitApiHelper_1", "fi-gl-webapi", new Object[]{}),
                    String.join(",", notAvailableAccNums)));
            resultList.add(buildResult);
        }
        if (result.isSuccess() && !hasError) {
            // The success entry's message is never shown, because buildResult replaces an
            // all-success outcome with its fixed text.
            Map<String, Object> buildResult = buildSuccessResult("");
            resultList.add(buildResult);
        } else if (!result.getValidateResult().getValidateErrors().isEmpty()) {
            for (ValidateResult validateError : result.getValidateResult().getValidateErrors()) {
                for (OperateErrorInfo info : validateError.getAllErrorInfo()) {
                    Map<String, Object> buildResult = buildFailResult(info.getMessage());
                    resultList.add(buildResult);
                }
            }
        } else if (!hasError) {
            // The generic failure message is chosen by the requested operation.
            String endinitMsg = ResManager.loadKDString("结束初始化失败。",
                    "ReciprocalEndInitApiHelper_9", "fi-gl-webapi", new Object[]{});
            String antiEndinitMsg = ResManager.loadKDString("反结束初始化失败。",
                    "ReciprocalEndInitApiHelper_10", "fi-gl-webapi", new Object[]{});
            Map<String, Object> buildResult = buildFailResult(
                    needEndInit ? endinitMsg : antiEndinitMsg);
            resultList.add(buildResult);
        }

        return buildResult(resultList, result.getSuccessPkIds().size());
    }

    /**
     * 根据id设置动态对象
     *
     * @param entityName       实体名称
     * @param selectProperties 选择的属性
     * @param dynIdMap         动态对象id映射
     */
    private void setDynamicObjectById(String entityName, String selectProperties, Map<Long, DynamicObject> dynIdMap) {
        // The map's keys are the ids to load. The map's values are overwritten with the loaded
        // objects, and any id with no matching row keeps its previous value.
        QFilter filter = new QFilter("id", "in", dynIdMap.keySet());
        DynamicObject[] dyns = BusinessDataServiceHelper.load(entityName, selectProperties, filter.toArray());
        for (DynamicObject dyn : dyns) {
            dynIdMap.put(dyn.getLong("id"), dyn);
        }
    }

    /**
     * 根据科目id查询科目，并按科目编码放入映射
     *
     * @param entityName       实体名称
     * @param selectProperties 选择的属性
     * @param acctIds          科目id列表
     * @param dynIdMap         科目编码与科目的映射
     */
    private void setAcctDynById(String entityName, String selectProperties, List<Long> acctIds, Map<String, DynamicObject> dynIdMap) {
        // Results are keyed by "number", so callers match accounts by number; accounts sharing a
        // number overwrite one another.
        QFilter filter = new QFilter("id", "in", acctIds);
        DynamicObject[] dyns = BusinessDataServiceHelper.load(entityName, selectProperties, filter.toArray());
        for (DynamicObject dyn : dyns) {
            dynIdMap.put(dyn.getString("number"), dyn);
        }
    }

    /**
     * 构建接口返回结果
     *
     * @param resultList   结果列表
     * @param successCount 成功数目
     * @return 自定义API结果
     */
    private CustomApiResult<String> buildResult(List<Map<String, Object>> resultList, int successCount) {
        // A map with no SUCCESS_KEY counts as failed, through the false default.
        boolean hasFail = false;
        StringBuilder errorMsgSb = new StringBuilder();
        for (Map<String, Object> result : resultList) {
            boolean success = (boolean) result.getOrDefault(SUCCESS_KEY, false);
            if (!success) {
                hasFail = true;
                // Failure messages are joined with no separator; a missing message adds nothing.
                errorMsgSb.append(result.getOrDefault(MESSAGE_KEY, ""));
            }
        }
        if (hasFail) {

            // Example: with successCount 3 and failure messages "A" and "B", the response is a
            // "500" failure whose text is the formatted "成功3项。" followed by "AB".
            String countMessage = ResManager.loadResFormat("成功%1项。", "ReciprocalEndInitApiHelper_11",
                    "fi-gl-webapi", new Object[]{successCount});
            // Removes every CR-LF pair from the joined messages before they go into the response.
            String errorMsg = errorMsgSb.toString().replaceAll("\\r\\n", "");
            return CustomApiResult.fail("500", countMessage + errorMsg);
        }
        // With no failure entries, the fixed success text is returned and any success messages in
        // the list are dropped.
        return CustomApiResult.success(
                ResManager.loadKDString("操作成功。",
                        "ReciprocalEndInitApiHelper_14", "fi-gl-webapi", new Object[]{}));
    }

    /**
     * 执行初始化或反初始化操作
     *
     * @param orgId                 组织ID
     * @param bookTypeId            账簿类型ID
     * @param reciprocalInitStates  往来初始列表
     * @param operationResultAll    操作结果
     * @param operationKey          操作key
     */
    private void executeInitOrAntiInitOperate(long orgId, long bookTypeId,
                                             List<DynamicObject> reciprocalInitStates,
                                             OperationResult operationResultAll,
                                             String operationKey) {
        // Unlike importbal, no period variable is passed; each object carries its own period. A
        // batch size of "10" is also passed, matching the caller's batching.
        OperateOption operateOption = OperateOption.create();
        operateOption.setVariableValue("org", String.valueOf(orgId));
        operateOption.setVariableValue("bookstype", String.valueOf(bookTypeId));
        operateOption.setVariableValue("batchsize", "10");
        OperationResult operationResult = OperationServiceHelper.executeOperate(operationKey, "gl_initacccurrent",
                reciprocalInitStates.toArray(new DynamicObject[0]), operateOption);
        // Makes the failure flag sticky: once one batch fails, later successful batches cannot set
        // the combined result back to success.
        if (operationResultAll.isSuccess()) {
            operationResultAll.setSuccess(operationResult.isSuccess());
        }
        // Merging gathers validation errors and successful pk ids from every batch into the
        // combined result the caller reports on.
        operationResultAll.mergeOperateResult(operationResult);
        // The caller relies on this clear; without it the modulo-ten check would resubmit earlier
        // objects in later batches.
        reciprocalInitStates.clear();
    }

    /**
     * 构建失败返回结果
     *
     * @param errorMessage 错误信息
     * @return 返回结果
     */
    private Map<String, Object> buildFailResult(String errorMessage) {
        // The success flag is stored as a boxed Boolean; buildResult casts it back to boolean.
        Map<String, Object> result = new HashMap<>(8);
        result.put(SUCCESS_KEY, false);
        result.put(MESSAGE_KEY, errorMessage);
        return result;
    }

    /**
     * 构建成功返回结果
     *
     * @param successMessage 成功信息
     * @return 返回结果
     */
    private Map<String, Object> buildSuccessResult(String successMessage) {
        // The message is stored, but buildResult reads messages only from failed entries.
        Map<String, Object> result = new HashMap<>(8);
        result.put(SUCCESS_KEY, true);
        result.put(MESSAGE_KEY, successMessage);
        return result;
    }

    /**
     * Returns master ids, not account ids. The set removes duplicates when several account
     * versions share one master.
     */
    private Set<Long> queryAcctMIdsByNum(List<String> acctNums, AccountBookInfo bookInfo) {
        // 查询科目
        Set<Long> acctMIds = new HashSet<>(8);
        List<QFilter> accountfilters = new ArrayList<>(8);
        accountfilters.add(new QFilter("number", "in", acctNums));
        // Only leaf accounts with accheck set are eligible; a requested number that fails either
        // test yields no master id.
        accountfilters.add(new QFilter("isleaf", "=", true));
        accountfilters.add(new QFilter("accheck", "=", true));
        // Restricts the accounts to those valid in the book's current period within the book's
        // account table.
        QFilter qFilter = AccountUtils.buildAccountBaseFilter(bookInfo.getCurPeriodId(), bookInfo.getAccountTableId());
        accountfilters.add(qFilter);
        // The DataSet is read for its masterid column and closed by try-with-resources.
        try (DataSet accountDt = AccountUtils.queryAccountDataSet(bookInfo.getOrgId(),
                bookInfo.getAccountTableId(), "masterid", accountfilters, null)) {
            for (Row row : accountDt) {
                acctMIds.add(row.getLong("masterid"));
            }
        }
        return acctMIds;
    }

}
