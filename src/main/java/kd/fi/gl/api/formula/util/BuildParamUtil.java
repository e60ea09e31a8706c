/*
 * Builds the strings and maps that formula parameters are passed as. Account numbers are joined
 * with commas and followed by one "|type|values" segment for each accounting dimension. Each
 * formula parameter is turned into its formula list and stored under a sequence key that starts at
 * 1.
 */
package kd.fi.gl.api.formula.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kd.fi.gl.api.formula.param.BaseFormulaParam;

public class BuildParamUtil {

    /**
     *  用于专门构造item和assgrp字段的值
     *
     * @param itemNums 科目
     * @param assgrpMap 核算维度
     * @return 科目编码与核算维度拼接后的字符串
     */
    public static String buildItemAndAssgrp(Collection<String> itemNums, Map<String, Set<String>> assgrpMap) {

        // Example: ["1001","1002"] with {assistantdept:[1000,1001]} gives
        // "1001,1002|assistantdept|1000,1001". An empty collection gives no account prefix, so the
        // result starts with "|".
        String accountStr = String.join(",", itemNums);

        String assistValueStr = getAssistValueStr(assgrpMap);

        return accountStr + assistValueStr;
    }

    /**
     * 获取核算项目map的串
     *
     * @param map assistEntryMap key是核算项目类型编号，核算项目编号set集合 逗号（,）分隔
     * @return 字符串
     */
    public static String getAssistValueStr(Map<String, Set<String>> map) {
        // 核算值组合格式为：|assistantnum|assistantvalnums
        // 支持同时多个核算维度，如：|assistantdept|1000,1001|assistantdim|1,2
        StringBuilder assistStr = new StringBuilder();
        if (Objects.nonNull(map)) {
            for (Map.Entry<String, Set<String>> assgrpEntry : map.entrySet()) {
                String assistTypeNum = assgrpEntry.getKey();
                String assistValNum = String.join(",", assgrpEntry.getValue());
                // An entry with a null type key adds no segment. A null map gives an empty string.
                // Segments follow the map's iteration order.
                if (Objects.nonNull(assistTypeNum)) {
                    assistStr.append("|").append(assistTypeNum).append("|").append(assistValNum);
                }
            }
        }
        return assistStr.toString();
    }


    /**
     * 构造公式字符串参数map
     *
     * @param formulaParams 公式参数集合
     * @return map
     */
    public static Map<String, Object> getFormulaParamMap(Collection<? extends BaseFormulaParam> formulaParams) {
        // 一个公式编辑器的公式可以是多个，那么组装多个公式参数，然后传入
        Map<String, Object> formulaMap = new HashMap<>(8);
        for (BaseFormulaParam acctFormulaParamApi : formulaParams)  {
            List<String> formulaParamList = acctFormulaParamApi.transToFormula();
            // The key is the map size plus one before the put, so three parameters get keys "1",
            // "2" and "3" in the collection's iteration order.
            formulaMap.put(String.valueOf(formulaMap.size() + 1), formulaParamList);
        }
        return formulaMap;
    }



}
