/*
 * Shared base for web API helpers that collects per-item outcomes into a map of success and error
 * lists and turns that map into one API result. It also resolves an organization number or an
 * account book type number to its id, throwing GLException when nothing matches. Callers add items
 * with buildResult as they go, then call buildApiResult once at the end.
 */
package kd.fi.gl.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.gl.exception.GLErrorCode;
import kd.fi.gl.exception.GLException;

public abstract class AbstractApiHelper {
	
	protected static final String SUCCESS_KEY = "success";
	
	protected static final String ERROR_KEY = "error";

	/**
	 * Any error entry makes the result a failure with code "500", even if its list is empty. The
	 * message holds the success count, added only when that list is non-empty, then the error
	 * count and the error list's toString; for example, 3 successes and 1 error give both parts,
	 * and 0 successes give only the error part.
	 */
	protected CustomApiResult<String> buildApiResult(Map<String, List<Object>> resultMap) {
		if (resultMap.containsKey(ERROR_KEY)) {
			List<Object> succObjs = resultMap.get(SUCCESS_KEY);
			List<Object> errorObjs = resultMap.get(ERROR_KEY);
			String succMessage = "";
			if (!CollectionUtils.isEmpty(succObjs)) {
				succMessage = String.format(ResManager.loadResFormat("成功%1$s项；", "AbstractApiHelper_0", "fi-gl-webapi"),
						succObjs.size());
			}
			String errorMsg = String.format(ResManager.loadResFormat("失败%1$s项：%2$s。", "AbstractApiHelper_4", "fi-gl-webapi"),
					errorObjs.size(), errorObjs.toString());
			return CustomApiResult.fail("500", succMessage + errorMsg);
			
		} else {
			return CustomApiResult.success(ResManager.loadKDString("操作成功。", "AbstractApiHelper_1", "fi-gl-webapi"));
		}

	}
	
	/**
	 * A missing or empty list is replaced by a new one, but an existing non-empty list is appended
	 * to in place, so lists placed in the map must be modifiable.
	 */
	protected void buildResult(Map<String, List<Object>> resultMap, List<Object> obj, String key) {
		List<Object> objs = resultMap.get(key);
		if (CollectionUtils.isEmpty(objs)) {
			objs = new ArrayList<>();
		}
		objs.addAll(obj);
		resultMap.put(key, objs);
	}
	
	/**
	 * A missing bos_org row and an id of 0 both raise GLException, so a returned id is never 0.
	 */
	protected long getOrgId(String orgNum) {
		DynamicObject orgDyn = QueryServiceHelper.queryOne("bos_org", "id",
				new QFilter[] { new QFilter("number", "=", orgNum) });
		long orgId = orgDyn == null ? 0 : orgDyn.getLong("id");
		if (orgId == 0) {
			throw new GLException(GLErrorCode.common, new Object[] {ResManager.loadKDString("核算主体为空。", "AbstractApiHelper_2", "fi-gl-webapi") });
		}
		return orgId;
	}

	/**
	 * Same lookup rule as getOrgId, applied to bd_accountbookstype.
	 */
	protected long getBooksTypeId(String booksTypeNum) {
		DynamicObject booksTypeDyn = QueryServiceHelper.queryOne("bd_accountbookstype", "id",
				new QFilter[] { new QFilter("number", "=", booksTypeNum) });
		long booksTypeId = booksTypeDyn == null ? 0 : booksTypeDyn.getLong("id");
		if (booksTypeId == 0) {
			throw new GLException(GLErrorCode.common, new Object[] {ResManager.loadKDString("账簿类型不存在。", "AbstractApiHelper_3", "fi-gl-webapi") });
		}
		return booksTypeId;
	}
}
