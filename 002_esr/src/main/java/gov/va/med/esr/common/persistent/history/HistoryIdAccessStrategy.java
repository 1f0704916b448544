package gov.va.med.esr.common.persistent.history;

import org.hibernate.property.access.internal.PropertyAccessStrategyFieldImpl;
import org.hibernate.property.access.spi.PropertyAccess;
import org.hibernate.property.access.spi.PropertyAccessStrategy;

/**
 * Property access for the history mappings: the property <code>id</code> of a history entity (the key
 * of the live record the history row belongs to, column ID) is stored in the entity's
 * <code>identifier</code> field, because the identifier of a history entity is its HISTORY_ID.
 * HistoryDAOImpl queries history rows by <code>obj.id</code>.
 */
public class HistoryIdAccessStrategy implements PropertyAccessStrategy {

    /** The field of AbstractKeyedEntity that holds the key of the live record. */
    private static final String IDENTIFIER_FIELD = "identifier";

    /**
     * Whatever property name is asked for, access always goes to the identifier field. Every
     * property mapped with this strategy therefore reads and writes that one field.
     */
    public PropertyAccess buildPropertyAccess(Class containerJavaType, String propertyName) {
        return PropertyAccessStrategyFieldImpl.INSTANCE.buildPropertyAccess(containerJavaType, IDENTIFIER_FIELD);
    }
}
