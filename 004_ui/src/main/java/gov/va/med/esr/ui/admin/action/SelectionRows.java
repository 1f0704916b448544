package gov.va.med.esr.ui.admin.action;

import gov.va.med.esr.common.model.security.UserCapability;
import gov.va.med.esr.ui.common.util.DateUtils;
import gov.va.med.fw.model.AbstractKeyedEntity;
import gov.va.med.fw.model.lookup.Lookup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The rows of a part of a user, role or capability set form that lists roles, capability sets or
 * capabilities with a check box each: the entities shown, and per row the key (entity id, or code
 * of a capability), whether it is checked, and the active and inactive dates (of a user's
 * capability). The page sends the keys, check boxes and dates back by row index.
 */
final class SelectionRows implements Serializable
{
    private static final long serialVersionUID = 4424719733263637497L;

    /**
     * The five lists run in parallel: fill gives each one entry per entity, and the setters write
     * only below items.size().
     */
    final List items = new ArrayList();
    final List keys = new ArrayList();
    final List inds = new ArrayList();
    final List activeDates = new ArrayList();
    final List inactiveDates = new ArrayList();

    /**
     * Makes a row of each entity, checked or not.
     */
    void fill(Collection entities, boolean checked)
    {
        items.clear();
        keys.clear();
        inds.clear();
        activeDates.clear();
        inactiveDates.clear();
        for (Iterator i = entities == null ? Collections.EMPTY_LIST.iterator() : entities.iterator(); i.hasNext();)
        {
            Object entity = i.next();
            items.add(entity);
            inds.add(Boolean.valueOf(checked));
            if (entity instanceof UserCapability)
            {
                UserCapability capability = (UserCapability)entity;
                // A user capability is keyed by its capability's code, null if it has none, and
                // carries its dates formatted as text.
                keys.add(capability.getCapability() == null ? null : capability.getCapability().getCode());
                activeDates.add(DateUtils.format(capability.getActiveDate(), null));
                inactiveDates.add(DateUtils.format(capability.getInactiveDate(), null));
            }
            else
            {
                // Any other entity must be a Lookup, keyed by code, or an AbstractKeyedEntity,
                // keyed by id; anything else fails the cast.
                keys.add(entity instanceof Lookup ? ((Lookup)entity).getCode()
                    : ((AbstractKeyedEntity)entity).getEntityKey().getKeyValueAsString());
                activeDates.add(null);
                inactiveDates.add(null);
            }
        }
    }

    /**
     * Unchecks every row, before the request checks the boxes it sends.
     */
    void uncheck()
    {
        // Only the boxes change; keys and dates stay as filled.
        Collections.fill(inds, Boolean.FALSE);
    }

    String key(int index) { return (String)get(keys, index); }
    /**
     * Writes past the rows filled are dropped, so the page cannot add rows; reads past them give
     * null.
     */
    void key(int index, String key) { if (index < items.size()) set(keys, index, key); }

    Boolean ind(int index) { return (Boolean)get(inds, index); }
    void ind(int index, Boolean ind) { if (index < items.size()) set(inds, index, ind); }

    String activeDate(int index) { return (String)get(activeDates, index); }
    void activeDate(int index, String date) { if (index < items.size()) set(activeDates, index, date); }

    String inactiveDate(int index) { return (String)get(inactiveDates, index); }
    void inactiveDate(int index, String date) { if (index < items.size()) set(inactiveDates, index, date); }

    private static Object get(List list, int index)
    {
        return index < list.size() ? list.get(index) : null;
    }

    private static void set(List list, int index, Object value)
    {
        // Pads with nulls up to the index, so list.set does not throw.
        while (list.size() <= index)
        {
            list.add(null);
        }
        list.set(index, value);
    }
}
