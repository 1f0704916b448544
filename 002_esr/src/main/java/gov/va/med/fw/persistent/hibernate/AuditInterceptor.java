package gov.va.med.fw.persistent.hibernate;

import gov.va.med.fw.model.AbstractVersionedEntity;
import gov.va.med.fw.security.SecurityContextHelper;

import java.io.Serializable;
import java.util.Date;

import org.hibernate.EmptyInterceptor;
import org.hibernate.type.Type;

/**
 * Stamps who created and last changed a versioned entity, and when, as Hibernate writes it: the
 * user signed on to the current thread (the anonymous process user for batch and messaging work).
 * A time or user the caller set itself is kept.
 */
public class AuditInterceptor extends EmptyInterceptor
{
    private static final long serialVersionUID = -2740917458306113392L;

    public boolean onSave(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types)
    {
        // On insert both stamps are set, each only when the caller left its time empty.
        boolean created = stamp(entity, state, null, propertyNames, "createdOn", "createdBy");
        // A true result tells Hibernate that the state array changed and must be written.
        return stamp(entity, state, null, propertyNames, "modifiedOn", "modifiedBy") | created;
    }

    public boolean onFlushDirty(Object entity, Serializable id, Object[] currentState, Object[] previousState,
            String[] propertyNames, Type[] types)
    {
        // With no loaded state, the copy makes the time look unchanged, so the modified time is
        // always restamped.
        return stamp(entity, currentState, previousState != null ? previousState : currentState.clone(),
                propertyNames, "modifiedOn", "modifiedBy");
    }

    /**
     * Sets the time and user properties unless the caller set the time itself: on an insert a
     * time left empty, on an update a time left as it was loaded.
     */
    private boolean stamp(Object entity, Object[] state, Object[] previousState, String[] propertyNames,
            String timeName, String userName)
    {
        if (!(entity instanceof AbstractVersionedEntity))
        {
            return false;
        }
        int time = indexOf(propertyNames, timeName);
        int user = indexOf(propertyNames, userName);
        // The value read from the database. It is null on insert.
        Object loaded = previousState == null || time < 0 ? null : previousState[time];
        // Skips when the mapping lacks the property or the caller set the time: non-null on
        // insert, or different from the loaded value on update.
        if (time < 0 || (state[time] != null && (previousState == null || !state[time].equals(loaded))))
        {
            return false;
        }
        state[time] = new Date();
        // With no signed-on user, the time is still stamped and the user is left as it was.
        if (user >= 0 && SecurityContextHelper.getCurrentUser() != null)
        {
            state[user] = SecurityContextHelper.getCurrentUser();
        }
        return true;
    }

    private static int indexOf(String[] names, String name)
    {
        for (int i = 0; i < names.length; i++)
        {
            if (name.equals(names[i]))
            {
                return i;
            }
        }
        // -1 means the mapping has no property of that name.
        return -1;
    }
}
