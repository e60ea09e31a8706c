/*
 * Turns numbers sent through the API into internal ids for accounts, accounting dimension values
 * and common assist values, and turns common assist ids back into number and name.
 * acctAssgrpNumberToID collects account numbers and dimension value numbers, and resolves the
 * accounts that are valid at a period's end date. It then hands the dimension values to
 * assgrpNumberToID, which maps each dimension type number to its flex field and each value number
 * to an id. queryPeriodIdByNumber supplies a period that has the enddate this lookup reads. The
 * common assist helpers use the account table's ComAssistTable to link keys such as "comassist1"
 * to their value sources.
 */
package kd.fi.gl.util;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.StringUtils;
import kd.fi.bd.util.AccountUtils;
import kd.fi.bd.vo.CommonAssist;
import kd.fi.gl.comassist.model.ComAssistTable;

/**
 * 核算维度及通用核算维度转换工具类
 *
 */
public class AsstUtil {


    /**
     * flexfieldKey and assgrpKey are the two keys of the map that assgrpNumberToID returns;
     * acctAssgrpNumberToID reads both back with casts.
     */
    public static final String accountKey   = "accountMap";
    public static final String flexfieldKey = "flexfieldMap";
    // 核算维度值id映射的key
    public static final String assgrpKey = "assgrpIdMap";

    /**
     * Removing this prefix from a key such as "comassist3" leaves "3", the 1-based position in the
     * common assist value-source list.
     */
    public static final String COM_ASSIST_PRE = "comassist";

