-- History support for the entity-history DAOs (gov.va.med.esr.common.persistent.history), run after Hibernate has
-- created the schema (the history tables X_H come from the mappings under gov/va/med/esr/common/persistent/history).
-- Re-runnable.

-- HISTORY_ID of the history rows.
CREATE SEQUENCE IF NOT EXISTS ESR_HISTORY_SEQ START WITH 1;

-- Oracle's column dictionary, read by HistoryDAOImpl for the HistoryChangeColumns of a history table.
CREATE OR REPLACE VIEW DBA_TAB_COLUMNS AS
  SELECT TABLE_SCHEMA AS OWNER, TABLE_NAME, COLUMN_NAME, DATA_TYPE, ORDINAL_POSITION AS COLUMN_ID
  FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = CURRENT_SCHEMA;

-- Every insert, update and delete of a table X that has a history table X_H adds a row to X_H: the trigger
-- gov.va.med.esr.common.persistent.history.H2HistoryTrigger (CREATE TRIGGER IF NOT EXISTS X_HIST_TRG AFTER INSERT,
-- UPDATE, DELETE ON X FOR EACH ROW), created here for each such pair of tables.
CREATE ALIAS IF NOT EXISTS ESR_INSTALL_HISTORY_TRIGGERS FOR 'gov.va.med.esr.common.persistent.history.H2HistoryTrigger.install';
CALL ESR_INSTALL_HISTORY_TRIGGERS();
