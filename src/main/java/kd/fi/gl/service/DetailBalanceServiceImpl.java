package kd.fi.gl.service;

import java.util.Map;

public class DetailBalanceServiceImpl {

    public Map<String, Object> getDetailBalanceData(Map<String, Object> param) {
        throw new UnsupportedOperationException("issue 7: DetailBalanceServiceImpl.getDetailBalanceData");
    }
}