    /**
     * 核算项目number转ID前端转换使用
     *
     * @param accountAssgrpMap  待转换的key为科目编码，map集合key为核算维度编码，值为核算维度值编码
     *                          示例{"1001":[{"accountbalance":"00002"}]}
     * @param accountTableId    科目表ID
     * @return          resultMap
     * |--numberToFlex    顺序为核算维度编码与核算字段映射map，如：{"accountbalance":"flex_asstActItem"}
     * |--flexToIdMap     顺序为科目ID与核算维度值和ID的映射map,具体值如下所示:
     *                          {1576225269597939713=[{flex_asstActItem=1572645824389599232}]}
     */
    public static Map<String, Object> acctAssgrpNumberToID(Map<String, List<Map<String, String>>> accountAssgrpMap,
                                                           long accountTableId, long orgId, DynamicObject period) {
        // 获取科目的number
        List<String> accountNumbers = new ArrayList<>(accountAssgrpMap.size());
        // 获取核算维度number，和值的number
        Map<String, List<String>> assgrpMap = new HashMap<>();
        // 遍历key值即科目编码集合
        for (Map.Entry<String, List<Map<String,String>>> map : accountAssgrpMap.entrySet()) {
            // 科目编码集合
            accountNumbers.add(map.getKey());
            // An account with a null dimension list still has its number collected, so it is
            // resolved and appears in the result with an empty list.
            if (map.getValue() == null) {
                continue;
            }
            // 对于每一个科目 map的集合
            for (Map<String, String> groupMap : map.getValue()) {
                // 遍历每一个map
                for (Map.Entry<String, String> groupEntry : groupMap.entrySet()) {
                    // 核算维度类型编码
                    String asstactTypeNumber = groupEntry.getKey();
                    // 核算维度值为空时，仅记录核算维度类型
                    if (!StringUtils.isEmpty(groupEntry.getValue())) {
                        // 核算维度值编码
                        String assgrpNumber = groupEntry.getValue();
                        // Value numbers are pooled by dimension type across all accounts, and
                        // repeated numbers are kept.
                        if (assgrpMap.get(asstactTypeNumber) != null) {
                            assgrpMap.get(asstactTypeNumber).add(assgrpNumber);
                        } else {
                            List<String> assgrpNumbers = new ArrayList<>();
                            assgrpNumbers.add(assgrpNumber);
                            assgrpMap.put(asstactTypeNumber, assgrpNumbers);
                        }
                    } else {
                        // A type given only with empty values is recorded with a null list so that
                        // its flex field still resolves; putIfAbsent keeps a list that already
                        // exists, and a later non-empty value for the same type replaces the null
                        // with a new list.
                        assgrpMap.putIfAbsent(asstactTypeNumber, null);
                    }
                }
            }
        }
        // 通过科目的属性值number集合查询出科目的id
        // 科目编码
        QFilter faccountNumber = new QFilter("number", "in",accountNumbers);
        // 开始日期不晚于期间结束时间
        QFilter atFilter = new QFilter("startdate", "<=", period.getDate("enddate"));
        // 结束日期 取期间结束时间
        atFilter.and(new QFilter("enddate", ">=", period.getDate("enddate")));
        // 创建科目编码和id的映射,并且传入科目表id orgId
        Map<String, Long> acctMap = new HashMap<>(10);

        // AccountUtils.queryAccountDataSet receives these filters together with the org and the
        // account table. Only account versions whose startdate is on or before the period's
        // enddate, and whose enddate is on or after it, match. If a number has several matching
        // rows, the last one read wins in acctMap.
        List<QFilter> filters = new ArrayList<>(10);
        // 放入科目编码
        filters.add(faccountNumber);
        // 放入起始日期
        filters.add(atFilter);

        // 获取查询链表
        try (DataSet ds = AccountUtils.queryAccountDataSet(orgId, accountTableId, "id,number", filters)) {
            // 遍历数据
            for (Row row : ds) {
                // 科目编码为key，id为value
                acctMap.put(row.getString("number"), row.getLong("id"));
            }
        }

        // 构建科目id和核算维度id集合的映射关系
        // key为科目id，value为核算维度的集合
        Map<Long, List<Map<String, Long>>> resultMap = new HashMap<>(accountAssgrpMap.size());
        // 核算维度numberToID  核算维度分录  key为 核算维度编码  value为核算维度值id
        Map<String, Map<String, ?>> flexAssgrpMap = assgrpNumberToID(assgrpMap);
        // 核算维度编码 核算维度字段
        Map<String, String> flexFieldMap = (Map<String, String>) flexAssgrpMap.get(flexfieldKey);
        // 核算维度字段 核算维度值编码集合
        Map<String, Map<String, Long>> assgrpIdMap = (Map<String, Map<String, Long>>) flexAssgrpMap.get(assgrpKey);
        // This second pass uses the original input again; accounts whose number did not resolve
        // are left out of the result.
        for (Map.Entry<String, List<Map<String, String>>> acctAssEntry : accountAssgrpMap.entrySet()) {
            // 科目的number
            String acctNumber = acctAssEntry.getKey();
            // 科目的id
            if (acctMap.get(acctNumber) == null) {
                continue;
            }
            long acctId = acctMap.get(acctNumber);
            // 科目的核算维度分录
            List<Map<String, String>> assgrpNumberList;
            // 核算维度map集合
            if (acctAssEntry.getValue() == null) {
                // 设置为一个空的集合
                assgrpNumberList = new ArrayList<>();
            } else {
                assgrpNumberList = acctAssEntry.getValue();
            }
            // There is one output map for each input map, in the same order, so the i-th id map
            // matches the i-th input map.
            List<Map<String, Long>> assgrpIdList = new ArrayList<>(assgrpNumberList.size());
            // 遍历该科目的核算维度集合
            for (Map<String, String> asstMap : assgrpNumberList) {
                // 核算维度字段  核算维度id集合  {flex_asstActItem=1572645824389599232}
                Map<String, Long> asstGroupMap = new HashMap<>();
                for (Map.Entry<String, String> asstEntry :asstMap.entrySet()) {
                    // flexFieldMap holds only the types found in bd_asstacttype with flexid 2, so
                    // an unknown type number is skipped without a trace.
                    String flexField = flexFieldMap.get(asstEntry.getKey());
                    // 核算维度类型不存在时跳过
                    if (flexField == null) {
                        continue;
                    }
                    // Three outcomes: a found value number gives its id, a value number that was
                    // given but not found gives 0 (assgrpNumberToID stored it as 0), and a blank
                    // value or a type with no collected values gives null. This lets callers tell
                    // "not found" from "not given".
                    Map<String, Long> assMap = assgrpIdMap.get(flexField);
                    // 有核算维度值且传入了值编码，则进行赋值
                    if (!assMap.isEmpty() && !StringUtils.isBlank(asstEntry.getValue())) {
                        // key为核算维度值编码，value为id，未找到时为0
                        long assId = 0;
                        if (assMap.get(asstEntry.getValue()) != null) {
                            assId = assMap.get(asstEntry.getValue());
                        }
                        asstGroupMap.put(flexField, assId);
                    } else {
                        // 未传核算维度值，置为null
                        asstGroupMap.put(flexField, null);
                    }
                }
                // The map is added even when every type in it was unknown, which keeps positions
                // aligned with the input.
                assgrpIdList.add(asstGroupMap);
            }
            // key为科目id，value为核算维度的集合
            resultMap.put(acctId, assgrpIdList);
        }
        // 返回核算维度类型编码与核算维度字段的映射，以及科目id与核算维度值id的映射
        Map<String, Object> flexMap = new HashMap<>();
        // The result has two keys: "numberToFlex" maps type numbers to flex fields, and
        // "flexToIdMap" maps account ids to lists of flex-field-to-id maps.
        flexMap.put("numberToFlex", flexFieldMap);
        flexMap.put("flexToIdMap", resultMap);
        return flexMap;
    }

