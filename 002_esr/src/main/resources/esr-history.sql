-- History support for the entity-history DAOs (gov.va.med.esr.common.persistent.history), run after Hibernate has
-- created the schema (the history tables X_H come from the mappings under gov/va/med/esr/common/persistent/history).
-- Re-runnable.

-- HISTORY_ID of the history rows.
CREATE SEQUENCE IF NOT EXISTS ESR_HISTORY_SEQ START WITH 1;

-- Oracle's column dictionary, read by HistoryDAOImpl for the HistoryChangeColumns of a history table.
CREATE OR REPLACE VIEW DBA_TAB_COLUMNS AS
  SELECT TABLE_SCHEMA AS OWNER, TABLE_NAME, COLUMN_NAME, DATA_TYPE, ORDINAL_POSITION AS COLUMN_ID
  FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = CURRENT_SCHEMA;

-- The history of the Veterans Choice eligibility (no entity history reads it), and the name and column the Veterans
-- Choice change time query of WaittimeDAOImpl reads it by.
CREATE TABLE IF NOT EXISTS VC_ELIGIBILITY_H AS SELECT CAST(NULL AS NUMERIC(19)) AS HISTORY_ID,
  CAST(NULL AS VARCHAR(1)) AS TRANSACTION_TYPE, v.* FROM VC_ELIGIBILITY v WITH NO DATA;
CREATE OR REPLACE VIEW VcEligibility_H AS SELECT h.*, h.RECORD_MODIFIED_DATE AS modifiedOn FROM VC_ELIGIBILITY_H h;

-- Every insert, update and delete of a table X that has a history table X_H adds a row to X_H: the trigger
-- gov.va.med.esr.common.persistent.history.H2HistoryTrigger (CREATE TRIGGER IF NOT EXISTS X_HIST_TRG AFTER INSERT,
-- UPDATE, DELETE ON X FOR EACH ROW), created here for each such pair of tables.
CREATE ALIAS IF NOT EXISTS ESR_INSTALL_HISTORY_TRIGGERS FOR 'gov.va.med.esr.common.persistent.history.H2HistoryTrigger.install';
CALL ESR_INSTALL_HISTORY_TRIGGERS();
