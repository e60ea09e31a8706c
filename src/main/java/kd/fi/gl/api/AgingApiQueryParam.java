/*
 * Request model for the aging query, holding the caller's organization, book type, account,
 * currency and dimension numbers plus dates, aging day range, rule and display flag.
 * toAgingQueryParam checks these against master data and the caller's permissions and resolves
 * each number to an internal id. Checks run in a fixed order and the first failure throws
 * GLException, so only one problem is reported per request. The organization must resolve before
 * the permission check and book lookup, and the book then supplies the period type and account
 * table used by the later steps.
 */
package kd.fi.gl.api;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;
import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.JSONUtils;
import kd.fi.bd.util.PeriodUtil;
import kd.fi.gl.accsys.AccSysUtil;
import kd.fi.gl.accsys.AccountBookInfo;
import kd.fi.gl.acct.AcctUtil;
import kd.fi.gl.exception.GLErrorCode;
import kd.fi.gl.exception.GLException;
import kd.fi.gl.reciprocal.agingservice.AgingQueryParam;
import kd.fi.gl.reciprocal.agingservice.util.AgingApiUtil;
import kd.fi.gl.util.AsstUtil;
import kd.fi.gl.util.InterfacePermissionService;
import kd.fi.gl.util.PermissionType;

@ApiModel
public class AgingApiQueryParam {
	
	@ApiParam(value = "组织编码", required = true,  example = "\"org-01\"")
	private String orgNumber;
	
	@ApiParam(value = "账簿类型编码", required = true, example = "\"100001\"")
	private String bookTypeNumber;
	
	@ApiParam(value = "科目编码", required = true, example = "\"112301\"")
	private String accountNumber;
	
	/**
	 * The value "basecurrency", in any letter case, skips the currency lookup and leaves the
	 * currency id at 0.
	 */
	@ApiParam(value = "币别编码", required = true, example = "\"CNY\"", message = "值为:basecurrency，查询综合本位币账龄")
	private String currencyNumber;
	
	/**
	 * Keys are dimension numbers and values are lists of value numbers. It defaults to an empty
	 * map, so an omitted field means no dimension filter.
	 */
	@ApiParam(value = "核算维度编码", example = "\"assgrp\":{\"0002\":[\"JD\"]}")
	private Map<String, List<String>> assgrp = new HashMap<>();
	
	@ApiParam(value = "记账日期", required = true, example = "2024-04-23 18:54:04")
	private Date bookedDate;
	
	@ApiParam(value = "截止日期", required = true, example = "2024-04-23 18:54:04")
	private Date expireDate;
	
	@ApiParam(value = "账龄从..天", required = true, example = "0")
	private int agingDayFrom;
	
	@ApiParam(value = "到..天", required = true, example = "30")
	private int agingDayTo;
	
	/**
	 * Only 1 and -1 pass validation; null and any other value are rejected.
	 */
	@ApiParam(value = "账龄规则", required = true, example = "账龄规则， 按到期日：1，按业务日期：-1")
	private Integer caculateRule;
	
	@ApiParam(value = "账龄显示", required = true, example = "按余额显示账龄：true，按实际核销显示账龄：false")
	private boolean showByAmount;

	/**
	 * toString cannot throw a checked exception, so a JSON serialization failure is rethrown as an
	 * unchecked KDException.
	 */
	@Override
	public String toString() {
		try {
			return JSONUtils.toString(this);
		} catch (Exception e) {
			throw new KDException(BosErrorCode.systemError,new Object[]{e});
		}
	}

	/**
	 * toAgingQueryParam never reads this map; it appears only through its getter, its setter and
	 * the JSON output.
	 */
	private Map<String,String> flexToNumberMap = new HashMap<>();