    /**
     * 核算维度号码转换为id的工具包
     * 核算维度分录中的初始唯一维度为核算维度类型编码
     * @param assgrpMap 集合中的key为核算维度类型编码，value为核算维度值编码集合
     * @return resultMap  核算维度numberToID  核算维度分录  key为 核算维度编码  value为核算维度值id
     */
    public static Map<String, Map<String, ?>> assgrpNumberToID(Map<String, List<String>> assgrpMap) {
        Map<String, Map<String, Long>> assgrpIdMap = new HashMap<>(assgrpMap.size());
        String flexField = "flexfield";
        String asstactType = "bd_asstacttype";
        // 获取核算维度的编码
        List<String> asstNumberList = new ArrayList<>(assgrpMap.size());
        // Only the type numbers are gathered here; the value numbers are queried separately for
        // each type below.
        for (Map.Entry<String, List<String>> mapEntry : assgrpMap.entrySet()) {
            // 放入核算维度集合     assgrpMap
            asstNumberList.add(mapEntry.getKey());
        }
        // 核算维度编码 number在某一个范围内
        QFilter fnumber = new QFilter("number", "in", asstNumberList);
        // flexid = 2
        QFilter fflex = new QFilter("flexid", "=", 2L);
        // Only types whose number is in the list and whose flexid is 2 are loaded. Their
        // valuetype, valuesource and assistanttype decide where the values are looked up.
        DynamicObject[] accTypes = BusinessDataServiceHelper.load(asstactType, // 使用的实体bd_asstacttype
                "number,flexfield,valuesource,valuetype,assistanttype", // 查询的字段
                new QFilter[]{fnumber, fflex}); // 传入查询过滤器
        // 存储编码和核算维度字段之间的映射关系  key为核算维度编码
        Map<String, String> flexfieldMap = new HashMap<>(accTypes.length);
        // This type-number-to-flex-field map is returned under flexfieldKey.
        for (DynamicObject assgrpDyn : accTypes) {
            flexfieldMap.put(assgrpDyn.getString("number"), assgrpDyn.getString("flexfield"));
        }
        // 创建核算维度类型字段和dy映射map
        Map<String, DynamicObject> accTypeMap = new HashMap<>(accTypes.length);
        // The same objects are indexed again by flex field so the loop below can go from number to
        // flex field to type object.
        for (DynamicObject accType : accTypes) {
            // 将核算维度类型字段 也就是key 和对应的同一个dy放在map中  { 核算维度字段 ：核算维度dy对象}
            accTypeMap.put(accType.getString(flexField), accType);
        }
        // Each requested type is handled on its own, with one value query per type.
        for (Map.Entry<String, List<String>> assgrpEntry : assgrpMap.entrySet()) {
            String flex = flexfieldMap.get(assgrpEntry.getKey());
            // 核算维度集合
            List<String> baseNumberList = assgrpEntry.getValue();
            // 获取对应的操作核算维度类型字段
            DynamicObject accType = accTypeMap.get(flex);
            // A type that was not loaded gets no entry in assgrpIdMap.
            if (accType == null) {
                // 说明在核算维度在核算类型实体中没得找到
                continue;
            }
            // 核算维度值来源实体编码
            String entityName = "";
            // 添加过滤器  所有属于当前核算维度下得 所有核算维度值集合
            QFilter fbaseNumber = new QFilter("number", "in", baseNumberList);
            // 查询数据的结果
            DynamicObjectCollection baseColl = null;
            // 默认查询masterid字段
            String midField = "masterid";
            // 值类型为基础资料
            if ("1".equals(accType.getString("valuetype"))) {
                // 获取该核算维度对应的基础资料的类型
                entityName = accType.getDynamicObject("valuesource").getString("number");
                // 实体不存在masterid字段时改用id
                if (EntityMetadataCache.getDataEntityType(entityName).getProperty("masterid") == null) {
                    // The ids are then read from id instead, and midField is also used when
                    // reading rows below.
                    midField = "id";
                }
                // 通过编码查询值
                baseColl = QueryServiceHelper.query(entityName, midField + ",number", new QFilter[]{fbaseNumber});

            } else if ("2".equals(accType.getString("valuetype"))
                    && accType.getDynamicObject("assistanttype") != null) {
                // 辅助资料
                // 获取辅助资料分组编码
                entityName = accType.getDynamicObject("assistanttype").getString("number");
                // Assistant data values are looked up in bos_assistantdata_detail, within the
                // group whose number equals the type's assistanttype number.
                QFilter filterGroup = new QFilter("number", "=", entityName);
                // 从辅助资料分组中获取id
                DynamicObject groupDyn = QueryServiceHelper.queryOne("bos_assistantdatagroup", "id",
                        new QFilter[]{filterGroup});
                // midField stays "masterid" on this path, so the ids collected for assistant data
                // are their masterid values.
                QFilter fDetail = new QFilter("group.id", "=", groupDyn.get("id"));
                // 从辅助资料中获取值
                baseColl = QueryServiceHelper.query("bos_assistantdata_detail",
                        "id,masterid,number", new QFilter[]{fDetail, fbaseNumber});
            }
            // number和id的映射map   id为核算维度值的id
            Map<String, Long> numberIdMap = new HashMap<>(0);
            // 核算维度值编码为空时，映射为空
            if (baseNumberList != null && !baseNumberList.isEmpty()) {
                // If the value type is neither of the handled ones, baseColl stays null and every
                // requested number maps to 0.
                if (baseColl != null) {
                    numberIdMap = new HashMap<>(baseColl.size());
                    // 给核算维度值初始化
                    for (DynamicObject baseDyn : baseColl) {
                        // Example: values [A, B] where only A is found with id 10 give {A=10, B=0}
                        // after the putIfAbsent loop.
                        numberIdMap.put(baseDyn.getString("number"), baseDyn.getLong(midField));
                    }
                }
                // 对于核算维度值不存在
                for (String number : baseNumberList) {
                    // 如果 key 对应的值不存在，才将 key 及对应的 value 放入 HashMap 中 存放核算维度值编码
                    numberIdMap.putIfAbsent(number, 0L);
                }
            }
            // 核算维度中的值初始化
            assgrpIdMap.put(flex, numberIdMap);
        }
        // 创建返回结果集
        Map<String, Map<String, ?>> map = new HashMap<>();
        // 核算维度类型字段和编码的一一映射关系  key为核算维度类型编码  value为核算维度类型字段
        map.put(flexfieldKey, flexfieldMap);
        // 核算维度字段和核算维度值之间的映射关系  key  核算维度字段  map的核算维度值编码 id
        map.put(assgrpKey, assgrpIdMap);
        // Both maps are keyed through the flex field, so a caller goes from type number to flex
        // field and then looks up value ids.
        return map;
    }

