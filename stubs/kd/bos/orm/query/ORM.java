// Stand-in for the platform's ORM and database: entities over the tables of an embedded H2 database.
// Settings: kd.db.url (default in-memory) and kd.db.data (an SQL file run after host-schema.sql and schema.sql).
// Entity e is table t_e; property id is column fid, p is fp, or a reference when only fpid exists (its foreign key names the table).
package kd.bos.orm.query;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.exception.KDBizException;

public class ORM {
    private static final Set<String> READY = new HashSet<>();
    private static final Map<String, Table> TABLES = new ConcurrentHashMap<>();

    private static final class Table {
        final String name;
        final String displayName;
        final Set<String> columns = new HashSet<>();
        final Map<String, String> refs = new HashMap<>();

        Table(String name, String displayName) {
            this.name = name;
            this.displayName = displayName;
        }
    }

    private static String url() {
        return System.getProperty("kd.db.url", "jdbc:h2:mem:gl;DB_CLOSE_DELAY=-1");
    }

    private static Connection connect() throws SQLException {
        String url = url();
        Connection conn = DriverManager.getConnection(url, "sa", "");
        synchronized (READY) {
            if (!READY.contains(url)) {
                try (Statement st = conn.createStatement()) {
                    st.execute("RUNSCRIPT FROM 'classpath:/host-schema.sql' CHARSET 'UTF-8'");
                    st.execute("RUNSCRIPT FROM 'classpath:/schema.sql' CHARSET 'UTF-8'");
                    String data = System.getProperty("kd.db.data");
                    if (data != null && !data.isEmpty()) {
                        st.execute("RUNSCRIPT FROM '" + data.replace("'", "''") + "' CHARSET 'UTF-8'");
                    }
                }
                READY.add(url);
            }
        }
        return conn;
    }

    private static Table table(Connection conn, String entity) throws SQLException {
        String name = "T_" + entity.toUpperCase(Locale.ROOT);
        String key = url() + "#" + name;
        Table table = TABLES.get(key);
        if (table != null) {
            return table;
        }
        DatabaseMetaData meta = conn.getMetaData();
        try (ResultSet rs = meta.getTables(null, null, name, null)) {
            if (!rs.next()) {
                throw new KDBizException("实体" + entity + "不存在。");
            }
            table = new Table(name, rs.getString("REMARKS"));
        }
        try (ResultSet rs = meta.getColumns(null, null, name, null)) {
            while (rs.next()) {
                table.columns.add(rs.getString("COLUMN_NAME").toLowerCase(Locale.ROOT));
            }
        }
        try (ResultSet rs = meta.getImportedKeys(null, null, name)) {
            while (rs.next()) {
                table.refs.put(rs.getString("FKCOLUMN_NAME").toLowerCase(Locale.ROOT), rs.getString("PKTABLE_NAME"));
            }
        }
        TABLES.put(key, table);
        return table;
    }

    private static String entityOf(String tableName) {
        return tableName.substring(2).toLowerCase(Locale.ROOT);
    }

    /** One select: joins the references that the selected, filtered and ordered paths walk. */
    private static final class Select {
        final Connection conn;
        final Table root;
        final StringBuilder from;
        final Map<String, String> aliases = new HashMap<>();
        final List<Object> params = new ArrayList<>();

        Select(Connection conn, String entity) throws SQLException {
            this.conn = conn;
            this.root = table(conn, entity);
            this.from = new StringBuilder(" from " + root.name + " t0");
        }

        String column(String path) throws SQLException {
            String[] parts = path.trim().split("\\.");
            Table t = root;
            String alias = "t0";
            String prefix = "";
            for (int i = 0; i < parts.length; i++) {
                String p = parts[i].toLowerCase(Locale.ROOT);
                if ("id".equals(p)) {
                    return alias + ".fid";
                }
                if (t.columns.contains("f" + p)) {
                    return alias + ".f" + p;
                }
                String fk = "f" + p + "id";
                if (!t.columns.contains(fk)) {
                    throw new KDBizException("实体" + entityOf(t.name) + "没有属性" + p + "。");
                }
                if (i == parts.length - 1 || t.refs.get(fk) == null) {
                    return alias + "." + fk;
                }
                prefix = prefix + "." + p;
                String next = aliases.get(prefix);
                if (next == null) {
                    next = "t" + (aliases.size() + 1);
                    aliases.put(prefix, next);
                    from.append(" left join ").append(t.refs.get(fk)).append(' ').append(next)
                            .append(" on ").append(next).append(".fid = ").append(alias).append('.').append(fk);
                }
                alias = next;
                t = table(conn, entityOf(t.refs.get(fk)));
            }
            throw new KDBizException("属性" + path + "有误。");
        }

        String where(QFilter[] filters) throws SQLException {
            StringBuilder where = new StringBuilder(" where 1=1");
            if (filters != null) {
                for (QFilter filter : filters) {
                    if (filter != null) {
                        where.append(" and ").append(condition(filter));
                    }
                }
            }
            return where.toString();
        }

        private String condition(QFilter filter) throws SQLException {
            String col = column(filter.property);
            String sql;
            if ("in".equalsIgnoreCase(filter.cp)) {
                List<Object> values = new ArrayList<>();
                if (filter.value instanceof Collection) {
                    values.addAll((Collection<?>) filter.value);
                } else if (filter.value instanceof Object[]) {
                    values.addAll(java.util.Arrays.asList((Object[]) filter.value));
                }
                if (values.isEmpty()) {
                    sql = "1=0";
                } else {
                    StringBuilder in = new StringBuilder(col + " in (");
                    for (int i = 0; i < values.size(); i++) {
                        in.append(i == 0 ? "?" : ",?");
                        params.add(values.get(i));
                    }
                    sql = in.append(')').toString();
                }
            } else if (filter.value == null) {
                sql = col + ("=".equals(filter.cp) ? " is null" : " is not null");
            } else {
                sql = col + ' ' + filter.cp + " ?";
                params.add(filter.value);
            }
            StringBuilder all = new StringBuilder("(").append(sql);
            for (QFilter and : filter.ands) {
                all.append(" and ").append(condition(and));
            }
            return all.append(')').toString();
        }

