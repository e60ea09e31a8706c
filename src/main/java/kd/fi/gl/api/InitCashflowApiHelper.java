/*
 * Two POST endpoints to read and delete cash flow initialization data, using AbstractApiHelper's
 * id lookups and result builders. queryInitCashflow checks view permission, reads the rows not
 * marked deleted for one organization and book type, and returns them as a JSON list of maps.
 * deleteInitCashflow checks permission and resolves cash flow item numbers within the
 * organization's base data range, reporting unknown numbers as errors. It refuses when the book is
 * missing or cash flow initialization has ended, and otherwise marks matching rows deleted through
 * an SQL update. Permission and book problems are thrown as GLException, while per-item outcomes
 * are collected into the result map.
 */
package kd.fi.gl.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.bos.exception.ErrorCode;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.bos.util.JSONUtils;
import kd.fi.gl.exception.GLErrorCode;
import kd.fi.gl.exception.GLException;
import kd.fi.gl.util.GLUtil;
import kd.fi.gl.util.PermissonType;

/**
 * 现金流量初始化WebApi
 */
@ApiController(value = "gl", desc = "现金流量初始化")
public class InitCashflowApiHelper extends AbstractApiHelper {

    /**
     * 查询现金流量数据
     */
    @ApiPostMapping(value = "/queryInitCashflow")
    public CustomApiResult<String> queryInitCashflow(
            @ApiParam(value = "组织编码", required = true, example = "\"110220101\"") String orgNum,
            @ApiParam(value = "账簿类型编码", required = true, example = "\"2000001\"") String booksTypeNum) {

        long orgId = getOrgId(orgNum);
        long bookTypeId = getBooksTypeId(booksTypeNum);
        // 判断用户现金流量初始化查询权限
        if (!GLUtil.hasPermission(PermissonType.VIEW.getPermId(), orgId, "gl_initcashflowitem")) {
            throw new GLException(GLErrorCode.common,
                new Object[]{
                        ResManager.loadKDString("您没有“现金流量初始化”的“查询”功能权限，请联系管理员。", "InitCashflowApiHelper_5", "fi-gl-webapi")
                });
        }

        List<Map<String, Object>> resultMap = new ArrayList<>();
        QFilter orgFilter = new QFilter("org", QCP.equals, orgId);
        QFilter booksTypeFilter = new QFilter("booktype", QCP.equals, bookTypeId);
        // Rows that deleteInitCashflow has flagged (ftabdelete set to '1') are excluded, because
        // deletion only sets this flag.
        QFilter tabdeleteFilter = new QFilter("tabdelete", QCP.equals, false);

        DynamicObjectCollection collection =
            QueryServiceHelper.query("gl_initcashflow",
                    "org.number, booktype.number, cfitem.number,currency.number,comassist1.number,comassist2.number,assgrp,yearamount",
                    new QFilter[]{orgFilter, booksTypeFilter, tabdeleteFilter});

        for (DynamicObject dyn : collection) {
            Map<String, Object> map = new HashMap<>(6);
            map.put("org.number", dyn.getString("org.number"));
            map.put("booktype.number", dyn.getString("booktype.number"));
            map.put("cfitem.number", dyn.getString("cfitem.number"));
            map.put("currency.number", dyn.getString("currency.number"));
            map.put("comassist1.number", dyn.getString("comassist1.number"));
            map.put("comassist2.number", dyn.getString("comassist2.number"));
            // The assist group is stored as an id and is converted to its string form through
            // GLUtil for the response.
            map.put("assgrp", GLUtil.assgrpId2String(dyn.getLong("assgrp")));
            map.put("yearamount", dyn.getBigDecimal("yearamount"));
            resultMap.add(map);
        }

        try {
            String strData = JSONUtils.toString(resultMap);
            return CustomApiResult.success(strData);
        } catch (Exception e) {
            // The error code is the cause's message, or the stack trace text when there is no
            // cause; the exception message becomes the description.
            GLException glException = new GLException(new ErrorCode(e.getCause() == null ? Arrays.toString(e.getStackTrace()) : e.getCause().getMessage(), e.getMessage()));
            return CustomApiResult.fail("500", glException.toString());
        }
    }

