/*
 * Holds the body of a detail-balance query in business codes and converts it into a parameter map
 * keyed by ids. toDetailBalanceQueryParam resolves, in order, the organization, its book for the
 * book type, the period within the book's period type, the currency, the dimension types, and
 * finally each account with its dimension value groups. The first lookup that fails throws a
 * GLException with a localized message. Later steps depend on the book found earlier, because its
 * period type, base currency, account table and org feed the period, currency and account lookups.
 */
package kd.fi.gl.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.gl.accsys.AccSysUtil;
import kd.fi.gl.accsys.AccountBookInfo;
import kd.fi.gl.exception.GLErrorCode;
import kd.fi.gl.exception.GLException;
import kd.fi.gl.util.AsstUtil;

@ApiModel
public class DetailBalanceQueryParamApi {

	@ApiParam(value = "组织编码", required = true, example = "\"org-01\"")
	private String orgNumber;

	@ApiParam(value = "账簿类型编码", required = true, example = "\"100001\"")
	private String bookTypeNumber;

	@ApiParam(value = "期间编码", required = true, example = "\"202401\"", message = "年期间数如202401，或以T结尾的期间编码如2024T")
	private String periodNumber;

	@ApiParam(value = "币别编码", required = true, example = "\"CNY\"", message = "值为:basecurrency，查询综合本位币余额")
	private String currencyNumber;

	/**
	 * Each element of an account's list becomes its own query item in the converted parameters.
	 */
	@ApiParam(value = "科目及核算维度编码", required = true, example = "\"accountAssgrp\":{\"1001\":null,\"1122\":[{\"0001\":\"C001\"}]}",
			message = "科目编码:核算维度组合列表（核算维度编码:值编码），为空时汇总科目的全部核算维度")
	private Map<String, List<Map<String, String>>> accountAssgrp = new HashMap<>();

