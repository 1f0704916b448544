/*
 * Holds a service user's account fields for a Struts page, plus two views of service requests.
 * requestList turns domain request summaries into ServiceRequestForm rows, and selectedRequestMap
 * maps the user's assigned request keys to their names. Setters store values without validation.
 * clearForm sets every field back to null or false, the same defaults a new instance starts with.
 */
package gov.va.med.esr.ui.admin.action;

import gov.va.med.esr.common.model.security.EEServiceRequestLite;
import gov.va.med.esr.common.model.security.EEServiceUserRequest;
import gov.va.med.fw.ui.struts.AbstractForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Action form representation of a ServiceUser.
 * 
 *
 */

public class ServiceUserForm extends AbstractForm {
	private static final long serialVersionUID = -5228491987784580237L;

	private String userId;
	private String userName;
	private String password;
	private String contactName;
	private String contactPhone;
	private boolean active;
	/**
	 * Holds whatever value the page posts to signal a password change request; the form itself
	 * does not interpret it.
	 */
	private String changePassword;
	/**
	 * Ids chosen on the page, kept apart from selectedRequestMap, which is filled from the user's
	 * stored requests.
	 */
	private String []selectedRequests = null;
	private List requestList;
    private Map selectedRequestMap;
	
	public boolean isActive() {
		return active;
	}

	public void setActive(final boolean activeIn) {
		active = activeIn;
	}

    public String getContactName() {
        return contactName;
    }

    public void setContactName(final String contactNameIn) {
        this.contactName = contactNameIn;
    }    
	
    public String getUserId() {
		return userId;
	}

	public void setUserId(final String userIdIn) {
		userId = userIdIn;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(final String passwordIn) {
		password = passwordIn;
	}

	public String getContactPhone() {
		return contactPhone;
	}
	
	public void setContactPhone(final String phone) {
		contactPhone = phone;
	}
	
 	public String getUserName() {
		return userName;
	}

	public void setUserName(final String userNameIn) {
		userName = userNameIn;
	}	
	
	public String getChangePassword() {
		return changePassword;
	}

	public void setChangePassword(final String changePasswordIn) {
		/* Set the Change Password field to the value
		 * indicating a password change has been requested.
		 */
		changePassword = changePasswordIn;
	}
	
	public List getRequestList() {
		return requestList;
	}

	/**
	 * Always replaces requestList with a new list, so a null input leaves it empty rather than
	 * null. Each element must be an EEServiceRequestLite or the cast fails, and its entity key
	 * becomes the row's string request id. For example, two summaries yield two ServiceRequestForm
	 * rows in the same order.
	 */
	public void setRequestList(final List requestListIn) {
        
        requestList = new ArrayList();
		for (int i=0; (requestListIn != null && i< requestListIn.size() ); i++){
            EEServiceRequestLite reqlite = (EEServiceRequestLite)requestListIn.get(i);
            ServiceRequestForm serviceRequestForm = new ServiceRequestForm();
            serviceRequestForm.setRequestId(reqlite.getEntityKey().getKeyValueAsString());
            serviceRequestForm.setName(reqlite.getName());
            serviceRequestForm.setDescription(reqlite.getDescription());
            requestList.add(serviceRequestForm);
                
        }
		
	}
    
    public void clearForm() {
        userId = null;
        userName = null;
        password = null;
        contactName = null;
        contactPhone = null;
        active = false;
        requestList = null;
        changePassword = null;
        selectedRequestMap = null;
        selectedRequests = null;
    }
	
	public Map getSelectedRequestMap() {
		return selectedRequestMap;
	}

	public void setSelectedRequestMap(final Map selectedRequestMapIn){
		selectedRequestMap = selectedRequestMapIn;
	}
    
    /**
     * Builds the map from the user's request links, keyed by request key string with the request
     * name as value. A null or empty set leaves the current map unchanged rather than clearing it,
     * and a duplicate key keeps the last name put.
     */
    public void setSelectedRequestMap(final Set requests){
        if (requests != null && requests.size() > 0 ) {
        
            selectedRequestMap = new HashMap();
            Iterator reqitr = requests.iterator();
            EEServiceUserRequest req = null;
            while(reqitr.hasNext()){
                req = (EEServiceUserRequest)reqitr.next();
                
                selectedRequestMap.put(req.getEeServiceRequestLite().getEntityKey().getKeyValueAsString(), req.getEeServiceRequestLite().getName());
            }
        }
    }

	
	public String[] getSelectedRequests() {
		return selectedRequests;
	}

	public void setSelectedRequests(final String[] selectedRequestsIn) {
		selectedRequests = selectedRequestsIn;
	}

}
