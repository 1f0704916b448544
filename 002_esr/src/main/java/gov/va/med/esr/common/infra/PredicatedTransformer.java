/*
 * Runs a wrapped transformer behind a predicate. getInstance checks both parts and builds the
 * wrapper. Each transform call asks the predicate first, so the transformer's result and any side
 * effects happen only for inputs the predicate accepts.
 */
package gov.va.med.esr.common.infra;

import java.io.Serializable;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.Transformer;

/**
 * Applies a transformer only to the inputs a predicate accepts; other inputs pass unchanged.
 */
public class PredicatedTransformer implements Transformer, Serializable {

    private static final long serialVersionUID = 4110512716245396745L;

    private final Transformer transformer;

    private final Predicate predicate;

    public static Transformer getInstance(Transformer transformer, Predicate predicate) {
        // Both parts are checked here because transform calls them without null checks, and the
        // private constructor means every instance passes through this check.
        if (transformer == null || predicate == null)
            throw new IllegalArgumentException("Transformer and predicate must not be null");
        return new PredicatedTransformer(transformer, predicate);
    }

    private PredicatedTransformer(Transformer transformer, Predicate predicate) {
        this.transformer = transformer;
        this.predicate = predicate;
    }

    public Object transform(Object input) {
        return predicate.evaluate(input) ? transformer.transform(input) : input;
    }
}
