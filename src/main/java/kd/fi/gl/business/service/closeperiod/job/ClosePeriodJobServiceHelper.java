/*
 * Runs period-close jobs in the background and keeps their progress in a static in-memory map
 * keyed by job type and request id. asyncCommit builds one sub-job per book, registers the job,
 * then submits one task that closes the books one after another in list order and marks the job
 * finished whatever the outcome. closeBook walks the book's periods from its current period up to
 * and including the target. For each period it checks that no voucher has a billstatus other than
 * C, moves the book's current period on by SQL, and records a passed item. The first failure
 * records a failed item and stops that book only. getJobInfo reads the same map, so callers poll
 * with the type and id that asyncCommit used.
 */
package kd.fi.gl.business.service.closeperiod.job;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.bos.ext.fi.operation.closeperiod.result.CloseCheckItemResult;
import kd.bos.ext.fi.thread.TaskType;
import kd.bos.ext.fi.thread.ThreadService;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.gl.business.vo.closeperiod.ClosePeriodBookVO;
import kd.fi.gl.exception.GLErrorCode;
import kd.fi.gl.exception.GLException;

/**
 * 结账任务：后台逐个账簿结账，任务信息保存在内存中
 */
public class ClosePeriodJobServiceHelper {

    private static final String MODULE = "fi-gl-common";
    /**
     * Keys have the form type + "#" + requestId. The map is written by asyncCommit and read by
     * getJobInfo, possibly on different request threads. The job objects in it are also updated by
     * the worker thread.
     */
    private static final Map<String, ClosePeriodJobInfo> JOBS = new ConcurrentHashMap<>();

    /**
     * 提交结账任务，args：[账簿列表 List&lt;ClosePeriodBookVO&gt;, 结账至期间id]；任务id即请求id
     */
    @SuppressWarnings("unchecked")
    public static String asyncCommit(ClosePeriodJobType type, String requestId, String appId, Object[] args) {
        // args[0] must be a List of ClosePeriodBookVO and args[1] a Long. A wrong type throws
        // ClassCastException and a null args[1] throws on unboxing, both before any job is
        // registered.
        List<ClosePeriodBookVO> books = (List<ClosePeriodBookVO>) args[0];
        long awaitPeriodId = (Long) args[1];
        // Sub-jobs are built in book order, so index i pairs book i with sub-job i in the loop
        // below.
        List<ClosePeriodSubJobInfo> subJobs = books.stream()
                .map(book -> new ClosePeriodSubJobInfo(String.valueOf(book.getOrgId())))
                .collect(Collectors.toList());
        ClosePeriodJobInfo job = new ClosePeriodJobInfo(subJobs);
        // The job is registered before the task is submitted, so a poll right after this method
        // returns finds it. A repeated requestId with the same type replaces the earlier entry.
        JOBS.put(type + "#" + requestId, job);
        ThreadService.submit(() -> {
            try {
                for (int i = 0; i < books.size(); i++) {
                    closeBook(books.get(i), awaitPeriodId, subJobs.get(i));
                }
            } finally {
                // Setting finish in finally lets polling loops end even if an Error escapes
                // closeBook, which itself catches only RuntimeException.
                job.setFinish(true);
            }
            return null;
        }, TaskType.GL_CLOSEPERIOD_JOB);
        // The request id doubles as the job id that callers pass back to getJobInfo with the same
        // type.
        return requestId;
    }

    public static ClosePeriodJobInfo getJobInfo(ClosePeriodJobType type, String jobId) {
        // An unknown type/id pair raises a GLException whose message names the id, rather than
        // returning null.
        ClosePeriodJobInfo job = JOBS.get(type + "#" + jobId);
        if (job == null) {
            throw new GLException(GLErrorCode.common,
                    ResManager.loadKDString("结账任务%1$s不存在。", "ClosePeriodJobServiceHelper_0", MODULE, jobId));
        }
        return job;
    }