    /**
     * Maps each common assist number to its key (for example "comassist1"). Its value numbers are
     * replaced with primary keys from that item's value source, found with a "number in" filter. A
     * number that is not among the account table's common assists gets no entry.
     */
    public static Map<String, List<Long>> transComassist(Long accountTableId, Map<String, List<String>> comassist) {
        Map<String, List<Long>> map = new HashMap<>(comassist.size());
        ComAssistTable table = ComAssistTable.get(accountTableId);
        List<CommonAssist> assists = table.getCommonAssists();
        comassist.forEach((k, v) -> {
            // If several common assists share the number, only the first match is used.
            List<CommonAssist> collect = assists.stream().filter(x -> x.number.equals(k)).collect(Collectors.toList());
            if (!collect.isEmpty()) {
                CommonAssist commonAssist = collect.get(0);
                // Each primary key is turned into text and parsed as a long, so the value source's
                // keys must be numeric.
                map.put(commonAssist.key,
                        QueryServiceHelper.queryPrimaryKeys(commonAssist.valueSource,
                                new QFilter[]{new QFilter("number", "in", v)},
                                null,
                                -1)
                                .stream()
                                .map(x -> Long.parseLong(String.valueOf(x)))
                                .collect(Collectors.toList()));
            }
        });
        return map;
    }

