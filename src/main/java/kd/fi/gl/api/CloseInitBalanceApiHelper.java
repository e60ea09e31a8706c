/*
 * Ends account-balance initialization for a list of organizations under one book type, reporting
 * each organization's outcome. closeInitBalance resolves organization numbers to ids and the book
 * type number to an id with two queries. It then has batchCloseInit run closeInit once per
 * requested number, in input order, and each call yields a small map keyed by success, org and
 * message. buildResult folds those maps into one API result: a success only when no entry failed,
 * otherwise a "500" failure with a count line followed by each failing organization and its
 * message.
 */
package kd.fi.gl.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.fi.gl.accsys.AccSysUtil;

/**
 * 科目余额初始化, 结束初始化
 */
@ApiController(value = "gl", desc = "科目余额结束初始化")
public class CloseInitBalanceApiHelper {

    /**
     * Keys of the per-organization result maps: buildFailResult and buildSuccessResult write the
     * success and message keys, batchCloseInit adds the org key, and buildResult reads all three.
     */
    private static final String SUCCESS_KEY = "success";
    private static final String ORG_KEY = "org";
    private static final String MESSAGE_KEY = "message";

    @ApiPostMapping(value = "/closeinit")
    public CustomApiResult<String> closeInitBalance(
            @ApiParam(value = "组织编码", required = true, example = "[\"53461\"]") List<String> orgNumList,
            @ApiParam(value = "账簿类型编码", required = true, example = "\"HY001\"") String bookTypeNum) {
        // Stays 0 when no book type has the given number, and closeInit treats 0 as a missing book
        // type.
        long booksTypeId = 0;

        // Numbers with no matching organization get no map entry, so batchCloseInit later passes 0
        // for them.
        DataSet orgDataSet = QueryServiceHelper.queryDataSet(getClass().getName(),
                "bos_org", "id, number", new QFilter[] {new QFilter("number", "in", orgNumList)}, null);

        Map<String, Long> orgNumToIdMap = new HashMap<>(8);

        while (orgDataSet.hasNext()) {
            Row row = orgDataSet.next();
            orgNumToIdMap.put(row.getString("number"), row.getLong("id"));
        }
        orgDataSet.close();

        DataSet bookTypeDataSet = QueryServiceHelper.queryDataSet(getClass().getName(),
                "bd_accountbookstype", "id", new QFilter[] {new QFilter("number", "=", bookTypeNum)}, null);
        // Only the first matching row is read, so a second book type with the same number would be
        // ignored.
        if (bookTypeDataSet.hasNext()) {
            booksTypeId = bookTypeDataSet.next().getLong("id");
        }
        bookTypeDataSet.close();

        return buildResult(batchCloseInit(orgNumList, orgNumToIdMap, booksTypeId));
    }

    /**
     * Counts outcomes and collects failure text. For example, with three organizations of which
     * one fails, the message is the formatted line for 3 operated, 2 succeeded and 1 failed,
     * followed by "org:message" for the failing one.
     */
    private CustomApiResult<String> buildResult(List<Map<String, Object>> resultList) {
        boolean hasFail = false;
        int failCount = 0;
        int successCount = 0;

        StringBuilder errorMsgSb = new StringBuilder();

        for (Map<String, Object> result : resultList) {
            // An entry without a success value counts as a failure.
            boolean success = (Boolean)result.getOrDefault(SUCCESS_KEY, false);
            if (success) {
                successCount ++;
                continue;
            }
            hasFail = true;
            failCount ++;
            errorMsgSb
                    .append(result.getOrDefault(ORG_KEY, ""))
                    .append(":")
                    .append(result.getOrDefault(MESSAGE_KEY, ""));
        }

        if (hasFail) {
            String countMessage = ResManager.loadResFormat("共操作%1项，成功%2项，失败%3项。", "CloseInitBalanceApiHelper_4", "fi-gl-webapi", new Object[] {
                    resultList.size(),
                    successCount,
                    failCount
            });
            return CustomApiResult.fail("500", countMessage + errorMsgSb);
        }

        return CustomApiResult.success(ResManager.loadKDString("结束初始化成功。", "CloseInitBalanceApiHelper_2", "fi-gl-webapi", new Object[0]));
    }

