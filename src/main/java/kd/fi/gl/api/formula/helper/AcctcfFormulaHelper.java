/*
 * Offers one POST endpoint for the "ACCTCF" formula. It serializes the request parameter to JSON,
 * calls the general-ledger ReClassBalanceService through "dipatchCal", and returns the string
 * result as a success.
 */
package kd.fi.gl.api.formula.helper;

import java.io.IOException;

import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.custom.annotation.ApiRequestBody;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.fi.gl.api.formula.param.AcctcfBCMFormulaParam;

@ApiController(value = "gl", desc = "acct公式取数")
public class AcctcfFormulaHelper {

	//acct公式取数
	@ApiPostMapping("/acctcf")
	public CustomApiResult<String> acctcfFormulaGetBalance(@ApiRequestBody AcctcfBCMFormulaParam param)  throws IOException{
		// The formula key "ACCTCF" goes first and the JSON parameter second. A non-String reply
		// fails at the cast.
		String acctcfResult = (String) DispatchServiceHelper.invokeBizService("fi", "gl", "ReClassBalanceService","dipatchCal",new Object[] {"ACCTCF", param.transToJsonString()});
 
		return CustomApiResult.success(acctcfResult);

	}
}
