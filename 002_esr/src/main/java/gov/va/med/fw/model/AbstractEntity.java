package gov.va.med.fw.model;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import gov.va.med.fw.model.lookup.Lookup;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Base of every model object. toString lists the fields that subclasses add in buildToString.
 */
public abstract class AbstractEntity implements Serializable {

    private static final long serialVersionUID = -6322914315426932186L;

    protected AbstractEntity() {
        super();
    }

    /**
     * Hook for subclasses: append their fields to the builder.
     */
    protected void buildToString(ToStringBuilder builder) {
    }

    public String toString() {
        ToStringBuilder builder = new ToStringBuilder(this);
        buildToString(builder);
        return builder.toString();
    }

    /**
     * True when both entities are null, or are of the same class and hold the same domain values:
     * the fields the entity classes declare (the framework base classes' identity, version and
     * audit fields are left out, and so are the fields the entity names in getNonDomainFieldNames).
     * Child collections and links to other keyed entities (owners, children) are not compared;
     * lookups are compared with equals, dates by their time.
     */
    public static boolean matchesDomainValues(Object a, Object b) {
        // Two nulls match; one null against a value does not.
        if (a == null || b == null)
            return a == b;
        if (a == b)
            return true;
        // The exact classes must agree, so a subclass instance never matches a superclass
        // instance.
        if (!a.getClass().equals(b.getClass()))
            return false;
        // The skipped names come from a alone and apply to every class in its hierarchy.
        Set skipped = (a instanceof AbstractEntity) ? ((AbstractEntity) a).getNonDomainFieldNames() : Collections.EMPTY_SET;
        // Walks up from the concrete class and stops at the first class in the framework model
        // package, so fields declared there are never compared.
        for (Class c = a.getClass(); c != null && !c.getName().startsWith("gov.va.med.fw.model.")
                && c != Object.class; c = c.getSuperclass()) {
            Field[] fields = c.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                Field f = fields[i];
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || skipped.contains(f.getName()))
                    continue;
                // Collections and maps are left out whatever they contain.
                if (Collection.class.isAssignableFrom(f.getType()) || Map.class.isAssignableFrom(f.getType()))
                    continue;
                try {
                    f.setAccessible(true);
                    if (!valueMatches(f.get(a), f.get(b)))
                        return false;
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot read field " + f.getName() + ": " + e.getMessage());
                }
            }
        }
        return true;
    }

    /**
     * Names of fields that record how the entity was last changed or checked rather than what it
     * holds; matchesDomainValues leaves them out. None by default.
     */
    protected Set getNonDomainFieldNames() {
        return Collections.EMPTY_SET;
    }

    private static boolean valueMatches(Object x, Object y) {
        // A keyed entity that is not a lookup, on either side, counts as a match, even against
        // null.
        if ((x instanceof AbstractKeyedEntity && !(x instanceof Lookup))
                || (y instanceof AbstractKeyedEntity && !(y instanceof Lookup)))
            return true;
        if (x == null || y == null)
            return x == y;
        // Dates compare by millisecond time, so a Date and a Timestamp of the same instant match.
        if (x instanceof Date && y instanceof Date)
            return ((Date) x).getTime() == ((Date) y).getTime();
        return EntityKeyImpl.valuesEqual(x, y);
    }
}
