package kd.fi.gl.reciprocal.agingservice.util;

import kd.fi.gl.accsys.AccountBookInfo;
import kd.fi.gl.common.CommonResult;
import kd.fi.gl.reciprocal.agingservice.AgingQueryParam;
import kd.fi.gl.reciprocal.agingservice.AgingServiceResult;

public class AgingApiUtil {

    public static boolean isEndInit(AccountBookInfo bookInfo, long bookTypeId, long accountMasterId) {
        throw new UnsupportedOperationException("issue 4: AgingApiUtil.isEndInit");
    }

    public static CommonResult<AgingServiceResult> getAgingData(AgingQueryParam param) {
        throw new UnsupportedOperationException("issue 4: AgingApiUtil.getAgingData");
    }
}
