package gov.va.med.esr.service.external;

import java.io.Serializable;

/**
 * Builds the handbook documents that external systems get. The person service bean holds one;
 * no operation of it is called.
 */
public interface ExternalHandBookFactory extends Serializable {
}
