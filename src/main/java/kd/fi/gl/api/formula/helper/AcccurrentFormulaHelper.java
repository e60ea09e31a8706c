/*
 * Offers two POST endpoints for the "acctage" formula. Each serializes the request parameter to
 * JSON and hands it to the general-ledger ReClassBalanceService, the first through its
 * "dipatchCal" method and the second through "dispatchBatchCal". The service's result is cast to
 * String and returned unchanged as a success.
 */
package kd.fi.gl.api.formula.helper;

import java.io.IOException;

import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.custom.annotation.ApiRequestBody;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.fi.gl.api.formula.param.AcccurrentBCMFormulaParam;

@ApiController(value = "gl", desc = "acct公式取数")
public class AcccurrentFormulaHelper {
	
	//账户计算公式取数
	@ApiPostMapping("/acctage")
	public CustomApiResult<String> acccurrentFormulaGetBalance(@ApiRequestBody AcccurrentBCMFormulaParam param) throws IOException{

		// The service reply is cast to String, so a reply of any other type throws
		// ClassCastException. An IOException from the JSON conversion propagates to the caller.
		String acctageResult = (String) DispatchServiceHelper.invokeBizService("fi", "gl", "ReClassBalanceService","dipatchCal",new Object[] {"acctage", param.transToJsonString()});
 
		return CustomApiResult.success(acctageResult);

	}
	
	@ApiPostMapping("/acctagefloat")
	public CustomApiResult<String> acccurrentFloatFormulaGetBalance(@ApiRequestBody AcccurrentBCMFormulaParam param) throws IOException{

		// Same formula key and parameter as the single endpoint, with only the service method name
		// differing.
		String acctageResult = (String) DispatchServiceHelper.invokeBizService("fi", "gl", "ReClassBalanceService","dispatchBatchCal",new Object[] {"acctage", param.transToJsonString()});
 
		return CustomApiResult.success(acctageResult);

	}
}
