/*
 * A keyed entity that holds a role's name and description. It defines no equals or hashCode of its
 * own, so comparison is whatever AbstractKeyedEntity provides.
 */
package gov.va.med.fw.model;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A security role, found by its name.
 */
public class RolePrincipalImpl extends AbstractKeyedEntity {

    private static final long serialVersionUID = -1429035411622870396L;

    private String name = null;

    private String description = null;

    public RolePrincipalImpl() {
        super();
    }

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

    /**
     * Only the name goes into the text, ahead of whatever the superclass appends; the description
     * is left out.
     */
    protected void buildToString(ToStringBuilder builder) {
        builder.append("name", name);
        super.buildToString(builder);
    }
}
