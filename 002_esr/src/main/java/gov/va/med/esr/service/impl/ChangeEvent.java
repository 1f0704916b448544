package gov.va.med.esr.service.impl;

import gov.va.med.fw.model.EntityKey;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A time at which an entity (known by its key) changed. Events order by time; the history of an
 * entity is read as of such a time. The previous event, when set, names the version to show as
 * the one before.
 */
public class ChangeEvent implements Comparable, Serializable {

    private static final long serialVersionUID = 3904406216254812738L;

    private final Date timeStamp;
    private final EntityKey entityKey;
    /**
     * Not compared, hashed or printed, so two events that differ only here are equal.
     */
    private ChangeEvent prevousChangeEvent = null;

    public ChangeEvent(Date timeStamp, EntityKey entityKey) {
        this.timeStamp = timeStamp;
        this.entityKey = entityKey;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    public EntityKey getEntityKey() {
        return entityKey;
    }

    public ChangeEvent getPrevousChangeEvent() {
        return prevousChangeEvent;
    }

    public void setPrevousChangeEvent(ChangeEvent prevousChangeEvent) {
        this.prevousChangeEvent = prevousChangeEvent;
    }

    /**
     * By time; events without a time come first.
     */
    public int compareTo(Object o) {
        Date other = ((ChangeEvent) o).timeStamp;
        if (timeStamp == null || other == null) {
            // Two missing times compare equal. A missing time sorts before any present one, so
            // getTime is never called on null.
            return timeStamp == other ? 0 : (timeStamp == null ? -1 : 1);
        }
        return Long.compare(timeStamp.getTime(), other.getTime());
    }

    public boolean equals(Object o) {
        if (!(o instanceof ChangeEvent) || o.getClass() != getClass()) {
            return false;
        }
        ChangeEvent that = (ChangeEvent) o;
        // Equal only with the same time and the same key. The class check keeps a subclass
        // instance unequal to this class.
        return compareTo(that) == 0 && (entityKey == null ? that.entityKey == null : entityKey.equals(that.entityKey));
    }

    public int hashCode() {
        // Hashes the time alone. Equal events always share a hash, and events of different keys at
        // one time collide but stay unequal.
        return timeStamp == null ? 0 : Long.valueOf(timeStamp.getTime()).hashCode();
    }

    public String toString() {
        return new ToStringBuilder(this).append("timeStamp", timeStamp).append("entityKey", entityKey).toString();
    }
}
