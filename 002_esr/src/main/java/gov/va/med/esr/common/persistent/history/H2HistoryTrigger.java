package gov.va.med.esr.common.persistent.history;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.h2.api.Trigger;

/**
 * H2 row trigger that writes the history of a live table X into its history table X_H: after every
 * insert, update and delete of a row of X, one row is added to X_H holding the row's values (the new
 * values, or the old ones for a delete), a new HISTORY_ID from the sequence ESR_HISTORY_SEQ and the
 * TRANSACTION_TYPE I, U or D (the codes of gov.va.med.fw.model.lookup.TransactionType).
 * <p>
 * Only the columns present in both tables are copied, so a history mapping may leave columns out.
 * RECORD_MODIFIED_DATE of the history row is the time of the change: the live row's value when the
 * program set a new one with this insert or update, the current time otherwise (always for a delete,
 * whose old row still carries the time of the last change).
 * <p>
 * The static method {@link #install(Connection)} (an H2 function, see esr-history.sql) creates the
 * trigger on every table that has a history table.
 */
public class H2HistoryTrigger implements Trigger {

    private static final Log logger = LogFactory.getLog(H2HistoryTrigger.class);

    public static final String HISTORY_SUFFIX = "_H";
    public static final String HISTORY_ID = "HISTORY_ID";
    public static final String TRANSACTION_TYPE = "TRANSACTION_TYPE";
    public static final String MODIFIED_DATE = "RECORD_MODIFIED_DATE";
    public static final String HISTORY_SEQUENCE = "ESR_HISTORY_SEQ";
    public static final String TRIGGER_SUFFIX = "_HIST_TRG";

    private static final String INSERT = "I";
    private static final String UPDATE = "U";
    private static final String DELETE = "D";

    /** The insert into the history table; parameters: transaction type, then the copied columns. */
    private String insertSql = null;

    /** For each copied column, its index in the live row. */
    private int[] columnIndexes = null;

    /** Index of RECORD_MODIFIED_DATE among the copied columns, or -1. */
    private int modifiedDatePosition = -1;

    public void init(Connection conn, String schemaName, String triggerName, String tableName, boolean before,
        int type) throws SQLException {
        // Columns come in ordinal order, so list index i is the same position in the row arrays
        // that fire receives.
        List liveColumns = getColumns(conn, schemaName, tableName);
        List historyColumns = getColumns(conn, schemaName, tableName + HISTORY_SUFFIX);
        List copied = new ArrayList();
        List indexes = new ArrayList();
        for (int i = 0; i < liveColumns.size(); i++) {
            String column = (String) liveColumns.get(i);
            // The insert fills HISTORY_ID and TRANSACTION_TYPE itself. Copying a same-named live
            // column would list them twice.
            if (historyColumns.contains(column) && !HISTORY_ID.equals(column) && !TRANSACTION_TYPE.equals(column)) {
                copied.add(column);
                indexes.add(Integer.valueOf(i));
            }
        }
        columnIndexes = new int[indexes.size()];
        StringBuffer names = new StringBuffer();
        StringBuffer values = new StringBuffer();
        for (int i = 0; i < columnIndexes.length; i++) {
            columnIndexes[i] = ((Integer) indexes.get(i)).intValue();
            String column = (String) copied.get(i);
            // Quoted names keep the exact case from the dictionary.
            names.append(", ").append('"').append(column).append('"');
            if (MODIFIED_DATE.equals(column)) {
                modifiedDatePosition = i;
                // A null bound here falls back to the current time. fire binds null when the
                // program set no new time.
                values.append(", COALESCE(?, LOCALTIMESTAMP)");
            } else {
                values.append(", ?");
            }
        }
        // Parameter 1 is the transaction type, and the copied columns start at 2. For live columns
        // A, RECORD_MODIFIED_DATE this gives: INSERT INTO "S"."X_H" (HISTORY_ID, TRANSACTION_TYPE,
        // "A", "RECORD_MODIFIED_DATE") VALUES (NEXT VALUE FOR "S".ESR_HISTORY_SEQ, ?, ?,
        // COALESCE(?, LOCALTIMESTAMP)).
        insertSql = "INSERT INTO \"" + schemaName + "\".\"" + tableName + HISTORY_SUFFIX + "\" (" + HISTORY_ID + ", "
            + TRANSACTION_TYPE + names + ") VALUES (NEXT VALUE FOR \"" + schemaName + "\"." + HISTORY_SEQUENCE
            + ", ?" + values + ")";
        if (logger.isDebugEnabled()) {
            logger.debug("History trigger " + triggerName + ": " + insertSql);
        }
    }

