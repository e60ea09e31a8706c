/*
 * Offers two POST endpoints for the "ACCT" formula that forward the request parameter, serialized
 * to JSON, to the general-ledger ReClassBalanceService. One goes through "dipatchCal" and the
 * other through "dispatchBatchCal", and the service's string result is passed back as a success
 * without changes.
 */
package kd.fi.gl.api.formula.helper;

import java.io.IOException;

import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.custom.annotation.ApiRequestBody;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.fi.gl.api.formula.param.AcctBCMFormulaParam;

@ApiController(value = "gl", desc = "acct公式取数")
public class AcctFormulaHelper {

	//acct公式取数
	@ApiPostMapping("/acct")
	public CustomApiResult<String> acctFormulaGetBalance(@ApiRequestBody AcctBCMFormulaParam param) throws IOException{

		// The first argument selects the formula as "ACCT", and the second carries the serialized
		// parameter. A failure in transToJsonString surfaces as the declared IOException.
		String acctResult = (String) DispatchServiceHelper.invokeBizService("fi", "gl", "ReClassBalanceService","dipatchCal",new Object[] {"ACCT", param.transToJsonString()});
 
		return CustomApiResult.success(acctResult);

	}



	@ApiPostMapping("/acctfloat")
	public CustomApiResult<String> acctFloatFormulaGetBalance(@ApiRequestBody AcctBCMFormulaParam param) throws IOException{

		// The only difference from the single endpoint is the "dispatchBatchCal" method name.
		String acctResult = (String) DispatchServiceHelper.invokeBizService("fi", "gl", "ReClassBalanceService","dispatchBatchCal",new Object[] {"ACCT", param.transToJsonString()});
 
		return CustomApiResult.success(acctResult);

	}
}
