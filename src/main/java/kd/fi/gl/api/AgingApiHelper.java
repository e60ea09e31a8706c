/*
 * Exposes the general-ledger aging query as a POST endpoint. The request body is validated and
 * converted to an AgingQueryParam on the calling thread, then the aging data is computed on a
 * pooled task of type GL_RECIPROCAL_AGINGSERVICE and returned as a JSON string. Any failure in
 * conversion or in the task becomes a fail result with an error code and message.
 */
package kd.fi.gl.api;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import kd.bos.bill.IBillWebApiPlugin;
import kd.bos.entity.api.ApiResult;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.ext.fi.thread.TaskType;
import kd.bos.ext.fi.thread.ThreadService;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.custom.annotation.ApiRequestBody;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.util.JSONUtils;
import kd.fi.gl.common.CommonResult;
import kd.fi.gl.exception.GLException;
import kd.fi.gl.reciprocal.agingservice.AgingQueryParam;
import kd.fi.gl.reciprocal.agingservice.AgingServiceResult;
import kd.fi.gl.reciprocal.agingservice.util.AgingApiUtil;

@ApiController(value = "gl", desc = "总账账龄接口")
public class AgingApiHelper implements IBillWebApiPlugin {

	private static final Log log = LogFactory.getLog(AgingApiHelper.class);

	/**
	 * The calling thread blocks on future.get() until the task ends, so the response waits for the
	 * whole computation; validation errors from toAgingQueryParam reach the outer catch without
	 * going through the task.
	 */
	@ApiPostMapping("/getAging")
	public CustomApiResult<String> getAging(@ApiRequestBody AgingApiQueryParam model) {
		String strData = null;
		try {
			AgingQueryParam agingQueryParam = model.toAgingQueryParam();
			Future<String> future = ThreadService.submit(() -> {
				try {
					CommonResult<AgingServiceResult> agingData = AgingApiUtil.getAgingData(agingQueryParam);
					return JSONUtils.toString(agingData);
				} catch (Exception e) {
					log.error(e);
					// Exceptions other than GLException are rethrown as KDBizException carrying
					// only the message.
					throw e instanceof GLException ? (GLException) e : new KDBizException(e.getMessage());
				}
			}, TaskType.GL_RECIPROCAL_AGINGSERVICE);
			strData = future.get();
		} catch (Exception e) {
			// future.get() wraps anything thrown inside the task in an ExecutionException, so the
			// cause is unwrapped to get the original GLException or KDBizException.
			Throwable cause = e instanceof ExecutionException ? e.getCause() : e;
			log.error("get aging fail ： " + cause.getMessage(), cause);
			// A GLException keeps its own error code and anything else gets code "999";
			// ApiResult.ex then supplies the code and message passed to the fail result.
			ErrorCode error = cause instanceof GLException ? ((GLException) cause).getErrorCode() : new ErrorCode("999", "Unknown");
			GLException glException = new GLException(error, new Object[] {cause.getMessage()});
			ApiResult apiResult = ApiResult.ex(glException);
			return CustomApiResult.fail(apiResult.getErrorCode(), apiResult.getMessage());
		}

		return CustomApiResult.success(strData);
	}

}
