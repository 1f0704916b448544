package gov.va.med.fw.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Creates entity keys for entity classes from identifier values.
 */
public class EntityKeyFactory {

    /**
     * Key without a version. A numeric String identifier is turned into a BigDecimal, the type
     * the entities' identifiers have.
     */
    public static EntityKey createEntityKey(Serializable keyValue, Class entityClass) {
        return createEntityKey(keyValue, null, entityClass);
    }

    public static EntityKey createEntityKey(Serializable keyValue, Integer version, Class entityClass) {
        // Only plain decimal text is converted. For example " -3.50 " becomes the BigDecimal
        // -3.50, while "1e3" or "A12" stay strings.
        if (keyValue instanceof String && ((String) keyValue).trim().matches("-?\\d+(\\.\\d+)?"))
            keyValue = new BigDecimal(((String) keyValue).trim());
        return new EntityKeyImpl(keyValue, version, entityClass);
    }
}
