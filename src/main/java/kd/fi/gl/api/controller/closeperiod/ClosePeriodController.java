/*
 * Exposes two general-ledger web API endpoints for period-end closing. The submit endpoint
 * resolves the period type and target period by their codes, loads the closable books for the
 * given organisations, and queues an asynchronous closing job. It returns the job id. The result
 * endpoint looks up that job and reshapes it into a per-organisation response with each check
 * item's state and message. Both endpoints take their job type from getJobType, so a caller must
 * submit first and then poll with the returned id.
 */
package kd.fi.gl.api.controller.closeperiod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.ext.fi.operation.closeperiod.result.CloseCheckItemResult;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiGetMapping;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.custom.annotation.ApiResponseBody;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.util.CollectionUtils;
import kd.bos.util.StringUtils;
import kd.fi.gl.api.response.closeperiod.ClosingJobResultResponse;
import kd.fi.gl.business.dao.closeperiod.ClosePeriodDAO;
import kd.fi.gl.business.dao.org.OrgDAO;
import kd.fi.gl.business.dao.period.PeriodDAO;
import kd.fi.gl.business.service.closeperiod.job.ClosePeriodJobInfo;
import kd.fi.gl.business.service.closeperiod.job.ClosePeriodJobServiceHelper;
import kd.fi.gl.business.service.closeperiod.job.ClosePeriodJobType;
import kd.fi.gl.business.service.closeperiod.job.ClosePeriodSubJobInfo;
import kd.fi.gl.business.vo.closeperiod.ClosePeriodBookVO;
import kd.fi.gl.util.GLApp;

@ApiController(value = "gl", desc = "期末结账")
public class ClosePeriodController {

    /**
     * Both the submit and the result endpoints read the job type from here, so a job is always
     * queried under the same type it was committed with.
     */
    private ClosePeriodJobType getJobType() {
        return ClosePeriodJobType.GL_API;
    }

    @ApiPostMapping(value = "/closing_job", desc = "提交结账任务")
    public CustomApiResult<@ApiResponseBody("结账任务ID") String> closingJob(
            @ApiParam(value = "组织编码", example = "[\"org-001\",\"org-002\"]", required = true) List<String> orgNumbers,
            @ApiParam(value = "账簿类型编码", example = "100001", required = true) String bookTypeNumber,
            @ApiParam(value = "期间类型编码", example = "001", required = true) String periodTypeNumber,
            @ApiParam(value = "结账至期间编码", example = "202308", required = true) String awaitPeriodNumber) {

        // Lookups run in this order because the period lookup needs the resolved period type id.
        // Any failed check returns code "500" with a localized message and submits no job.
        Optional<Long> periodTypeIdByNumber = PeriodDAO.getPeriodTypeIdByNumber(periodTypeNumber);
        if (!periodTypeIdByNumber.isPresent()) {
            return CustomApiResult.fail("500", ResManager.loadKDString("不存在编码=%1$s的期间类型，请前往会计期间创建。", "ClosePeriodController_0",
                    GLApp.instance.webapiModule(), periodTypeNumber));
        }
        Long periodTypeId = periodTypeIdByNumber.get();
        Optional<Long> periodIdByNumber = PeriodDAO.getPeriodIdByNumber(periodTypeId, awaitPeriodNumber);
        if (!periodIdByNumber.isPresent()) {
            return CustomApiResult.fail("500",
                    ResManager.loadKDString("不存在期间类型编码=%1$s,期间编码=%2$s的会计期间，请前往会计期间创建。", "ClosePeriodController_1",
                            GLApp.instance.webapiModule(), periodTypeNumber, awaitPeriodNumber));
        }
        // The returned map is keyed by organisation code, which is why the missing-organisation
        // check below can test each requested code with containsKey.
        Map<String, ClosePeriodBookVO> books = ClosePeriodDAO.queryClosePeriodBooks(orgNumbers, bookTypeNumber,
                periodTypeId);
        // An empty map fails with a general message before any single organisation is named.
        if (books.isEmpty()) {
            return CustomApiResult.fail("500",
                    ResManager.loadKDString(
                            "没有可用于结账的账簿，请检查参数对应的账簿数据是否创建或已经结束初始化。", "ClosePeriodController_2",
                            GLApp.instance.webapiModule()));
        }
        // One missing organisation rejects the whole request. For example, with codes
        // ["org-001","org-002"] and a book only for org-001, the result is "org-002" and the call
        // fails naming it. Several missing codes are joined with "、".
        String noBooksOrgNumbers = orgNumbers.stream()
                .filter(x -> !books.containsKey(x))
                .collect(Collectors.joining("、"));
        if (StringUtils.isNotEmpty(noBooksOrgNumbers)) {
            return CustomApiResult.fail("500",
                    ResManager.loadKDString(
                            "组织编码为：%1$s没有可用于结账的账簿，请检查参数对应的账簿数据是否创建或已经结束初始化。", "ClosePeriodController_3",
                            GLApp.instance.webapiModule(), noBooksOrgNumbers));
        }
        // The job arguments are a new list of the book value objects followed by the target period
        // id, passed together with the current request id and the "gl" app code.
        return CustomApiResult.success(ClosePeriodJobServiceHelper.asyncCommit(getJobType(),
                RequestContext.get().getRequestId(), "gl",
                new Object[] {new ArrayList<>(books.values()), periodIdByNumber.get()}));
    }

