/*
 * Tests the period-close job through the controller. The first test submits a job for org-61 and
 * org-62 with book type 100001, period type 001 and target 202401. It polls until the job is
 * finished, then checks that one book moved on and the other stopped on an unaudited voucher. The
 * second test covers an unknown period type, an org without a book, and an unknown job id.
 */
package kd.fi.gl.api.closeperiod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.gl.GLTestBase;
import kd.fi.gl.api.controller.closeperiod.ClosePeriodController;
import kd.fi.gl.api.response.closeperiod.ClosingJobResultResponse;
import kd.fi.gl.exception.GLException;

class ClosePeriodControllerTest extends GLTestBase {

    @Test
    void closingJobMovesAuditedBookOnAndFailsOnUnauditedVoucher() throws Exception {
        RequestContext.create();
        CustomApiResult<String> job = new ClosePeriodController().closingJob(Arrays.asList("org-61", "org-62"),
                "100001", "001", "202401");
        // The message is passed so a refused submission shows its reason in the assertion failure.
        assertTrue(job.isStatus(), job.getMessage());
        ClosingJobResultResponse result = new ClosePeriodController().closingJobResult(job.getData()).getData();
        // Polls up to 100 times, 50 ms apart, about five seconds in all, before asserting the job
        // finished.
        for (int i = 0; i < 100 && !result.isFinish(); i++) {
            Thread.sleep(50);
            result = new ClosePeriodController().closingJobResult(job.getData()).getData();
        }
        assertTrue(result.isFinish());
        ClosingJobResultResponse.SubJobResult done = result.getResults().get(0);
        ClosingJobResultResponse.SubJobResult failed = result.getResults().get(1);
        // The order of the results is not relied on; the two are swapped so that done refers to
        // org-61.
        if ("org-62".equals(done.getOrgNumber())) {
            done = failed;
            failed = result.getResults().get(0);
        }
        assertEquals("org-61", done.getOrgNumber());
        // Sub-job state "1" means done and "2" failed. Item state "1" passed and "0" failed, the
        // codes closeBook records.
        assertEquals("1", done.getState());
        assertEquals("1", done.getItemResults().get(0).getState());
        // Closing through 202401 moves org-61's book to the next period, 202402.
        assertEquals(202402L, QueryServiceHelper.queryOne("gl_accountbook", "curperiod",
                new QFilter("id", "=", 61L).toArray()).getLong("curperiod"));
        assertEquals("2", failed.getState());
        assertEquals("0", failed.getItemResults().get(0).getState());
        // The failed item lists the unaudited voucher numbers, here including 0002.
        assertTrue(failed.getItemResults().get(0).getResult().contains("0002"), failed.getItemResults().get(0).getResult());
        // org-62's book is not moved because its first period failed.
        assertEquals(202401L, QueryServiceHelper.queryOne("gl_accountbook", "curperiod",
                new QFilter("id", "=", 62L).toArray()).getLong("curperiod"));
    }

    @Test
    void closingJobRefusesUnknownPeriodTypeAndOrgWithoutBook() {
        ClosePeriodController controller = new ClosePeriodController();
        CustomApiResult<String> result = controller.closingJob(Collections.singletonList("org-61"), "100001", "999", "202401");
        assertFalse(result.isStatus());
        // An unknown period type refuses the submission, and the message names it.
        assertTrue(result.getMessage().contains("999"), result.getMessage());

        result = controller.closingJob(Arrays.asList("org-61", "org-01"), "100001", "001", "202401");
        assertFalse(result.isStatus());
        // One org without a matching book refuses the whole request, even though org-61 is valid.
        assertTrue(result.getMessage().contains("org-01"), result.getMessage());

        // Asking for a job id that was never submitted throws GLException instead of returning an
        // empty result.
        assertThrows(GLException.class, () -> controller.closingJobResult("no-such-job"));
    }
}