    /**
     * Iterates the requested numbers rather than the map, so unknown and repeated numbers each get
     * their own entry, and a repeated number runs closeInit again.
     */
    private List<Map<String, Object>> batchCloseInit(Collection<String> orgNums, Map<String, Long> orgNumToIdMap, long booksTypeId) {
        List<Map<String, Object>> resultList = new ArrayList<>(8);
        for (String orgNum : orgNums) {
            // 0 stands for an organization number that did not resolve.
            Map<String, Object> result = closeInit(orgNumToIdMap.getOrDefault(orgNum, 0L), booksTypeId);
            result.put(ORG_KEY, orgNum);
            resultList.add(result);
        }

        return resultList;
    }

    /**
     * The checks run in a fixed order. Because permission is checked first, an unresolved
     * organization (id 0) gets the "empty" message only if checkPermission returns 1 for id 0;
     * otherwise it gets the permission message.
     */
    private Map<String, Object> closeInit(long orgId, long booksTypeId) {
        // 1. 判断用户对所选组织是否具有 初始化的结束初始化 的权限, 无权限则返回失败结果
        if (!checkUserPermission(orgId)) {
            return buildFailResult(ResManager.loadKDString("无“科目余额初始化”的“结束初始化”权限，请联系管理员。", "CloseInitBalanceApiHelper_5", "fi-gl-webapi", new Object[0]));
        }

        // 2. 组织或账簿类型为空时返回失败结果
        if (orgId == 0 || booksTypeId == 0) {
            return buildFailResult(ResManager.loadKDString("组织或账簿类型为空。", "CloseInitBalanceApiHelper_0", "fi-gl-webapi", new Object[0]));
        }

        // 校验过程由操作执行
        DynamicObject book = AccSysUtil.loadSingleBook(orgId, booksTypeId, "id");
        if (Objects.isNull(book)) {
            return buildFailResult(ResManager.loadKDString("请维护账簿信息。", "CloseInitBalanceApiHelper_1", "fi-gl-webapi", new Object[0]));
        }
        // The book found with only its id is reloaded as a gl_endinit object, the entity that the
        // closeinitbalance operation runs on, which performs the remaining validation.
        book = BusinessDataServiceHelper.loadSingle(book.getLong("id"), "gl_endinit");

        OperationResult result =
                OperationServiceHelper.executeOperate("closeinitbalance", "gl_endinit",
                        new DynamicObject[] {book}, OperateOption.create());

        if (result.isSuccess()) {
            return buildSuccessResult(ResManager.loadKDString("结束初始化成功。", "CloseInitBalanceApiHelper_2", "fi-gl-webapi", new Object[0]));
        }

        // Only the first message of the first validation error is passed on. The generic failure
        // text is used when there are no validation errors, or when the first error carries no
        // messages.
        if (result.getValidateResult().getValidateErrors().isEmpty()
                || result.getValidateResult().getValidateErrors().get(0).getAllErrorInfo().isEmpty()) {
            return buildFailResult(ResManager.loadKDString("结束初始化失败。", "CloseInitBalanceApiHelper_3", "fi-gl-webapi", new Object[0]));
        }

        return buildFailResult(result.getValidateResult()
                .getValidateErrors()
                .get(0)
                .getAllErrorInfo()
                .get(0)
                .getMessage());
    }

    private Map<String, Object> buildFailResult(String errorMessage) {
        Map<String, Object> result = new HashMap<>(8);
        result.put(SUCCESS_KEY, false);
        result.put(MESSAGE_KEY, errorMessage);
        return result;
    }

    private Map<String, Object> buildSuccessResult(String successMessage) {
        Map<String, Object> result = new HashMap<>(8);
        result.put(SUCCESS_KEY, true);
        result.put(MESSAGE_KEY, successMessage);
        return result;
    }

    /**
     * True only when the permission service returns exactly 1 for the current user, this
     * organization, the gl app, the gl_initbalance entity and the given permission item id.
     */
    private boolean checkUserPermission(long orgId) {
        return PermissionServiceHelper.checkPermission(RequestContext.get().getCurrUserId(), orgId, "gl",
                "gl_initbalance", "4730fc9f000005ae") == 1;
    }

}
