// Plain stand-in for the platform's micro-service dispatch. The GL formula engine "ReClassBalanceService" is not
// served by any package and is not rebuilt here: the answer is a JSON text naming the service, method and arguments received.
package kd.bos.servicehelper;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.exception.KDBizException;
import kd.bos.util.JSONUtils;

public class DispatchServiceHelper {
    public static Object invokeBizService(String cloud, String app, String service, String method, Object... args) {
        Map<String, Object> call = new LinkedHashMap<>();
        call.put("service", cloud + "." + app + "." + service);
        call.put("method", method);
        call.put("args", Arrays.asList(args));
        try {
            return JSONUtils.toString(call);
        } catch (IOException e) {
            throw new KDBizException(e.getMessage());
        }
    }
}
