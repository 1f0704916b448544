package gov.va.med.esr.messaging.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Abstraction used to hold a collection of exceptions.
 */
@SuppressWarnings("serial")
public class ExceptionCollectionContext {

    private List exceptions = new ArrayList();

    /** Add an exception to the collection.
     * @param exception The exception occured <strong>Cannot</strong> be <tt>null</tt>.
     */
    public void addException(Exception exception) {
        // A null argument raises IllegalArgumentException, so the list only ever holds real
        // exceptions.
        Validate.notNull(exception, "exception cannot be null");
        exceptions.add(exception);
    }

    /** @return Collection of exceptions (i.e. Exceptions)
     */
    public Collection getExceptions() {
        // Returns the live list, not a copy, so changes made by callers show up here.
        return this.exceptions;
    }

    @SuppressWarnings("unchecked")
	public boolean hasExceptions() {
        return (!this.exceptions.isEmpty());
    }

}
