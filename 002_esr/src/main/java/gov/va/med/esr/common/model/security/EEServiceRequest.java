/*
 * Holds a name, a description and a set of fields for one service request, with plain getters and
 * setters and no checks.
 */
package gov.va.med.esr.common.model.security;

import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Set;

/**
 * A request the E&E service offers to outside users, with the fields it returns.
 */
public class EEServiceRequest extends AbstractKeyedEntity {

    private static final long serialVersionUID = -191722372031331514L;

    private String name = null;
    private String description = null;
    private Set fields = null;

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

    public Set getFields() {
        return fields;
    }

    /**
     * The set is stored and returned as the same object, not copied, so changes a caller makes to
     * it show in this request; it is null until set.
     */
    public void setFields(Set fields) {
        this.fields = fields;
    }
}
