/*
 * Holds a name and the set of EEServiceUserRequest links for one user. addRequest and
 * removeRequest keep the set in step with each link's back-reference, and getRequests gives a
 * read-only live view.
 */
package gov.va.med.esr.common.model.security;

import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * An outside user of the E&E service and the requests it may make.
 */
public class EEServiceUser extends AbstractKeyedEntity {

    private static final long serialVersionUID = 1106447123224794053L;

    private String name = null;
    private Set internalRequests = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Created empty on first use, so the view and the add and remove methods never meet null.
     */
    private Set getInternalRequests() {
        if (internalRequests == null) {
            internalRequests = new HashSet();
        }
        return internalRequests;
    }

    private void setInternalRequests(Set requests) {
        this.internalRequests = requests;
    }

    public Set getRequests() {
        return Collections.unmodifiableSet(getInternalRequests());
    }

    /**
     * Null is rejected with IllegalArgumentException before the set changes; the link's user is
     * set even when an equal link is already held.
     */
    public void addRequest(EEServiceUserRequest request) {
        Validate.notNull(request, "Null request specified.");
        getInternalRequests().add(request);
        request.setEeServiceUser(this);
    }

    /**
     * The link's user is cleared whether or not the link was in the set.
     */
    public void removeRequest(EEServiceUserRequest request) {
        Validate.notNull(request, "Null request specified.");
        getInternalRequests().remove(request);
        request.setEeServiceUser(null);
    }
}