    /**
     * 根据期间编码返回对应期间
     *
     * 约定：以“T”结尾的编码按期间编码查询，例如“2020T”；
     *       6位编码按期间年度与期间号查询，例如“202011”；
     *       其余格式不在约定范围内，直接返回null
     * 
     * @param periodType    期间类型
     * @param periodNumberStr   期间编码，约定年期间数传入"202011"，或以"T"结尾的编码如"2020T"
     * @return DynamicObject   该dy有"id"和"enddate"属性，如果未找到期间，则返回null
     */
    public static DynamicObject queryPeriodIdByNumber(long periodType, String periodNumberStr) {
        // The period type filter is built first and used with whichever number filter is chosen
        // below.
        QFilter fpt = new QFilter("periodtype", "=", periodType);
        QFilter fpn;

        if (StringUtils.isBlank(periodNumberStr)) {
            // 未传期间编号，返回null
            return null;
        }

        // 传入参数约定处理
        if (periodNumberStr.endsWith("T")) {
            fpn = new QFilter("number", "=", periodNumberStr);
        } else if (periodNumberStr.length() == 6 && StringUtils.isNumeric(periodNumberStr)) {
            // Example: "202011" gives periodyear 2020 and periodnumber 11. "2020T" is matched on
            // number as a whole. "20201" matches neither form and gives null.
            int year = Integer.parseInt(periodNumberStr.substring(0, 4));
            int period = Integer.parseInt(periodNumberStr.substring(4,6));
            fpn = new QFilter("periodyear", "=", year)
                    .and(new QFilter("periodnumber", "=", period));
        } else {
            // 未遵循参数约定，直接返回null
            return null;
        }
        // Only id and enddate are selected; acctAssgrpNumberToID reads enddate from this object.
        DynamicObject periodDyn = QueryServiceHelper.queryOne("bd_period",
                "id,enddate",
                new QFilter[]{fpt, fpn});

        return  periodDyn;
    }

    /**
     * 判断通用核算项是否存在
     *
     * @param comAssistFieldSet     传入的通用核算项列表
     * @param accountTableId        科目表id
     * @return boolean
     */
    public static boolean checkComAssistFieldIsExist(Set<String> comAssistFieldSet, long accountTableId) {
        // Checks keys such as "comassist1", not numbers. An empty set gives true.
        List<String> allCommonAssistKeys = ComAssistTable.get(accountTableId).getAllCommonAssistKeys();
        for (String comAssistField : comAssistFieldSet) {
            // 其中一个不存在则返回false
            if (!allCommonAssistKeys.contains(comAssistField)) {
                return false;
            }
        }
        // 都存在则返回true
        return true;
    }

    /**
     * 将通用核算项主键集合转换为number，name的结果集
     *
     * @param comAssistToIdsMap 通用核算项key与主键集合的映射
     * @param accountTableId    科目表id
     * @return 通用核算项key、主键与number/name信息的Table
     */
    public static Table<String, Long, Map<String, String>> queryComAssistIdToNum(Map<String, Set<Long>> comAssistToIdsMap,
            long accountTableId) {
        List<String> comAssistValSource;
        Table<String, Long, Map<String, String>> idToNumTable = HashBasedTable.create();
        // 获取通用核算项ValueSource
        comAssistValSource = CommonAssistUtil.getComAssistValSource(accountTableId);
        // 各个通用核算项存储，再将其中的主键替换为number与name
        for (Map.Entry<String, Set<Long>> comAssistToIdsEntry : comAssistToIdsMap.entrySet()) {
            // Example: "comassist2" leaves "2", which selects index 1 of the value-source list. A
            // key without a numeric suffix after the prefix makes parseInt throw.
            String comAssistKey = comAssistToIdsEntry.getKey();
            // comassist1 - > DynamicField1
            try (DataSet dataSet = queryEntityId(
                            comAssistValSource.get(Integer.parseInt(comAssistKey.substring(COM_ASSIST_PRE.length())) - 1),
                            comAssistToIdsEntry.getValue())) {
                // Each row becomes one (key, id) cell holding number and name; ids that are not
                // found produce no cell.
                while (dataSet.hasNext()) {
                    Row row = dataSet.next();
                    Map<String, String> comAssistInfoMap = new HashMap<>(8);
                    comAssistInfoMap.put("number", row.getString("number"));
                    comAssistInfoMap.put("name", row.getString("name"));
                    idToNumTable.put(comAssistKey, row.getLong("id"), comAssistInfoMap);
                }
            }
        }
        return idToNumTable;
    }

    /**
     * 通过根据传入的id集合和实体编码 对表进行查询
     *
     * @param entityId 实体编码
     * @param ids      id集合
     * @return 包含number、name、id的数据集
     */
    public static DataSet queryEntityId(String entityId, Set<Long> ids) {
        // The class name is passed as the query's algorithm key, and no ordering is given. The
        // caller owns the returned DataSet and must close it, as queryComAssistIdToNum does with
        // try-with-resources.
        return QueryServiceHelper.queryDataSet(AsstUtil.class.getName(), entityId,
                "number,name,id",
                new QFilter[]{new QFilter("id", "in", ids)}, null);
    }


}
