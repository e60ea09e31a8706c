/*
 * State of one organization's part of a period-close job: a string status that only this package
 * can write, and the check-item results collected for that organization.
 */
package kd.fi.gl.business.service.closeperiod.job;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kd.bos.ext.fi.operation.closeperiod.result.CloseCheckItemResult;

/**
 * 结账子任务：id为组织id，状态 0 执行中 1 成功 2 失败
 */
public class ClosePeriodSubJobInfo {

    public static final String RUNNING = "0";
    public static final String DONE = "1";
    public static final String FAILED = "2";

    private final String subJobId;
    /**
     * Starts at RUNNING; volatile, so a state change made by one thread is visible to readers on
     * other threads.
     */
    private volatile String state = RUNNING;
    /**
     * Copy-on-write list, so results can be appended while other threads iterate over it.
     */
    private final List<CloseCheckItemResult> itemResults = new CopyOnWriteArrayList<>();

    public ClosePeriodSubJobInfo(String subJobId) {
        this.subJobId = subJobId;
    }

    public String getSubJobId() {
        return subJobId;
    }

    public String getState() {
        return state;
    }

    void setState(String state) {
        this.state = state;
    }

    public List<CloseCheckItemResult> getItemResults() {
        return itemResults;
    }
}
