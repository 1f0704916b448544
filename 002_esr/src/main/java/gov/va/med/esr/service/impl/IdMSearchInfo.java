package gov.va.med.esr.service.impl;

import java.io.Serializable;

/**
 * What the identity management (MVI) search told of a person being added: the search's match
 * type, given to PersonService.addPersonExplicit.
 */
public class IdMSearchInfo implements Serializable {

    /**
     * Kept when the object is serialized; its value is unchanged, so existing serialized forms
     * still read back.
     */
    private static final long serialVersionUID = 1638620468925187330L;

    /**
     * Zero until it is set. The setter stores any value as given and checks no range.
     */
    private int idmMatchType;

    public int getIdmMatchType() {
        return idmMatchType;
    }

    public void setIdmMatchType(int idmMatchType) {
        this.idmMatchType = idmMatchType;
    }
}