    public void fire(Connection conn, Object[] oldRow, Object[] newRow) throws SQLException {
        // H2 passes no old row for an insert and no new row for a delete.
        String transactionType = oldRow == null ? INSERT : (newRow == null ? DELETE : UPDATE);
        // A delete records the old values.
        Object[] row = newRow == null ? oldRow : newRow;
        try (PreparedStatement ps = conn.prepareStatement(insertSql)) {
            ps.setString(1, transactionType);
            for (int i = 0; i < columnIndexes.length; i++) {
                Object value = row[columnIndexes[i]];
                // modifiedDatePosition stays -1 when the table has no such column, so this branch
                // never runs for that table.
                if (i == modifiedDatePosition) {
                    // The program's time of the change, when it set one with this write.
                    if (DELETE.equals(transactionType)
                        || (UPDATE.equals(transactionType) && Objects.equals(value, oldRow[columnIndexes[i]]))) {
                        value = null;
                    }
                }
                // Offset by 2 because parameter 1 is the transaction type.
                ps.setObject(i + 2, value);
            }
            ps.executeUpdate();
        }
    }

    /**
     * Nothing to release; the trigger holds only its prepared SQL text and indexes.
     */
    public void close() {
    }

    public void remove() {
    }

    private static List getColumns(Connection conn, String schemaName, String tableName) throws SQLException {
        List columns = new ArrayList();
        try (PreparedStatement ps = conn.prepareStatement("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS "
            + "WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? ORDER BY ORDINAL_POSITION")) {
            ps.setString(1, schemaName);
            ps.setString(2, tableName);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    columns.add(rs.getString(1));
                }
            }
        }
        return columns;
    }

    /**
     * Creates this trigger (if missing) on every table X of the current schema that has a history
     * table X_H. Called from esr-history.sql through the H2 function ESR_INSTALL_HISTORY_TRIGGERS.
     *
     * @return the number of tables that have a history trigger
     */
    public static int install(Connection conn) throws SQLException {
        // Used as a set of table names, so each lookup below is a single probe.
        Map tables = new HashMap();
        String schema = null;
        try (Statement st = conn.createStatement();
            ResultSet rs = st.executeQuery("SELECT CURRENT_SCHEMA")) {
            rs.next();
            schema = rs.getString(1);
        }
        try (PreparedStatement ps = conn.prepareStatement("SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES "
            + "WHERE TABLE_SCHEMA = ? AND TABLE_TYPE = 'BASE TABLE'")) {
            ps.setString(1, schema);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    tables.put(rs.getString(1), Boolean.TRUE);
                }
            }
        }
        int count = 0;
        for (Object o : tables.keySet()) {
            String history = (String) o;
            // Only history tables drive the loop. A live table without X_H gets no trigger.
            if (!history.endsWith(HISTORY_SUFFIX)) {
                continue;
            }
            String live = history.substring(0, history.length() - HISTORY_SUFFIX.length());
            // A history table whose live table is missing is skipped.
            if (!tables.containsKey(live)) {
                continue;
            }
            try (Statement st = conn.createStatement()) {
                // IF NOT EXISTS lets install run again without failing on tables that already have
                // the trigger.
                st.execute("CREATE TRIGGER IF NOT EXISTS \"" + schema + "\".\"" + live + TRIGGER_SUFFIX
                    + "\" AFTER INSERT, UPDATE, DELETE ON \"" + schema + "\".\"" + live
                    + "\" FOR EACH ROW CALL '" + H2HistoryTrigger.class.getName() + "'");
            }
            // The count includes tables whose trigger already existed.
            count++;
        }
        return count;
    }
}
