/*
 * Carries only the name and description of a service request, without its set of fields;
 * EEServiceUserRequest points at this type rather than at the full request.
 */
package gov.va.med.esr.common.model.security;

import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * The name and description of an E&E service request, for lists.
 */
public class EEServiceRequestLite extends AbstractKeyedEntity {

    private static final long serialVersionUID = 117978541665903851L;

    private String name = null;
    private String description = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
