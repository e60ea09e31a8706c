/*
 * Exposes a POST endpoint that, for each requested organization number, runs the
 * "anticloseinitbalance" operation on the "gl_endinit" record of the book for that organization
 * and one book type. Organization numbers are turned into ids through "bos_org", and the book type
 * number into an id through "bd_accountbookstype". Each organization is then handled on its own:
 * permission check, id check, book lookup, then the operation, giving a map with a success flag, a
 * message and the organization number. buildResult merges these maps into one response, and a
 * failure for one organization does not stop the others.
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

@ApiController(value = "gl", desc = "科目余额反结束初始化")
public class AntiCloseInitBalanceApiHelper {

    private static final String SUCCESS_KEY = "success";
    private static final String ORG_KEY = "org";
    private static final String MESSAGE_KEY = "message";

    @ApiPostMapping(value = "/anticloseinit")
    public CustomApiResult<String> antiCloseInitBalance(@ApiParam(value = "组织编码", example = "[\"53461\"]", required = true) List<String> orgNumList,
        @ApiParam(value = "账簿类型编码", example = "\"HY001\"", required = true) String bookTypeNum) {

        // Stays 0 when no book type matches the number, and antiCloseInit then fails every
        // organization with its empty-input message.
        long booksTypeId = 0L;
        DataSet orgDataSet =
            QueryServiceHelper.queryDataSet(this.getClass().getName(), "bos_org", "id, number", new QFilter[]{new QFilter("number", "in", orgNumList)}, null);
        // Numbers with no matching organization get no entry here, and batchAntiCloseInit later
        // gives them id 0.
        Map<String, Long> orgNumToIdMap = new HashMap<>(8);
        while (orgDataSet.hasNext()) {
            Row row = orgDataSet.next();
            orgNumToIdMap.put(row.getString("number"), row.getLong("id"));
        }
        orgDataSet.close();

        DataSet bookTypeDataSet = QueryServiceHelper.queryDataSet(this.getClass().getName(), "bd_accountbookstype", "id", new QFilter[]{new QFilter("number", "=", bookTypeNum)}, null);
        // Only the first matching row is read.
        if (bookTypeDataSet.hasNext()) {
            booksTypeId = bookTypeDataSet.next().getLong("id");
        }
        bookTypeDataSet.close();

        // The request list is passed, not the map keys, so each requested number, even an
        // unmatched or repeated one, yields one result in request order.
        return buildResult(batchAntiCloseInit(orgNumList, orgNumToIdMap, booksTypeId));
    }

    /**
     * 组装响应结果
     */
    private CustomApiResult<String> buildResult(List<Map<String, Object>> resultList) {
        boolean hasFail = false;
        int failCount = 0, successCount = 0;
        StringBuilder errorMsgSb = new StringBuilder();

        for (Map<String, Object> result : resultList) {
            // A map without the success key counts as a failure.
            boolean success = (boolean)result.getOrDefault(SUCCESS_KEY, false);
            if (success) {
                successCount += 1;
            } else {
                hasFail = true;
                failCount += 1;
                // Failures are joined with no separator, so two failures give
                // "org1:msg1org2:msg2".
                errorMsgSb.append(result.getOrDefault(ORG_KEY, "")).append(":").append(result.getOrDefault(MESSAGE_KEY, ""));
            }
        }
        // With three organizations and one failure, the message reports 3 in total, 2 succeeded
        // and 1 failed, followed by the joined error text, and the call returns code "500".
        if (hasFail) {
            String countMessage = ResManager.loadResFormat("共操作%1项，成功%2项，失败%3项。","AntiCloseInitBalanceApiHelper_4","fi-gl-webapi",
                resultList.size(), successCount, failCount);
            return CustomApiResult.fail("500", countMessage + errorMsgSb);
        }

        // An empty organization list reaches this line and reports success.
        return CustomApiResult.success( ResManager.loadKDString("反结束初始化成功。","AntiCloseInitBalanceApiHelper_2","fi-gl-webapi"));
    }

    /*
     * 1.批量反结束初始化
     */
    private List<Map<String, Object>> batchAntiCloseInit(Collection<String> orgNums,
        Map<String, Long> orgNumToIdMap,
        long booksTypeId) {

        List<Map<String, Object>> resultList = new ArrayList<>(8);
        for (String orgNum : orgNums) {
            Map<String, Object> result = this.antiCloseInit(
                orgNumToIdMap.getOrDefault(orgNum, 0L),
                booksTypeId);
            // Added after the result map is built, because antiCloseInit does not know the
            // organization number.
            result.put(ORG_KEY, orgNum);
            resultList.add(result);
        }

        return resultList;
    }

    /**
     * 2.执行反结束初始化
     * 执行成功返回 success: true
     * 执行不成功， 返回 success: false & message:XXX；
     */
    private Map<String, Object> antiCloseInit(long orgId, long booksTypeId) {

        // Permission is checked before the id check, so an unmatched organization (id 0) is first
        // checked against org id 0.
        if (!this.checkUserPermission(orgId)) {
            return this.buildFailResult( ResManager.loadKDString("无“科目余额初始化”的“反结束初始化”权限，请联系管理员。","AntiCloseInitBalanceApiHelper_5","fi-gl-webapi"));
        }

        if (orgId == 0L || booksTypeId == 0L) {
            return this.buildFailResult(ResManager.loadKDString("组织或账簿类型为空。","AntiCloseInitBalanceApiHelper_0","fi-gl-webapi"));
        }

        // Loads only the id of the book for this organization and book type; the id is then used
        // to load the full "gl_endinit" record for the operation.
        DynamicObject bookObj = AccSysUtil.loadSingleBook(orgId, booksTypeId, "id");
        if (Objects.isNull(bookObj)) {
            return this.buildFailResult( ResManager.loadKDString("请维护账簿信息。","AntiCloseInitBalanceApiHelper_1","fi-gl-webapi"));
        }

        // 查询账簿初始化对象
        bookObj = BusinessDataServiceHelper.loadSingle(bookObj.getLong("id"), "gl_endinit");

        // 调用反结束初始化操作
        OperationResult result = OperationServiceHelper
            .executeOperate("anticloseinitbalance", "gl_endinit", new DynamicObject[]{bookObj}, OperateOption.create());

        // On failure, the first error info of the first validation error becomes the message when
        // both exist; otherwise the generic failure text is used.
        if (result.isSuccess()) {
            return this.buildSuccessResult( ResManager.loadKDString("反结束初始化成功。","AntiCloseInitBalanceApiHelper_2","fi-gl-webapi"));
        } else if (!result.getValidateResult().getValidateErrors().isEmpty() && !result.getValidateResult()
            .getValidateErrors()
            .get(0)
            .getAllErrorInfo()
            .isEmpty()) {
            return this.buildFailResult(
                result.getValidateResult().getValidateErrors().get(0).getAllErrorInfo().get(0).getMessage());
        }
        return this.buildFailResult( ResManager.loadKDString("反结束初始化失败。","AntiCloseInitBalanceApiHelper_3","fi-gl-webapi"));
    }

    /**
     * Returns a mutable HashMap so that batchAntiCloseInit can add the organization key.
     */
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
     * 检索当前用户是否有该组织的反结束初始化权限
     */
    private boolean checkUserPermission(long orgId) {

        // Passes only when the permission service returns 1, for the user of the current request.
        return PermissionServiceHelper.checkPermission(RequestContext.get().getCurrUserId(), orgId, "gl",
            "gl_initbalance", "4730fc9f000006ae") == 1;
    }
}
