package kd.fi.gl.business.service.closeperiod.job;

public class ClosePeriodJobServiceHelper {

    public static String asyncCommit(ClosePeriodJobType type, String requestId, String appId, Object[] args) {
        throw new UnsupportedOperationException("issue 6: ClosePeriodJobServiceHelper.asyncCommit");
    }

    public static ClosePeriodJobInfo getJobInfo(ClosePeriodJobType type, String jobId) {
        throw new UnsupportedOperationException("issue 6: ClosePeriodJobServiceHelper.getJobInfo");
    }
}