	public AgingQueryParam toAgingQueryParam() {
		AgingQueryParam param = new AgingQueryParam();
		//组织Id
		DynamicObject orgDyn = QueryServiceHelper.queryOne("bos_org", "id",
				new QFilter[] { new QFilter("number", "=", getOrgNumber()) });
		long orgId = orgDyn == null ? 0 : orgDyn.getLong("id");
		if (orgId == 0) {
			throw new GLException(GLErrorCode.common, new Object[] {ResManager.loadKDString("核算组织为空。", "AgingApiQueryParam_0", "fi-gl-webapi") });
		}
		param.setOrgId(orgId);
		//组织权限校验
		HasPermOrgResult permOrgResult = InterfacePermissionService.getAllPermOrgs(PermissionType.API);
		String permName = InterfacePermissionService.getPermName(PermissionType.API);
		String errorMsg = AcctUtil.checkPermByOrgId(orgNumber, permName, orgId, permOrgResult);
		if (StringUtils.isNotBlank(errorMsg)) {
			throw new GLException(GLErrorCode.common, new Object[] {errorMsg});
		}
		
		//账簿类型Id
		DynamicObject bookTypeDyn = QueryServiceHelper.queryOne("bd_accountbookstype", "id",
				new QFilter[] { new QFilter("number", "=", getBookTypeNumber()) });
		// An unknown book type is not rejected here; its id of 0 reaches getBookFromAccSys, and a
		// null book there produces the book-empty error.
		long bookTypeId = bookTypeDyn == null ? 0 : bookTypeDyn.getLong("id");
		param.setBookTypeId(bookTypeId);
		//会计账簿
		AccountBookInfo bookInfo = AccSysUtil.getBookFromAccSys(orgId, bookTypeId);
		if (bookInfo == null) {
			throw new GLException(GLErrorCode.common, new Object[] {ResManager.loadKDString("账簿为空。", "AgingApiQueryParam_1", "fi-gl-webapi") });
		}
		// The book's organization must be a business unit.
		if (!bookInfo.isIsbizunit()) {
			throw new GLException(GLErrorCode.common, new Object[] {ResManager.loadKDString("不能为虚体组织。", "AgingApiQueryParam_8", "fi-gl-webapi") });
		}
		param.setPeriodType(bookInfo.getPeriodTypeId());
		//期间Id
		Date bookedDate = getBookedDate();
		if (bookedDate == null) {
			throw new GLException(GLErrorCode.common, new Object[] {ResManager.loadKDString("记账日期不能为空。", "AgingApiQueryParam_4", "fi-gl-webapi") });
		} 
		// The period is needed only for its end date in the account lookup, but a missing period
		// stops the request even when no account number is given.
		DynamicObject periodDyn = PeriodUtil.getPeriodByDate(bookedDate, bookInfo.getPeriodTypeId());
		if (periodDyn == null) {
			throw new GLException(GLErrorCode.common, new Object[] {ResManager.loadKDString("记账日期对应的期间不存在。", "AgingApiQueryParam_11", "fi-gl-webapi") });
		}
		
		//科目Id
		long accountTableId = bookInfo.getAccountTableId();
		param.setAccountTableId(accountTableId);
		long accountMasterId = 0;
		String acctNumber = getAccountNumber();
		// The account must belong to the book's account table, have accheck and isleaf set to 1,
		// and be valid on the period end date (startdate <= period end <= enddate). Its masterid
		// is what gets passed on.
		if (StringUtils.isNotBlank(acctNumber)) {
			List<QFilter> accountFilters = new ArrayList<>(8);
			accountFilters.add(new QFilter("accounttable", "=", accountTableId));
			accountFilters.add(new QFilter("number", "=", acctNumber));
			accountFilters.add(new QFilter("accheck","=","1"));
			accountFilters.add(new QFilter("isleaf","=","1"));
			QFilter atFilter = new QFilter("startdate", "<=", periodDyn.getDate("enddate"));
			atFilter.and(new QFilter("enddate", ">=", periodDyn.getDate("enddate")));
			accountFilters.add(atFilter);

			DynamicObject acctDyn = QueryServiceHelper.queryOne("bd_accountview", "masterid",
					accountFilters.toArray(new QFilter[0]));
			if (acctDyn != null) {
				accountMasterId = acctDyn.getLong("masterid");
			}
		}
		// A blank account number leaves the master id at 0 and passes, while a non-blank number
		// that matched no row fails.
		if (StringUtils.isNotBlank(acctNumber) && accountMasterId == 0) {
			throw new GLException(GLErrorCode.common, new Object[] {ResManager.loadKDString("输入的科目编码有误。", "AgingApiQueryParam_2", "fi-gl-webapi") });
		}
		param.setAccountMasterId(accountMasterId);
		//币别Id
		long currencyId = 0;
		String currencyNumber = getCurrencyNumber();
		if (!"basecurrency".equalsIgnoreCase(currencyNumber)) {
			DynamicObject currencyDyn = QueryServiceHelper.queryOne("bd_currency", "id",
					new QFilter[] { new QFilter("number", "=", getCurrencyNumber()) });
			if (currencyDyn == null) {
				throw new GLException(GLErrorCode.common, new Object[] {ResManager.loadKDString("币种编码不存在。", "AgingApiQueryParam_3", "fi-gl-webapi") });
			}
			currencyId = currencyDyn.getLong("id");
		}
		param.setCurrencyId(currencyId);
		//核算维度Id
		Map<String, List<String>> assgrp = getAssgrp();
		// The map stored under assgrpKey links each resolved dimension number to a map of value
		// number to id. A size mismatch means some requested dimension did not resolve, but only
		// the count of dimensions is compared here.
		Map<String, Map<String, ?>> flexAssgrpMap = AsstUtil.assgrpNumberToID(assgrp);
		Map<String, Map<String, Long>> assgrpIdMap = (Map<String, Map<String, Long>>) flexAssgrpMap.get(AsstUtil.assgrpKey);
		Set<String> flexSet = assgrpIdMap.keySet();
		if (assgrp.size() != flexSet.size()) {
			throw new GLException(GLErrorCode.common, new Object[] {ResManager.loadKDString("核算维度编码有误。", "AgingApiQueryParam_7", "fi-gl-webapi") });
		}

		Map<String, Set<Long>> assgrpMap = new HashMap<>(16);
		// Reshapes the result into dimension number to a set of value ids, so {"0002":["JD"]}
		// becomes {"0002":{id of JD}}. A null inner map gives an empty set, and duplicate ids
		// collapse.
		for (Map. Entry<String, Map<String,Long>> entry : assgrpIdMap.entrySet()) {
			Set<Long> assgrpValues = new HashSet<>(8);
			if (entry.getValue() != null){
				assgrpValues.addAll(entry.getValue().values());
			}
			assgrpMap.put(entry.getKey(),assgrpValues);
		}
		param.setAssgrp(assgrpMap);
		//记账日期
		param.setBookedDate(bookedDate);
		//截止日期
		Date expireDate = getExpireDate();
		if (expireDate == null) {
			throw new GLException(GLErrorCode.common, new Object[] {ResManager.loadKDString("截止日期不能为空。", "AgingApiQueryParam_5", "fi-gl-webapi") });
		} 
		param.setExpireDate(expireDate);
		//账龄段数
		int agingDayFrom = getAgingDayFrom();
		int agingDayTo = getAgingDayTo();
		// Only negative values are rejected; the order of from and to is not checked here, so 0 to
		// 30 and 30 to 0 both pass.
		if (agingDayTo < 0 || agingDayFrom < 0) {
			throw new GLException(GLErrorCode.common, new Object[] {ResManager.loadKDString("账龄段数字不能小于0。", "AgingApiQueryParam_10", "fi-gl-webapi") });
		}
		param.setAgingDayFrom(agingDayFrom);
		param.setAgingDayTo(agingDayTo);
		
		//账龄规则
		Integer caculateRule = getCaculateRule();
		// Null is tested first so the comparisons never unbox a null Integer.
		if (caculateRule == null || (caculateRule != -1 && caculateRule != 1)) {
			throw new GLException(GLErrorCode.common, new Object[] {ResManager.loadKDString("账龄规则有误。", "AgingApiQueryParam_6", "fi-gl-webapi") });
		}
		param.setCaculateRule(caculateRule);
		//账龄显示
		param.setShowByAmount(isShowByAmount());
		// Runs last because it needs the resolved book, book type and account master id, which is
		// 0 when no account was given.
		boolean exists = AgingApiUtil.isEndInit(bookInfo, bookTypeId, accountMasterId);
		if (!exists){
			throw new GLException(GLErrorCode.common, new Object[] {ResManager.loadKDString("科目未结束往来余额初始化。", "AgingApiQueryParam_9", "fi-gl-webapi") });
		}
		return param;
	}

