/*
 * Exposes a POST endpoint that returns detail balance data as a JSON string. The request body is
 * converted to the service's query parameter, passed to DetailBalanceServiceImpl, and the
 * resulting map is serialized.
 */
package kd.fi.gl.api;

import java.util.Map;

import kd.bos.bill.IBillWebApiPlugin;
import kd.bos.entity.api.ApiResult;
import kd.bos.exception.ErrorCode;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.custom.annotation.ApiRequestBody;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.util.JSONUtils;
import kd.fi.gl.exception.GLException;
import kd.fi.gl.service.DetailBalanceServiceImpl;

@ApiController(value = "gl", desc = "总账余额接口")
public class DetailBanlanceServiceApiHelper implements IBillWebApiPlugin {

    private static final Log log = LogFactory.getLog(DetailBanlanceServiceApiHelper.class);

    @ApiPostMapping("/getDetailBalance")
    public CustomApiResult<String> getDetailBalance(@ApiRequestBody DetailBalanceQueryParamApi model) {
        // Stays empty only if an exception occurs, and that path returns before reaching the
        // success result.
        String strData = "";
        try {
            DetailBalanceServiceImpl impl = new DetailBalanceServiceImpl();
            Map<String, Object> data = impl.getDetailBalanceData(model.toDetailBalanceQueryParam());
            strData = JSONUtils.toString(data);
        } catch (Exception e) {
            log.error("get balance fail ： " + e.getMessage(), e);
            // Any failure is logged and turned into a GLException. A GLException keeps its own
            // error code, while any other exception gets code "999" with its message. ApiResult.ex
            // then supplies the code and message of the failed result.
            GLException glException = null;
            if (e instanceof GLException) {
                glException = new GLException(((GLException) e).getErrorCode(), e.getMessage());
            } else {
                glException = new GLException(new ErrorCode("999", e.getMessage()));
            }
            ApiResult apiResult = ApiResult.ex(glException);
            return CustomApiResult.fail(apiResult.getErrorCode(), apiResult.getMessage());
        }
        return CustomApiResult.success(strData);
    }
    
}
