/*
 * Tests AsstUtil lookups against org 1's test data. It covers mapping assist-value numbers to ids
 * per account, translating common assist numbers to ids and back, checking common assist field
 * names, and finding periods by number.
 */
package kd.fi.gl.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.google.common.collect.Table;

import kd.fi.gl.GLTestBase;

class AsstUtilTest extends GLTestBase {

    @Test
    @SuppressWarnings("unchecked")
    void unknownAssistValueNumberGivesIdZero() {
        // Account 1122 gets three groups: a known value C002, an unknown value C009, and an
        // unknown assist type 9999.
        Map<String, Object> map = AsstUtil.acctAssgrpNumberToID(Collections.singletonMap("1122", Arrays.asList(
                Collections.singletonMap("0001", "C002"), Collections.singletonMap("0001", "C009"),
                Collections.singletonMap("9999", "C001"))),
                1, 1, AsstUtil.queryPeriodIdByNumber(1, "202401"));
        // Assist type number 0001 maps to flex field f000001, the key used in the id maps.
        assertEquals("f000001", ((Map<String, String>) map.get("numberToFlex")).get("0001"));
        List<Map<String, Long>> groups = ((Map<Long, List<Map<String, Long>>>) map.get("flexToIdMap")).get(1122L);
        assertEquals(102L, groups.get(0).get("f000001"));
        // An unknown value keeps its flex key with id 0 instead of being dropped. An unknown type
        // leaves an empty map, yet the group keeps its position in the list.
        assertEquals(0L, groups.get(1).get("f000001"));
        assertTrue(groups.get(2).isEmpty());
    }

    @Test
    void commonAssistsOfTheAccountTable() {
        Map<String, List<String>> numbers = new HashMap<>();
        numbers.put("CA01", Arrays.asList("C001", "C002"));
        numbers.put("CA02", Collections.singletonList("JS02"));
        // Keys CA01 and CA02 come back as comassist1 and comassist2. The ids are C001 = 101, C002
        // = 102 and JS02 = 7002.
        Map<String, List<Long>> ids = AsstUtil.transComassist(1L, numbers);
        // Compared as sets, so the order of the ids is not asserted.
        assertEquals(new HashSet<>(Arrays.asList(101L, 102L)), new HashSet<>(ids.get("comassist1")));
        assertEquals(Collections.singletonList(7002L), ids.get("comassist2"));

        assertTrue(AsstUtil.checkComAssistFieldIsExist(new HashSet<>(Arrays.asList("comassist1", "comassist2")), 1));
        // comassist3 is not a common assist field for org 1, so the check is false.
        assertFalse(AsstUtil.checkComAssistFieldIsExist(Collections.singleton("comassist3"), 1));

        Map<String, Set<Long>> idsByKey = new HashMap<>();
        idsByKey.put("comassist1", Collections.singleton(101L));
        idsByKey.put("comassist2", Collections.singleton(7002L));
        // Row key is the common assist field, column is the id, and each cell maps "number" and
        // "name".
        Table<String, Long, Map<String, String>> table = AsstUtil.queryComAssistIdToNum(idsByKey, 1);
        assertEquals("C001", table.get("comassist1", 101L).get("number"));
        assertEquals("电汇", table.get("comassist2", 7002L).get("name"));
    }

    @Test
    void periodByNumber() {
        assertEquals(7001L, AsstUtil.queryPeriodIdByNumber(1, "2024T").getLong("id"));
        assertEquals(202403L, AsstUtil.queryPeriodIdByNumber(1, "202403").getLong("id"));
        // A number not in the test data, such as "2024-3", returns null rather than throwing.
        assertNull(AsstUtil.queryPeriodIdByNumber(1, "2024-3"));
    }
}
