package kd.fi.gl.api;

import java.util.Map;

import kd.bos.openapi.common.custom.annotation.ApiModel;

@ApiModel
public class DetailBalanceQueryParamApi {

	public Map<String, Object> toDetailBalanceQueryParam() {
		throw new UnsupportedOperationException("issue 7: DetailBalanceQueryParamApi");
	}
}
