package gov.va.med.fw.batchprocess;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A data file process whose entities span several rows (multi-row entities): a row for which
 * {@link #isNewEntityRow(String)} holds starts an entity, and the rows up to the next such row
 * belong to it. Each entity's records go to
 * {@link #processEntityData(DataFileProcessExecutionContext, List)}.
 */
public abstract class AbstractDataFileMREProcess extends AbstractDataFileProcess {

    protected void processData(DataProcessExecutionContext context, List acquiredData) {
        DataFileProcessExecutionContext fileContext = (DataFileProcessExecutionContext) context;
        List entity = null;
        for (Iterator i = acquiredData.iterator(); i.hasNext() && !isInterrupted(context);) {
            Object record = i.next();
            String rawData = fileContext.getRowRawData(record);
            // The entity built so far is handed on before the next one starts. At the first entity
            // row it is still null and is skipped.
            if (isNewEntityRow(rawData)) {
                processEntity(fileContext, entity);
                entity = new ArrayList();
            }
            // Rows before the first entity row belong to no entity and count as errors.
            if (entity == null) {
                fileContext.getFailedData().add(rawData);
                fileContext.getExceptionData().add("Row outside of any entity: " + rawData);
                fileContext.getProcessStatistics().incrementNumberOfErrorRecords();
            } else {
                entity.add(record);
            }
        }
        // The last entity has no following start row, so it is handed on here. After an
        // interruption it is dropped.
        if (!isInterrupted(context)) {
            processEntity(fileContext, entity);
        }
    }

    private void processEntity(DataFileProcessExecutionContext context, List entity) {
        if (entity != null) {
            // The entity's first row becomes the current row, so later reports point to it.
            context.setCurrentRowRawData(context.getRowRawData(entity.get(0)));
            try {
                processEntityData(context, entity);
            } catch (RuntimeException e) {
                // Only runtime exceptions are caught. A failing entity is recorded against its
                // first record, and the remaining entities still run.
                recordFailure(context, entity.get(0), e);
            }
        }
    }

    /**
     * @return whether the row starts a new entity
     */
    protected abstract boolean isNewEntityRow(String rowRawData);

    /**
     * Processes the records of one entity, the record of its first row first.
     */
    public abstract void processEntityData(DataFileProcessExecutionContext context, List entityRows);
}