    /**
     * 从当前期间起逐期检查凭证是否已审核，通过则当前期间移到下一期间，直至超过结账至期间
     */
    private static void closeBook(ClosePeriodBookVO book, long awaitPeriodId, ClosePeriodSubJobInfo subJob) {
        // The same check-item label goes on every passed and failed result recorded for this book.
        String checkItem = ResManager.loadKDString("凭证已审核", "ClosePeriodJobServiceHelper_1", MODULE);
        try {
            // Periods of the book's period type are ordered by year, then number. List index order
            // is therefore chronological, and cur + 1 is the next period.
            DynamicObjectCollection periods = QueryServiceHelper.query("bd_period", "id,number",
                    new QFilter("periodtype", QCP.equals, book.getPeriodTypeId()).toArray(), "periodyear,periodnumber");
            int await = indexOf(periods, awaitPeriodId);
            if (await < 0) {
                fail(subJob, checkItem, ResManager.loadKDString("结账至期间不属于账簿的期间类型。",
                        "ClosePeriodJobServiceHelper_5", MODULE));
                return;
            }
            // The target is inclusive. For periods [202401, 202402, 202403] with the current
            // period at index 0 and the target at index 1, the loop checks 202401 and moves the
            // book to 202402. It then checks 202402 and moves it to 202403. If the current period
            // is already past the target, the loop does not run and the book is marked DONE with
            // no items.
            for (int cur = indexOf(periods, book.getCurPeriodId()); cur <= await; cur++) {
                String periodNumber = periods.get(cur).getString("number");
                QFilter filter = new QFilter("org", QCP.equals, book.getOrgId())
                        .and("booktype", QCP.equals, book.getBookTypeId())
                        .and("period", QCP.equals, periods.get(cur).getLong("id"))
                        .and("billstatus", "<>", "C");
                // Numbers of this org and book type's vouchers in the period whose billstatus is
                // not C, joined with "、". An empty string means every voucher passed.
                String unaudited = QueryServiceHelper.query("gl_voucher", "number", filter.toArray(), "number").stream()
                        .map(voucher -> voucher.getString("number"))
                        .collect(Collectors.joining("、"));
                if (!unaudited.isEmpty()) {
                    fail(subJob, checkItem, ResManager.loadKDString("期间%1$s存在未审核的凭证：%2$s。",
                            "ClosePeriodJobServiceHelper_2", MODULE, periodNumber, unaudited));
                    return;
                }
                // The last period in the list has no successor to move to. The book fails here,
                // after its vouchers passed, instead of reading past the end of the list.
                if (cur + 1 == periods.size()) {
                    fail(subJob, checkItem, ResManager.loadKDString("期间%1$s之后没有会计期间，请前往会计期间创建。",
                            "ClosePeriodJobServiceHelper_3", MODULE, periodNumber));
                    return;
                }
                SqlBuilder sql = new SqlBuilder();
                // The current period becomes the next period's id. Each move is a separate update
                // that the loop does not undo, so a later failure leaves the book at the furthest
                // period reached.
                sql.append("update t_gl_accountbook set fcurperiodid = ?", periods.get(cur + 1).getLong("id"));
                sql.append("where fid = ?", book.getBookId());
                DB.execute(DBRoute.of("gl"), sql);
                // State "1" marks a passed item; fail records "0".
                subJob.getItemResults().add(new CloseCheckItemResult(checkItem, "1", ResManager.loadKDString(
                        "期间%1$s的凭证已全部审核。", "ClosePeriodJobServiceHelper_4", MODULE, periodNumber)));
            }
            // DONE is reached only when the loop finishes without calling fail, since every fail
            // is followed by return.
            subJob.setState(ClosePeriodSubJobInfo.DONE);
        } catch (RuntimeException e) {
            fail(subJob, checkItem, e.getMessage());
        }
    }

    /**
     * Linear search by id, returning -1 when the id is not among the periods.
     */
    private static int indexOf(DynamicObjectCollection periods, long periodId) {
        for (int i = 0; i < periods.size(); i++) {
            if (periods.get(i).getLong("id") == periodId) {
                return i;
            }
        }
        return -1;
    }

    private static void fail(ClosePeriodSubJobInfo subJob, String checkItem, String message) {
        // Every caller returns right after fail, so a book records at most one failed item, always
        // its last.
        subJob.getItemResults().add(new CloseCheckItemResult(checkItem, "0", message));
        subJob.setState(ClosePeriodSubJobInfo.FAILED);
    }
}
