/*
 * Stores the class, identifier and version exactly as passed; any String-to-BigDecimal conversion
 * happens in EntityKeyFactory before construction. disableVersionCheck cannot be undone. It hides
 * the version only from getVersion; toString still prints the stored value.
 */
package gov.va.med.fw.model;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * The plain entity key: class, identifier and optional version. Two keys are equal when their
 * classes are related and their identifiers are equal (numbers compared by value, so 1 and 1.0
 * match); the version takes no part.
 */
public class EntityKeyImpl implements EntityKey {

    private static final long serialVersionUID = -2317810658102475612L;

    private Serializable keyValue;

    private Integer version;

    private Class entityClass;

    private boolean versionCheckDisabled = false;

    public EntityKeyImpl(Serializable keyValue, Integer version, Class entityClass) {
        this.keyValue = keyValue;
        this.version = version;
        this.entityClass = entityClass;
    }

    public Serializable getKeyValue() {
        return keyValue;
    }

    public String getKeyValueAsString() {
        if (keyValue == null)
            return null;
        // toPlainString avoids exponent form, so a BigDecimal of 1E+3 gives "1000" rather than
        // "1E+3".
        return (keyValue instanceof BigDecimal) ? ((BigDecimal) keyValue).toPlainString() : keyValue.toString();
    }

    public Class getEntityClass() {
        return entityClass;
    }

    /**
     * Null once the version check has been disabled.
     */
    public Integer getVersion() {
        return versionCheckDisabled ? null : version;
    }

    public void disableVersionCheck() {
        this.versionCheckDisabled = true;
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof EntityKey))
            return false;
        EntityKey that = (EntityKey) o;
        Class other = that.getEntityClass();
        // The classes need only be related in one direction or the other, so a superclass key can
        // equal a subclass key. A null class on either side skips this check.
        if (entityClass != null && other != null && !entityClass.isAssignableFrom(other)
                && !other.isAssignableFrom(entityClass))
            return false;
        return valuesEqual(keyValue, that.getKeyValue());
    }

    public int hashCode() {
        if (keyValue instanceof BigDecimal)
            return ((BigDecimal) keyValue).stripTrailingZeros().hashCode();
        return keyValue == null ? 0 : keyValue.hashCode();
    }

    static boolean valuesEqual(Object a, Object b) {
        // Two nulls are equal; a null never equals a value.
        if (a == null || b == null)
            return a == b;
        if (a instanceof BigDecimal && b instanceof BigDecimal)
            return ((BigDecimal) a).compareTo((BigDecimal) b) == 0;
        // Values of mixed types fall through to equals, so a BigDecimal 1 and an Integer 1 are not
        // equal.
        return a.equals(b);
    }

    public String toString() {
        return new ToStringBuilder(this).append("entityClass", entityClass == null ? null : entityClass.getName())
                .append("keyValue", keyValue).append("version", version).toString();
    }
}
