package gov.va.med.fw.model;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.lang.SerializationUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A versioned entity with an identifier, reachable through its entity key. Subclasses choose the
 * key class through getEntityKeyClass; a key class other than the plain one needs a public
 * constructor taking (Serializable identifier, Integer version).
 */
public abstract class AbstractKeyedEntity extends AbstractVersionedEntity implements Cloneable {

    private static final long serialVersionUID = -4504315146591066372L;

    private Serializable identifier = null;

    /**
     * Transient, so a deserialized or cloned entity starts without a logger and getLogger makes a
     * new one.
     */
    private transient Log logger = null;

    protected AbstractKeyedEntity() {
        super();
    }

    public Serializable getIdentifier() {
        return identifier;
    }

    protected void setIdentifier(Serializable identifier) {
        this.identifier = identifier;
    }

    /**
     * The key of this entity, or null while it has no identifier.
     */
    public EntityKey getEntityKey() {
        // An entity with no identifier yet has no key.
        if (identifier == null)
            return null;
        Class keyClass = getEntityKeyClass();
        // The plain key is given the concrete class along with identifier and version.
        if (keyClass == null)
            return EntityKeyFactory.createEntityKey(identifier, getVersion(), getClass());
        try {
            // Found by the exact signature (Serializable, Integer); a constructor declared with
            // narrower parameter types is not found.
            return (EntityKey) keyClass.getConstructor(new Class[] { Serializable.class, Integer.class })
                    .newInstance(new Object[] { identifier, getVersion() });
        } catch (Exception e) {
            // Any reflection failure, including a missing constructor, becomes an
            // IllegalStateException.
            throw new IllegalStateException("Cannot create entity key " + keyClass.getName() + ": " + e);
        }
    }

    /**
     * The key class for this entity; null gives the plain key.
     */
    protected Class getEntityKeyClass() {
        return null;
    }

    protected Log getLogger() {
        if (logger == null)
            logger = LogFactory.getLog(getClass());
        return logger;
    }

    /**
     * A deep copy of this entity and everything it reaches, made by serialization (commons-lang's
     * SerializationException where something it reaches can't be serialized).
     */
    public Object clone() {
        // Everything reachable must be Serializable; transient fields such as the logger come back
        // null in the copy.
        return SerializationUtils.clone(this);
    }

    /**
     * Refuses to move an owned entity from one owner to another: a new owner may replace none,
     * and null may clear an owner, but one owner may not be swapped for a different one (the
     * same persistent owner loaded twice counts as the same).
     */
    protected void validateOwner(Object currentOwner, Object newOwner) {
        // Setting a first owner, clearing the owner, or setting an equal owner again is allowed.
        if (currentOwner == null || newOwner == null || currentOwner == newOwner || currentOwner.equals(newOwner))
            return;
        if (currentOwner instanceof AbstractKeyedEntity && newOwner instanceof AbstractKeyedEntity) {
            Serializable id = ((AbstractKeyedEntity) currentOwner).getIdentifier();
            // Owners with equal non-null identifiers count as one, so two loaded copies of one
            // owner are accepted; owners without an identifier must be equal.
            if (id != null && EntityKeyImpl.valuesEqual(id, ((AbstractKeyedEntity) newOwner).getIdentifier()))
                return;
        }
        throw new IllegalArgumentException("Entity " + getClass().getName() + " already belongs to another owner");
    }

    /**
     * The first entity of the collection whose key equals the given key, or null.
     */
    public static AbstractKeyedEntity getEntityByEntityKey(Collection entities, EntityKey identifier) {
        return findByEntityKey(entities, identifier, false);
    }

    /**
     * Removes and returns the first entity of the collection whose key equals the given key; null
     * when there is none.
     */
    public static AbstractKeyedEntity removeEntityByEntityKey(Collection entities, EntityKey identifier) {
        return findByEntityKey(entities, identifier, true);
    }

    private static AbstractKeyedEntity findByEntityKey(Collection entities, EntityKey identifier, boolean remove) {
        // A null collection or key finds nothing.
        if (entities == null || identifier == null)
            return null;
        for (Iterator i = entities.iterator(); i.hasNext();) {
            Object o = i.next();
            // Elements that are not keyed entities are passed over.
            if (o instanceof AbstractKeyedEntity) {
                AbstractKeyedEntity entity = (AbstractKeyedEntity) o;
                // Only the identifier is compared with the key value; the entity's class and
                // version play no part.
                if (entity.getIdentifier() != null
                        && EntityKeyImpl.valuesEqual(entity.getIdentifier(), identifier.getKeyValue())) {
                    if (remove)
                        i.remove();
                    return entity;
                }
            }
        }
        return null;
    }

    protected void buildToString(ToStringBuilder builder) {
        builder.append("identifier", identifier);
        // The identifier is appended before the superclass's fields.
        super.buildToString(builder);
    }
}
