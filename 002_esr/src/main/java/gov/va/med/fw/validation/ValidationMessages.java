package gov.va.med.fw.validation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The validation failures found in one validation run, in the order they were added.
 */
public class ValidationMessages implements Serializable
{
    private static final long serialVersionUID = -6406455780307434396L;

    private List messages = new ArrayList();

    public void add(ValidationMessage message)
    {
        messages.add(message);
    }

    /**
     * @return an iterator over the ValidationMessage objects
     */
    public Iterator get()
    {
        // This is the list's own iterator, so its remove() drops the message from this collection.
        return messages.iterator();
    }

    public int getCount()
    {
        return messages.size();
    }

    public boolean isEmpty()
    {
        return messages.isEmpty();
    }

    public String toString()
    {
        // Each message appears through its own toString, in the order added; an empty collection
        // prints as [].
        return messages.toString();
    }
}