	/**
	 * 校验参数并将编码转换为id，得到DetailBalanceServiceImpl.getDetailBalanceData的查询参数
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> toDetailBalanceQueryParam() {
		// Filled with org, booktype, period, currency, currencyNumber and items; the org and book
		// type ids are taken from the resolved book.
		Map<String, Object> param = new HashMap<>(8);
		//组织Id
		DynamicObject orgDyn = QueryServiceHelper.queryOne("bos_org", "id",
				new QFilter[] { new QFilter("number", "=", orgNumber) });
		if (orgDyn == null) {
			throw new GLException(GLErrorCode.common, new Object[] {ResManager.loadKDString("组织编码%s不存在。", "DetailBalanceQueryParamApi_0", "fi-gl-webapi", orgNumber) });
		}
		//会计账簿
		DynamicObject bookTypeDyn = QueryServiceHelper.queryOne("bd_accountbookstype", "id",
				new QFilter[] { new QFilter("number", "=", bookTypeNumber) });
		// A missing book type and a book type with no book for this org both end in the same
		// error.
		AccountBookInfo bookInfo = bookTypeDyn == null ? null : AccSysUtil.getBookFromAccSys(orgDyn.getLong("id"), bookTypeDyn.getLong("id"));
		if (bookInfo == null) {
			throw new GLException(GLErrorCode.common, new Object[] {ResManager.loadKDString("账簿类型%s的账簿不存在。", "DetailBalanceQueryParamApi_1", "fi-gl-webapi", bookTypeNumber) });
		}
		param.put("org", bookInfo.getOrgId());
		param.put("booktype", bookInfo.getBookTypeId());
		//期间Id
		DynamicObject period = AsstUtil.queryPeriodIdByNumber(bookInfo.getPeriodTypeId(), periodNumber);
		if (period == null) {
			throw new GLException(GLErrorCode.common, new Object[] {ResManager.loadKDString("期间编码%s有误。", "DetailBalanceQueryParamApi_2", "fi-gl-webapi", periodNumber) });
		}
		param.put("period", period.getLong("id"));
		//币别：basecurrency为综合本位币，币别为账簿本位币，id记0以汇总全部币别
		QFilter currencyFilter = "basecurrency".equalsIgnoreCase(currencyNumber)
				? new QFilter("id", "=", bookInfo.getBaseCurrencyId()) : new QFilter("number", "=", currencyNumber);
		// When currencyNumber is "basecurrency" in any letter case, the filter picks the book's
		// own base currency by id, so the row found supplies that currency's real number.
		DynamicObject currencyDyn = QueryServiceHelper.queryOne("bd_currency", "id,number", currencyFilter.toArray());
		if (currencyDyn == null) {
			throw new GLException(GLErrorCode.common, new Object[] {ResManager.loadKDString("币别编码%s不存在。", "DetailBalanceQueryParamApi_3", "fi-gl-webapi", currencyNumber) });
		}
		// Example: "BASECURRENCY" on a book whose base currency is CNY stores currency 0 and
		// currencyNumber "CNY"; any other code stores that currency's id.
		param.put("currency", "basecurrency".equalsIgnoreCase(currencyNumber) ? 0L : currencyDyn.getLong("id"));
		param.put("currencyNumber", currencyDyn.getString("number"));
		//核算维度编码
		if (accountAssgrp == null || accountAssgrp.isEmpty()) {
			throw new GLException(GLErrorCode.common, new Object[] {ResManager.loadKDString("科目编码不能为空。", "DetailBalanceQueryParamApi_4", "fi-gl-webapi") });
		}
		Set<String> asstTypes = new HashSet<>(8);
		// Dimension type codes are gathered into one set across every account and combination,
		// skipping accounts whose list is null, so a code repeated in several combinations is
		// checked only once.
		accountAssgrp.values().stream().filter(Objects::nonNull).forEach(groups -> groups.forEach(group -> asstTypes.addAll(group.keySet())));
		QFilter typeFilter = new QFilter("number", "in", asstTypes).and("flexid", "=", 2L);
		// Passes only when the number of flex 2 dimension types found equals the number of
		// distinct codes sent; for codes {"0001", "0002"} with one match, 1 ≠ 2 and the request is
		// rejected.
		if (QueryServiceHelper.query("bd_asstacttype", "id", typeFilter.toArray()).size() != asstTypes.size()) {
			throw new GLException(GLErrorCode.common, new Object[] {ResManager.loadKDString("核算维度编码有误。", "DetailBalanceQueryParamApi_5", "fi-gl-webapi") });
		}
		//科目Id及核算维度值Id：每个科目的每个核算维度组合为一个查询项，未传组合时为一个不限核算维度的查询项
		List<Map<String, Object>> items = new ArrayList<>();
		for (Map.Entry<String, List<Map<String, String>>> entry : accountAssgrp.entrySet()) {
			// Each account is converted on its own through a one-entry map, so flexToIdMap is read
			// as holding just that account, keyed by its id.
			Map<String, Object> idMap = AsstUtil.acctAssgrpNumberToID(Collections.singletonMap(entry.getKey(), entry.getValue()),
					bookInfo.getAccountTableId(), bookInfo.getOrgId(), period);
			Map<String, String> numberToFlex = (Map<String, String>) idMap.get("numberToFlex");
			Map<Long, List<Map<String, Long>>> flexToIdMap = (Map<Long, List<Map<String, Long>>>) idMap.get("flexToIdMap");
			if (flexToIdMap.isEmpty()) {
				throw new GLException(GLErrorCode.common, new Object[] {ResManager.loadKDString("科目编码%s有误。", "DetailBalanceQueryParamApi_6", "fi-gl-webapi", entry.getKey()) });
			}
			// The first entry is taken as the account; the loop below pairs its list with the
			// requested combinations by index.
			Map.Entry<Long, List<Map<String, Long>>> account = flexToIdMap.entrySet().iterator().next();
			List<Map<String, String>> groups = entry.getValue();
			List<Map<String, Long>> flexGroups = account.getValue();
			// With no combinations, one empty combination is used on both sides, so the account
			// still yields exactly one item that does not restrict dimensions.
			if (groups == null || groups.isEmpty()) {
				groups = Collections.singletonList(Collections.emptyMap());
				flexGroups = Collections.singletonList(Collections.emptyMap());
			}
			for (int i = 0; i < groups.size(); i++) {
				for (Map.Entry<String, String> asst : groups.get(i).entrySet()) {
					// 值编码不存在时id为0
					Long valueId = flexGroups.get(i).get(numberToFlex.get(asst.getKey()));
					// numberToFlex turns the dimension type code into the key used in the id
					// combination; a null result passes, and only an explicit 0 is rejected.
					if (valueId != null && valueId == 0L) {
						throw new GLException(GLErrorCode.common, new Object[] {ResManager.loadKDString("核算维度值编码%s有误。", "DetailBalanceQueryParamApi_7", "fi-gl-webapi", asst.getValue()) });
					}
				}
				// One item per account and combination: account "1122" with two combinations gives
				// two items that share account and accountId but differ in assgrp (codes) and flex
				// (ids).
				Map<String, Object> item = new HashMap<>(8);
				item.put("account", entry.getKey());
				item.put("accountId", account.getKey());
				item.put("assgrp", groups.get(i));
				item.put("flex", flexGroups.get(i));
				items.add(item);
			}
		}
		param.put("items", items);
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

	public String getPeriodNumber() {
		return periodNumber;
	}

	public void setPeriodNumber(String periodNumber) {
		this.periodNumber = periodNumber;
	}

	public String getCurrencyNumber() {
		return currencyNumber;
	}

	public void setCurrencyNumber(String currencyNumber) {
		this.currencyNumber = currencyNumber;
	}

	public Map<String, List<Map<String, String>>> getAccountAssgrp() {
		return accountAssgrp;
	}

	public void setAccountAssgrp(Map<String, List<Map<String, String>>> accountAssgrp) {
		this.accountAssgrp = accountAssgrp;
	}
}
