package gov.va.med.fw.persistent;

/**
 * Receives the increments of a scrolled query.
 */
public interface ScrollableCallback
{
    /**
     * Handles the rows the tracker holds now.
     */
    public void handleScrolledData(QueryIncrementTracker tracker);

    /**
     * @return false to stop scrolling before the next increment
     */
    public boolean continueScrolling(QueryIncrementTracker tracker);
}
