/*
 * Tracks one period-close job as a list of per-organization sub-jobs plus a finish flag.
 */
package kd.fi.gl.business.service.closeperiod.job;

import java.util.List;

/**
 * 结账任务：每个组织一个子任务
 */
public class ClosePeriodJobInfo {

    private final List<ClosePeriodSubJobInfo> subJobInfos;
    /**
     * Volatile, so a write from one thread is visible to other threads reading isFinish; the
     * setter is package-private.
     */
    private volatile boolean finish;

    public ClosePeriodJobInfo(List<ClosePeriodSubJobInfo> subJobInfos) {
        this.subJobInfos = subJobInfos;
    }

    public boolean isFinish() {
        return finish;
    }

    void setFinish(boolean finish) {
        this.finish = finish;
    }

    public List<ClosePeriodSubJobInfo> getSubJobInfos() {
        return subJobInfos;
    }
}
