package gov.va.med.fw.persistent;

import java.util.List;

/**
 * Carries the rows of a scrolled query one increment (batch) at a time.
 */
public interface QueryIncrementTracker
{
    /**
     * @return the rows of the current increment
     */
    public List getIncrementalData();

    /**
     * GenericDAOImpl.scroll replaces the list with a new one for each increment instead of
     * appending.
     */
    public void setIncrementalData(List incrementalData);
}
