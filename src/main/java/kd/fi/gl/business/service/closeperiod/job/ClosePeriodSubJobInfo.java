package kd.fi.gl.business.service.closeperiod.job;

import java.util.List;

import kd.bos.ext.fi.operation.closeperiod.result.CloseCheckItemResult;

public class ClosePeriodSubJobInfo {

    public String getSubJobId() {
        throw new UnsupportedOperationException("issue 6: ClosePeriodSubJobInfo");
    }

    public String getState() {
        throw new UnsupportedOperationException("issue 6: ClosePeriodSubJobInfo");
    }

    public List<CloseCheckItemResult> getItemResults() {
        throw new UnsupportedOperationException("issue 6: ClosePeriodSubJobInfo");
    }
}
