package kd.fi.gl.business.service.closeperiod.job;

import java.util.List;

public class ClosePeriodJobInfo {

    public boolean isFinish() {
        throw new UnsupportedOperationException("issue 6: ClosePeriodJobInfo");
    }

    public List<ClosePeriodSubJobInfo> getSubJobInfos() {
        throw new UnsupportedOperationException("issue 6: ClosePeriodJobInfo");
    }
}