    @ApiGetMapping(value = "/closing_job/result", desc = "获取结账任务执行结果")
    public CustomApiResult<@ApiResponseBody("结账任务执行结果") ClosingJobResultResponse> closingJobResult(
            @ApiParam(value = "结账任务ID", example = "job_00001", required = true) String jobId) {
        // The job id must come from a prior closingJob call, since the lookup uses the same job
        // type.
        return CustomApiResult.success(buildResponse(ClosePeriodJobServiceHelper.getJobInfo(getJobType(), jobId)));
    }

    /**
     * The finish flag is always copied. The results list is only set when the job has sub-jobs, so
     * otherwise it keeps the response's default value.
     */
    private ClosingJobResultResponse buildResponse(ClosePeriodJobInfo jobInfo) {
        ClosingJobResultResponse response = new ClosingJobResultResponse();
        response.setFinish(jobInfo.isFinish());
        List<ClosePeriodSubJobInfo> subJobInfos = jobInfo.getSubJobInfos();
        if (CollectionUtils.isNotEmpty(subJobInfos)) {
            List<ClosingJobResultResponse.SubJobResult> subJobResults = new ArrayList<>(subJobInfos.size());
            // Sub-job ids are parsed as organisation ids, so each id must be numeric or
            // Long.valueOf throws NumberFormatException. All ids are resolved in one batch lookup
            // rather than once per sub-job.
            List<Long> orgIds = subJobInfos.stream()
                    .map(x -> Long.valueOf(x.getSubJobId()))
                    .collect(Collectors.toList());
            Map<Long, String> numberById = OrgDAO.getNumberById(orgIds);
            for (ClosePeriodSubJobInfo subJobInfo : subJobInfos) {
                String subJobId = subJobInfo.getSubJobId();
                ClosingJobResultResponse.SubJobResult subJobResult = new ClosingJobResultResponse.SubJobResult();
                // When no organisation code is found for an id, the raw id is reported instead.
                // For example, id "123" with no entry gives orgNumber "123".
                subJobResult.setOrgNumber(numberById.getOrDefault(Long.valueOf(subJobId), subJobId));
                subJobResult.setState(subJobInfo.getState());
                List<CloseCheckItemResult> itemResults = subJobInfo.getItemResults();
                // Item results are only attached when the sub-job has any. Each check item, check
                // state and message maps to item, state and result.
                if (CollectionUtils.isNotEmpty(itemResults)) {
                    List<ClosingJobResultResponse.SubJobItemResult> items = new ArrayList<>(itemResults.size());
                    for (CloseCheckItemResult itemResult : itemResults) {
                        ClosingJobResultResponse.SubJobItemResult item = new ClosingJobResultResponse.SubJobItemResult();
                        item.setItem(itemResult.getCheckItem());
                        item.setState(itemResult.getCheckState());
                        item.setResult(itemResult.getMessage());
                        items.add(item);
                    }
                    subJobResult.setItemResults(items);
                }
                subJobResults.add(subJobResult);
            }
            response.setResults(subJobResults);
        }
        return response;
    }
}