	public String getOrgNumber() {
		return orgNumber;
	}

	public void setOrgNumber(String orgNumber) {
		this.orgNumber = orgNumber;
	}

	public String getBookTypeNumber() {
		return bookTypeNumber;
	}

	public void setBookTypeNumber(String bookTypeNumber) {
		this.bookTypeNumber = bookTypeNumber;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getCurrencyNumber() {
		return currencyNumber;
	}

	public void setCurrencyNumber(String currencyNumber) {
		this.currencyNumber = currencyNumber;
	}

	public Map<String, List<String>> getAssgrp() {
		return assgrp;
	}

	public void setAssgrp(Map<String, List<String>> assgrp) {
		this.assgrp = assgrp;
	}

	public Date getBookedDate() {
		return bookedDate;
	}

	public void setBookedDate(Date bookedDate) {
		this.bookedDate = bookedDate;
	}

	public Date getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(Date expireDate) {
		this.expireDate = expireDate;
	}

	public int getAgingDayFrom() {
		return agingDayFrom;
	}

	public void setAgingDayFrom(int agingDayFrom) {
		this.agingDayFrom = agingDayFrom;
	}

	public int getAgingDayTo() {
		return agingDayTo;
	}

	public void setAgingDayTo(int agingDayTo) {
		this.agingDayTo = agingDayTo;
	}

	public Integer getCaculateRule() {
		return caculateRule;
	}

	public void setCaculateRule(Integer caculateRule) {
		this.caculateRule = caculateRule;
	}

	public boolean isShowByAmount() {
		return showByAmount;
	}

	public void setShowByAmount(boolean showByAmount) {
		this.showByAmount = showByAmount;
	}

	public Map<String, String> getFlexToNumberMap() {
		return flexToNumberMap;
	}

	public void setFlexToNumberMap(Map<String, String> flexToNumberMap) {
		this.flexToNumberMap = flexToNumberMap;
	}
}
