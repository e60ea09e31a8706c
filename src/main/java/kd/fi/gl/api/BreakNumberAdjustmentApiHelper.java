/*
 * Exposes a POST web API that, for each listed organization, finds the organization, its
 * accounting book and the period by their numbers. It then checks the caller's permission and
 * confirms that voucher numbering in that period has breaks. Only then does it run the
 * "checkbreakpoint" operation on gl_voucher with the chosen ordering mode. adjustment validates
 * the request-wide inputs once, calls doAdjustment for each organization number, and folds the
 * per-organization outcomes into one map keyed by organization number. isInterno is the break
 * check consulted before the operation runs.
 */
package kd.fi.gl.api;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.bill.IBillWebApiPlugin;
import kd.bos.coderule.api.CodeRuleInfo;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.operate.result.OperateInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.bos.util.CollectionUtils;
import kd.fi.bd.util.DebugTrace;
import kd.fi.gl.accsys.AccSysUtil;
import kd.fi.gl.closeperiod.breakpoint.BreakPointCommonUtil;
import kd.fi.gl.util.GLApp;
import kd.fi.gl.util.GLBreakPointUtil;
import kd.fi.gl.util.voucher.VoucherNumberUtils;

@ApiController(value = "gl", desc = "凭证断号自动调整")
public class BreakNumberAdjustmentApiHelper implements IBillWebApiPlugin {
    private static final Log LOG = LogFactory.getLog(BreakNumberAdjustmentApiHelper.class);

    /**
     * Maps the request's type codes to the three adjustment modes. The code string is also passed
     * as the operation option value and parsed as an int for the break check.
     */
    private enum AdjustmentType {
        AUTO("0"), // 自动调整
        BOOKEDDATE_ORDER("1"), // 按记账日期排序调整
        BIZDATE_ORDER("2"); // 按业务日期排序调整

        private final String code;

        AdjustmentType(String code) {
            this.code = code;
        }

        /**
         * Returns null for an unknown code and for a null code, since x.code.equals(null) is
         * false. For example, "1" gives BOOKEDDATE_ORDER and "3" gives null.
         */
        public static AdjustmentType of(String code) {
            return Arrays.stream(AdjustmentType.values()).filter(x -> x.code.equals(code)).findAny().orElse(null);
        }
    }