    /**
     * 删除现金流量数据
     */
    @ApiPostMapping(value = "/deleteInitCashflow")
    public CustomApiResult<String> deleteInitCashflow(@ApiParam(value = "组织编码", required = true, example = "\"110220101\"") String orgNum,
                                                      @ApiParam(value = "账簿类型编码", required = true, example = "\"2000001\"") String booksTypeNum,
                                                      @ApiParam(value = "现金流量项目编码", required = true, example = "[\"1001\",\"1002\"]") List<String> cfItemNums) {
        Map<String, List<Object>> resultMap = new HashMap<>(8);
        long orgId = getOrgId(orgNum);
        long booksTypeId = getBooksTypeId(booksTypeNum);

        // Same permission check as the query endpoint, but using a fixed permission item id
        // instead of PermissonType.
        if (!GLUtil.hasPermission("4715e1f1000000ac", orgId, "gl_initcashflowitem")) {
            throw new GLException(GLErrorCode.common,
                new Object[]{
                        ResManager.loadKDString("您没有“现金流量初始化”的“删除”功能权限，请联系管理员。","InitCashflowApiHelper_3","fi-gl-webapi")
                });
        }
        // Limits the item lookup to the cash flow items that the base data rules make visible to
        // this organization.
        QFilter baseFilter = BaseDataServiceHelper.getBaseDataFilter("gl_cashflowitem", orgId);
        DynamicObjectCollection collection =
            QueryServiceHelper.query("gl_cashflowitem", "id,number", new QFilter[]{
                new QFilter("number", QCP.in, cfItemNums),baseFilter});
        Map<String, Long> cfItems = new HashMap<>(collection.size());
        for (DynamicObject dyn : collection) {
            // Found numbers are removed from the caller's list, so only unknown numbers remain.
            // For example, a request for ["1001","1002"] that finds only 1001 leaves ["1002"], and
            // the loop below adds one error for it.
            cfItemNums.remove(dyn.getString("number"));
            cfItems.put(dyn.getString("number"), dyn.getLong("id"));
        }
        for (String number : cfItemNums) {
            buildResult(resultMap,
                Collections.singletonList(String
                    .format(ResManager.loadKDString("现金流量项目：%1$s不存在。","InitCashflowApiHelper_0","fi-gl-webapi"), number)),
                ERROR_KEY);
        }
        // When no requested item exists, only the errors are returned, and the book is never
        // checked or updated.
        if (cfItems.size() == 0) {
            return buildApiResult(resultMap);
        }

        QFilter orgFilter = new QFilter("org", QCP.equals, orgId);
        QFilter booksTypeFilter = new QFilter("bookstype", QCP.equals, booksTypeId);
        // The book is matched by org and bookstype, and only its cash flow initialization flag is
        // read.
        DynamicObject bookTypeDyn =
            QueryServiceHelper.queryOne("gl_accountbook", "isendinitcashflow", new QFilter[]{orgFilter, booksTypeFilter});
        if (bookTypeDyn == null) {
            throw new GLException(GLErrorCode.common,
                new Object[]{
                        ResManager.loadKDString("请维护账簿信息。","InitCashflowApiHelper_6","fi-gl-webapi")
                });
        }
        if (bookTypeDyn.getBoolean("isendinitcashflow")) {
            throw new GLException(GLErrorCode.common,
                new Object[]{
                        ResManager.loadKDString("已结束现金流量初始化，不能删除数据。","InitCashflowApiHelper_4","fi-gl-webapi")
                });
        }

        // A soft delete that sets ftabdelete to '1' for the organization, book type and found item
        // ids, which is what the tabdelete filter in queryInitCashflow relies on.
        SqlBuilder sqlBuilder = new SqlBuilder();
        sqlBuilder.append("update t_gl_initcashflow set ftabdelete = '1' where ");
        sqlBuilder.append("forgid = ?", new Object[]{orgId});
        sqlBuilder.append("and fbooktypeid = ? ", new Object[]{booksTypeId});
        // Builds an IN clause over the ids of the found items only.
        sqlBuilder.appendIn("and fcfitemid ", cfItems.values().toArray());
        boolean result = DB.execute(DBRoute.of("fi"), sqlBuilder);
        if (result) {
            // On success, the result lists the deleted item ids rather than their numbers, next to
            // any unknown-number errors gathered earlier.
            buildResult(resultMap, Arrays.asList(cfItems.values().toArray()), SUCCESS_KEY);
        } else {
            buildResult(resultMap, Collections.singletonList(ResManager.loadKDString("删除现金流量初始化数据失败。","InitCashflowApiHelper_2","fi-gl-webapi")), ERROR_KEY);
        }
        return buildApiResult(resultMap);
    }
}