        String orderBy(String orderBy) throws SQLException {
            if (orderBy == null || orderBy.trim().isEmpty()) {
                return "";
            }
            StringBuilder sql = new StringBuilder(" order by ");
            for (String part : orderBy.split(",")) {
                String[] words = part.trim().split("\\s+");
                sql.append(sql.length() > 10 ? ", " : "").append(column(words[0]))
                        .append(words.length > 1 ? " " + words[1] : "");
            }
            return sql.toString();
        }
    }

    private static List<Map<String, Object>> rows(Connection conn, String sql, List<Object> params) throws SQLException {
        try (PreparedStatement ps = prepare(conn, sql, params); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            List<Map<String, Object>> rows = new ArrayList<>();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    row.put(md.getColumnLabel(i), rs.getObject(i));
                }
                rows.add(row);
            }
            return rows;
        }
    }

    private static PreparedStatement prepare(Connection conn, String sql, List<Object> params) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql);
        for (int i = 0; i < params.size(); i++) {
            Object value = params.get(i);
            ps.setObject(i + 1, value instanceof Date && !(value instanceof java.sql.Date)
                    ? new Timestamp(((Date) value).getTime()) : value);
        }
        return ps;
    }

    /** Flat rows named as selected: "a.b" stays the key "a.b", "account id" gives the key "id". */
    public static List<Map<String, Object>> query(String entity, String fields, QFilter[] filters, String orderBy, int top) {
        try (Connection conn = connect()) {
            Select select = new Select(conn, entity);
            List<String> names = new ArrayList<>();
            StringBuilder cols = new StringBuilder();
            for (String field : fields.split(",")) {
                String[] words = field.trim().split("\\s+");
                names.add(words[words.length - 1]);
                cols.append(cols.length() == 0 ? "" : ", ").append(select.column(words[0])).append(" c").append(names.size());
            }
            String where = select.where(filters) + select.orderBy(orderBy);
            String sql = "select " + cols + select.from + where + (top > 0 ? " limit " + top : "");
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> row : rows(conn, sql, select.params)) {
                Map<String, Object> named = new LinkedHashMap<>();
                int i = 0;
                for (Object value : row.values()) {
                    named.put(names.get(i++), value);
                }
                result.add(named);
            }
            return result;
        } catch (SQLException e) {
            throw new KDBizException(e.getMessage());
        }
    }

    /** Whole objects: references become objects of the referenced entity with their own columns. */
    public static List<DynamicObject> load(String entity, QFilter[] filters) {
        try (Connection conn = connect()) {
            Select select = new Select(conn, entity);
            String where = select.where(filters);
            String sql = "select t0.*" + select.from + where + " order by t0.fid";
            List<DynamicObject> result = new ArrayList<>();
            for (Map<String, Object> row : rows(conn, sql, select.params)) {
                result.add(object(conn, select.root, row, true));
            }
            return result;
        } catch (SQLException e) {
            throw new KDBizException(e.getMessage());
        }
    }

    private static DynamicObject object(Connection conn, Table table, Map<String, Object> row, boolean deep) throws SQLException {
        DynamicObject obj = new DynamicObject(entityType(conn, table));
        for (Map.Entry<String, Object> entry : row.entrySet()) {
            String col = entry.getKey().toLowerCase(Locale.ROOT);
            String ref = table.refs.get(col);
            Object value = entry.getValue();
            if (ref == null) {
                obj.set(col.substring(1), value);
            } else if (deep && value != null) {
                Table refTable = table(conn, entityOf(ref));
                List<Object> id = new ArrayList<>();
                id.add(value);
                List<Map<String, Object>> refRows = rows(conn, "select * from " + ref + " where fid = ?", id);
                obj.set(col.substring(1, col.length() - 2), refRows.isEmpty() ? null : object(conn, refTable, refRows.get(0), false));
            } else {
                obj.set(col.substring(1, col.length() - 2), value);
            }
        }
        return obj;
    }

    public static DynamicObject newObject(String entity) {
        try (Connection conn = connect()) {
            return new DynamicObject(entityType(conn, table(conn, entity)));
        } catch (SQLException e) {
            throw new KDBizException(e.getMessage());
        }
    }

    public static MainEntityType entityType(String entity) {
        try (Connection conn = connect()) {
            return entityType(conn, table(conn, entity));
        } catch (SQLException e) {
            throw new KDBizException(e.getMessage());
        }
    }

    private static MainEntityType entityType(Connection conn, Table table) {
        MainEntityType type = new MainEntityType();
        type.setName(entityOf(table.name));
        type.setDisplayName(table.displayName == null || table.displayName.isEmpty() ? type.getName() : table.displayName);
        for (String col : table.columns) {
            String name = table.refs.containsKey(col) ? col.substring(1, col.length() - 2) : col.substring(1);
            type.registerProperty(name, Object.class, null, true);
        }
        return type;
    }

    public static int execute(String sql, List<Object> params) {
        try (Connection conn = connect(); PreparedStatement ps = prepare(conn, sql, params)) {
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new KDBizException(e.getMessage());
        }
    }
}