    @ApiPostMapping("/breakNumberAdjustment")
    public CustomApiResult<Map<String, String>> adjustment(@ApiParam(value = "组织编码", example = "[\"org-001\",\"org-002\"]", required = true) List<String> orgNumbers,
                                                           @ApiParam(value = "账簿类型编码", example = "100001", required = true) String bookTypeNumber,
                                                           @ApiParam(value = "期间编码", example = "202308", required = true) String periodNumber,
                                                           @ApiParam(value = "调整类型，0:自动调整，1:按记账日期排序调整，2:按业务日期排序调整", example = "0", required = true) String adjustmentTypeCode) {
        if (DebugTrace.enable()) {
            LOG.info("breakNumberAdjustment_param org: {}, bookType: {}, period: {}, type: {}.", orgNumbers, bookTypeNumber, periodNumber, adjustmentTypeCode);
        }
        // The type is checked before the organization list, so an invalid type fails the whole
        // request before any lookup.
        AdjustmentType adjustmentType = AdjustmentType.of(adjustmentTypeCode);
        if (adjustmentType == null) {
            return CustomApiResult.fail("500", ResManager.loadKDString("请指定合适的调整类型。", "BreakNumberAdjustmentApiHelper_0", GLApp.instance.webapiModule()));
        }
        if (CollectionUtils.isEmpty(orgNumbers)) {
            return CustomApiResult.fail("500", ResManager.loadKDString("请指定需要调整的组织编码。", "BreakNumberAdjustmentApiHelper_9", GLApp.instance.webapiModule()));
        }
        // The book type is resolved once here, and its id is reused for every organization in the
        // loop.
        DynamicObject bookType = BusinessDataServiceHelper.loadSingleFromCache("bd_accountbookstype", "id",
                new QFilter("number", "=", bookTypeNumber).toArray());
        if (bookType == null) {
            return CustomApiResult.fail("500", String.format(ResManager.loadKDString("无法找到账簿类型数据%1$s。", "BreakNumberAdjustmentApiHelper_2", GLApp.instance.webapiModule()), bookTypeNumber));
        }
        // Organizations are processed in list order, one at a time. A duplicated organization
        // number runs doAdjustment once per occurrence, but the map keeps only the last result.
        Map<String, CustomApiResult<String>> orgResultMap = new HashMap<>(orgNumbers.size());
        for (String orgNumber : orgNumbers) {
            CustomApiResult<String> orgResult = doAdjustment(orgNumber, bookTypeNumber, bookType.getLong("id"), periodNumber, adjustmentType);
            orgResultMap.put(orgNumber, orgResult);
        }
        // The call as a whole fails if any organization failed, yet its data still carries every
        // organization's message. For example, if org-001 succeeds and org-002 is not found, the
        // result is a failure whose data holds the success text for org-001 and the not-found text
        // for org-002.
        boolean existsFailed = orgResultMap.values().stream().anyMatch(x -> !x.isStatus());
        // For successes the value is the data string, and for failures it is the failure message,
        // so each key maps to one readable text.
        Map<String, String> orgMsgMap = orgResultMap.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, x -> x.getValue().isStatus() ? x.getValue().getData() : x.getValue().getMessage()));
        if (existsFailed) {
            CustomApiResult<Map<String, String>> result = CustomApiResult.fail("500", ResManager.loadKDString("断号自动调整失败。", "BreakNumberAdjustmentApiHelper_10", GLApp.instance.webapiModule()));
            result.setData(orgMsgMap);
            return result;
        } else {
            return CustomApiResult.success(orgMsgMap);
        }
    }

    /**
     * Each lookup or check returns a failure result early, without throwing. Any exception is
     * caught and turned into a failure result, so one bad organization never stops the loop in
     * adjustment.
     */
    private CustomApiResult<String> doAdjustment(String orgNumber, String bookTypeNumber, Long bookTypeId,
                                                 String periodNumber, AdjustmentType adjustmentType) {
        try {
            DynamicObject org = BusinessDataServiceHelper.loadSingleFromCache("bos_org", "id",
                    new QFilter("number", "=", orgNumber).toArray());
            if (org == null) {
                return CustomApiResult.fail("500", String.format(ResManager.loadKDString("找不到组织数据“%1$s”。", "BreakNumberAdjustmentApiHelper_1", GLApp.instance.webapiModule()), orgNumber));
            }
            // The book is found by organization and book type. Its period type then narrows the
            // period lookup, because the same period number can exist under several period types.
            DynamicObject book = AccSysUtil.loadSingleBook(org.getPkValue(), bookTypeId, "periodtype.id");
            if (book == null) {
                return CustomApiResult.fail("500", String.format(ResManager.loadKDString("无法找到组织%1$s和账簿类型%2$s对应的会计账簿。", "BreakNumberAdjustmentApiHelper_3", GLApp.instance.webapiModule()), orgNumber, bookTypeNumber));
            }
            DynamicObject period = BusinessDataServiceHelper.loadSingleFromCache("bd_period", "id",
                    new QFilter("number", "=", periodNumber).and("periodtype", "=", book.getLong("periodtype.id")).toArray());
            if (period == null) {
                return CustomApiResult.fail("500", String.format(ResManager.loadKDString("找不到期间数据%1$s。", "BreakNumberAdjustmentApiHelper_4", GLApp.instance.webapiModule()), periodNumber));
            }
            Long orgId = org.getLong("id");
            // Permission is checked per organization against the gl_voucherbreakpoint permission
            // item. A return value of 0 is treated as no permission.
            int permission = PermissionServiceHelper.checkPermission(RequestContext.get().getCurrUserId(), orgId,
                    "gl", "gl_voucherbreakpoint", "0KVV7K8G7=01");
            if (permission == 0) {
                return CustomApiResult.fail("500", ResManager.loadKDString("无“断号调整”的”自动调整“权限，请联系管理员。", "BreakNumberAdjustmentApiHelper_5", GLApp.instance.webapiModule()));
            }
            Long periodId = period.getLong("id");
            // If no break is detected, the organization fails with a "no breaks in the current
            // period" message and the operation is never executed.
            boolean isInterno = isInterno(orgId.toString(), orgNumber, bookTypeId.toString(), periodId.toString(), adjustmentType);
            if (!isInterno) {
                return CustomApiResult.fail("500", ResManager.loadKDString("当前期间不存在断号。", "BreakNumberAdjustmentApiHelper_6", GLApp.instance.webapiModule()));
            }
            // A new, unsaved gl_voucher object carries only the organization, book type and period
            // as inputs to the operation.
            DynamicObject operationData = BusinessDataServiceHelper.newDynamicObject("gl_voucher");
            operationData.set("org", orgId);
            operationData.set("booktype", bookTypeId);
            operationData.set("period", periodId);
            OperateOption option = OperateOption.create();
            // The option named "bookeddateorder" receives the raw type code ("0", "1" or "2") for
            // every mode, including automatic and business-date ordering.
            option.setVariableValue("bookeddateorder", adjustmentType.code);
            if (DebugTrace.enable()) {
                LOG.info("breakNumberAdjustment_opParam org: {}, bookType: {}, period: {}, type: {}.", orgId, bookTypeId, periodId, adjustmentType.code);
            }
            OperationResult result = OperationServiceHelper.executeOperate("checkbreakpoint", "gl_voucher",
                    new DynamicObject[]{operationData}, option);
            if (DebugTrace.enable()) {
                LOG.info("breakNumberAdjustment_opResult org: {}, bookType: {}, period: {}, type: {}, result: {}.", orgId, bookTypeId, periodId, adjustmentType.code, result.isSuccess());
            }
            if (!result.isSuccess()) {
                String error;
                // When detailed error infos exist, their messages are joined with newlines.
                // Otherwise the overall result message is used.
                if (!result.getAllErrorInfo().isEmpty()) {
                    error = result.getAllErrorInfo().stream().map(OperateInfo::getMessage).collect(Collectors.joining("\n"));
                } else {
                    error = result.getMessage();
                }
                return CustomApiResult.fail("500", String.format(ResManager.loadKDString("断号自动调整失败：%1$s", "BreakNumberAdjustmentApiHelper_7", GLApp.instance.webapiModule()), error));
            } else {
                return CustomApiResult.success(ResManager.loadKDString("断号自动调整成功。", "BreakNumberAdjustmentApiHelper_8", GLApp.instance.webapiModule()));
            }
        } catch (Exception e) {
            // adjustmentType is non-null here because adjustment rejects unknown codes before
            // calling this method.
            LOG.error(String.format("breakNumberAdjustment_failed org: %s, bookType: %s, period: %s, type: %s, error: %s.", orgNumber, bookTypeNumber, periodNumber, adjustmentType.code, e.getMessage()), e);
            return CustomApiResult.fail("500", String.format(ResManager.loadKDString("断号自动调整失败：%1$s", "BreakNumberAdjustmentApiHelper_7", GLApp.instance.webapiModule()), e.getMessage()));
        }
    }

    /**
     * Loads the organization's voucher code rule, extracts its entry attributes, and passes them
     * to GLBreakPointUtil.checkConsistent together with a parameter map, the type code as an int
     * (BIZDATE_ORDER gives 2) and the rule's non-break flag. Breaks count as present only when the
     * first returned element is "0". Any other value yields false.
     */
    private boolean isInterno(String orgId, String orgNumber, String booksTypeId, String periodId, AdjustmentType adjustmentType) {
        boolean result = false;
        CodeRuleInfo coderule = BreakPointCommonUtil.getCodeRuleInfo(orgId);
        DynamicObjectCollection ruleEntry = GLBreakPointUtil.getCodeRuleEntry(coderule);
        List<HashMap<String, String>> codeRuleEntryAttributes = GLBreakPointUtil.getAttributeFromCodeRuleEntry(ruleEntry);
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("orgId", orgId);
        paramMap.put("booktype", booksTypeId);
        paramMap.put("period", periodId);
        // The "orgName" key is filled with the organization number, not a name.
        paramMap.put("orgName", orgNumber);
        // "condition" holds whether the code rule applies only on submit, as reported by
        // VoucherNumberUtils.
        paramMap.put("condition", VoucherNumberUtils.isOnlyForSubmit(coderule));
        String[] consistent = GLBreakPointUtil.checkConsistent(coderule.getId(), codeRuleEntryAttributes, paramMap,
                Integer.parseInt(adjustmentType.code), coderule.getIsNonBreak());
        if ("0".equals(consistent[0])) {
            result = true;
        }
        return result;
    }
}
