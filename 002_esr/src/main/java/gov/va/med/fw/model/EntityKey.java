package gov.va.med.fw.model;

import java.io.Serializable;

/**
 * Identifies one persistent entity: the class it belongs to, its identifier and, when the
 * version is to be checked, the version it was read with.
 */
public interface EntityKey extends Serializable {

    /**
     * The identifier value, in practice a BigDecimal.
     */
    Serializable getKeyValue();

    /**
     * The identifier as text, or null when there is no identifier.
     */
    String getKeyValueAsString();

    /**
     * The class of the entity this key names.
     */
    Class getEntityClass();

    /**
     * The version the entity was read with, or null when no version check is wanted.
     */
    Integer getVersion();
}
