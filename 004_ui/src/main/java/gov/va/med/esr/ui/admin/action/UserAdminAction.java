package gov.va.med.esr.ui.admin.action;

import gov.va.med.esr.common.model.lookup.Capability;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.security.ESRUserPrincipalImpl;
import gov.va.med.esr.ui.common.action.AbstractAction;
import gov.va.med.fw.security.InvalidPasswordException;
import gov.va.med.fw.security.PasswordChangeNotAllowedException;
import gov.va.med.fw.security.SecurityContext;
import gov.va.med.fw.security.SecurityContextHelper;
import gov.va.med.fw.service.MultipleRecordsFoundException;
import gov.va.med.fw.service.ServiceOptimisticLockException;
import gov.va.med.fw.util.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UserAdminAction extends AbstractAction {

    public static final String ADD_USER_ACCOUNT = "addUserAccount";
    public static final String EDIT_USER_ACCOUNT = "editUserAccount";
    public static final String VIEW_USER_ACCOUNT = "viewUserAccount";
    public static final String SEARCH_USER_ACCOUNT = "searchUserAccount";
    public static final String USER_ACCOUNT = "userAccount";
    public static final String MSG_NO_PERMISSION_TO_ADD_USER = "error.noPermissionAddUser";
    public static final String MSG_NO_PERMISSION_TO_EDIT_USER = "error.noPermissionEditUser";
    public static final String MSG_USER_ACCOUNT_ADDED = "message.userAccountAdded";
    public static final String MSG_CONST_INAVLID_USERID = "error.invalidUserId";
    public static final String MSG_CONST_MULTIPLE_LDAP_RECORDS_FOUND = "error.multipleRecordsFound";
    public static final String MSG_ACCT_DISABLED ="error.acctDisabled"; 
    public static final String FLD_CONST_USERID = "name";
    public static final String LABEL_KEY_USERID = "label.userid";
    public static final String MSG_ACCT_NOT_DISABLED = "error.acctNotDisabled";
        

    private boolean isDataClean = true;

    
    /**
     * User clicks on the User Administration link from the main menu
     * @return ActionForward
     */
    public ActionForward display( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response )
        throws Exception
    {

        return mapping.findForward( SEARCH_USER_ACCOUNT );
    }
    
    /**
     * User clicks on the "Select User" button
     */
    public ActionForward selectUser( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response )
        throws Exception
    {
        return searchImpl( mapping, form, request, response, false);
    }

    /**
     * User clicks on the "Search" button
     * @return ActionForward
     */
    public ActionForward search( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response )
        throws Exception
    {
        return searchImpl( mapping, form, request, response, true);
    }

    /**
     * Looks up the user and forwards to the view, edit or add page
     * @return ActionForward
     */
    protected ActionForward searchImpl( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response,
        boolean performLdapCheck )
        throws Exception
    {
        // Both session entities are cleared before any lookup, so a failed or view-only search
        // leaves no earlier user in the session for updateUser to save.
        ActionForward forward = null;
        UserForm userForm = (UserForm) form;

        // clear the session data
        setPristineEntity( request, null );
        setUpdatedEntity( request, null );
        
        String userName = userForm.getName();
        
        if( StringUtils.isEmpty( userName ) ) {
            addActionMessageForField( request, "errors.required", getMessage( request, LABEL_KEY_USERID ), FLD_CONST_USERID );
            return mapping.getInputForward();
        }

        ESRUserPrincipalImpl userPrincipal = null;
        
        // This lookup sits outside the try below, so a MultipleRecordsFoundException thrown here
        // is not turned into a field message.
        userPrincipal = getUserAdminService().getUserByName( userName );
        
        // array of permissions of which the user must have at least one in order to be able to view a user account 
        String[] viewPermissions = new String[]{
            Capability.ADD_NEW_USER.getName(),
            Capability.EDIT_USER_ACCOUNT.getName(),
            Capability.ADD_LOCAL_USER.getName(),
            Capability.EDIT_LOCAL_USER.getName(),
            Capability.VIEW_USER_ACCOUNTS.getName() };
        
        // array of permissions of which the user must have at least one in order to be able to add or edit user accounts that are not in their facility
        String[] addPermissions = new String[]{
            Capability.ADD_NEW_USER.getName(),
            Capability.EDIT_USER_ACCOUNT.getName() };
  
        // array of permissions of which the user must have at least one in order to be able to add or edit user accounts within their facility
        String[] addLocalUserPermissions = new String[]{
            Capability.ADD_LOCAL_USER.getName(),
            Capability.EDIT_LOCAL_USER.getName() };

        // array of permissions that the user must have at least one of in order edit a user
        String[] administratorPermissions= new String[]{
            Capability.LOCAL_ADMINISTRATOR.getName(),
            Capability.ADMINISTRATOR.getName() };
        
        try {
        
        if( userPrincipal != null ) {

            //this code handles cases when the user exists in eMPLOY and in LDAP
            boolean validNetworkId = true;
            // Only the Search button checks the network ID against LDAP; Select User skips the
            // check and treats the ID as valid.
            if( performLdapCheck ) {
                validNetworkId = getUserAdminService().isValidNetworkId( userName );
            }
            if( validNetworkId ) {

                // If the user does not have the edit user account permission
                // check to see if they have the edit local user permission and, if so, check to see if
                // the user is local.
                if( !isPermissionGranted( Capability.EDIT_USER_ACCOUNT.getName() ) &&
                    !(isPermissionGranted( Capability.EDIT_LOCAL_USER.getName() ) && isAllowedtoEdit( userPrincipal ) ) ) {
                    
                	if (isAnyPermissionGranted(viewPermissions)) {
                    // Set user values into action form
                    conversionService.convert( userPrincipal, form );
                    return mapping.findForward( VIEW_USER_ACCOUNT );
                	} else {
                    	addActionMessage( request, MSG_NO_PERMISSION_TO_EDIT_USER );
                    	return mapping.getInputForward();
                	}
                }
                
              
                // Set user values into action form
                conversionService.convert( userPrincipal, form );
                
                // The pristine user principal is stored in the session.
                setPristineEntity( request, userPrincipal );
                // Only this branch stores a pristine entity, and updateUser depends on it being
                // there.
                setUpdatedEntity( request, null );

                forward = mapping.findForward( EDIT_USER_ACCOUNT );
            }
            else {
                
                // user is disabled in LDAP
                // disable the EMPLOY account if needed
                
                if( isPermissionGranted( Capability.DISABLE_USER_ACCOUNT.getName() ) ) {
                    // The ID did not pass the LDAP check, so the local account is marked inactive
                    // as of now and saved at once, during a search.
                    userPrincipal.setInActiveDate( new Date() );
                    getUserAdminService().updateUserAccount( userPrincipal );
                    addActionMessageForField( request, MSG_ACCT_DISABLED, FLD_CONST_USERID );
                }
                else {
                    addActionMessageForField( request, MSG_ACCT_NOT_DISABLED, FLD_CONST_USERID );
                }
                forward = mapping.getInputForward();
            }

        }
        else {
            
            // The user has no local account, so the details come from LDAP and the add page is
            // shown.
            userPrincipal = getUserAdminService().getLDAPUserInfo( userName );

            if( userPrincipal != null ) {

                // if user does not have the add user capability or add local user capability
                if( !isAnyPermissionGranted( addPermissions ) &&
                		!isAnyPermissionGranted( addLocalUserPermissions ) ) {
                    addActionMessage( request, MSG_NO_PERMISSION_TO_ADD_USER );
                    forward = mapping.getInputForward();
                }
                else {           
                    // Set user values into action form
                    conversionService.convert( userPrincipal, form );
                    // if the user does not have the "add user" capability
                    if(!isAnyPermissionGranted( addPermissions ) ){
                        // Determine if the user has the Create Local User capability. If the user is
                        // a Local User Administrator, then set the default to be the facility associated
                        // with the admin.
                        ESRUserPrincipalImpl currentUser = (ESRUserPrincipalImpl) this.getLoggedInUser();
                        VAFacility facility = currentUser.getFacility();
                        if( facility != null ){
                        ((UserForm)form).setFacility(facility.getCode());
                        }
                    }
                    forward = mapping.findForward( ADD_USER_ACCOUNT );
                }
            }
            else {
                addActionMessageForField( request, MSG_CONST_INAVLID_USERID, FLD_CONST_USERID );
                forward = mapping.getInputForward();
            }
            
        }
        } 
		catch (MultipleRecordsFoundException mrfe ){
            addActionMessageForField( request, MSG_CONST_MULTIPLE_LDAP_RECORDS_FOUND, FLD_CONST_USERID );
            forward = mapping.getInputForward();
        }
        
        return forward;
    }

    /**
     * Updates the user account stored in the session with the values from the form.
     */
    public ActionForward updateUser( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response )
        throws Exception
    {
        // Requires the pristine entity stored by searchImpl's edit path. Cancel and a finished
        // update clear it.
        ESRUserPrincipalImpl userPrincipal= (ESRUserPrincipalImpl)getPristineEntity( request );
        // Form values go onto a clone, so the pristine copy in the session stays unchanged if the
        // update is rejected below.
        ESRUserPrincipalImpl updatedUser = (ESRUserPrincipalImpl) userPrincipal.clone();
        conversionService.convert( form, updatedUser );
        UserForm userForm = ( UserForm ) form;
        try
      	{
        // Reuse is checked against the stored account, not the edited clone. An empty password
        // means the password is left as it is.
        if(StringUtils.isNotEmpty(userForm.getPassword())){
        	//validate against password history.
        	getUserAdminService().validatePasswordReuse(userPrincipal, userForm.getPassword());
        }
		} 
      	catch (PasswordChangeNotAllowedException pe){
      		    	// Both password fields are blanked for a too-early change. A reused password
      		    	// keeps what was typed.
      		    	addActionMessage( request, "message.passwordChangein3daysNotallowed");
      		    	userForm.setPassword(null);
      		    	userForm.setConfirmationPassword(null);
      		    	return mapping.getInputForward();
      	}
        catch(InvalidPasswordException ipe)
        {
        		addActionMessage( request, "message.passwordReuseNotAllowed");
              	return mapping.getInputForward();
          }

        if( StringUtils.isNotEmpty( userForm.getPassword() ) )
        {
            // Only the encrypted form is stored. A new password also restarts the change date and
            // clears failed login attempts.
            updatedUser.setPassword( getUserAdminService().encryptPassword( userForm.getPassword() ) );
            updatedUser.setPasswordChangeDate( new Date() );

            // If the password was changed by the administrator, reset the count to zero.
            updatedUser.setFailAttemptCount( 0 );
        }

        // After a successful save the session entities are cleared, so a second update needs a new
        // search.
        getUserAdminService().updateUserAccount( updatedUser );
        
        // clear the session data
        clearSessionData( request );

        return mapping.findForward( "displayUpdateMsg" );
    }


    /**
     * Adds the user in the form as a new user account.
     */
    public ActionForward addUser( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response )
        throws Exception
    {
        UserForm userForm = ( UserForm ) form;
        ActionForward forward = mapping.findForward( USER_ACCOUNT );
        // The empty password is replaced when the form is converted onto the principal. The form's
        // password is then encrypted before the account is added.
        ESRUserPrincipalImpl userPrincipal = new ESRUserPrincipalImpl( userForm.getName() , "");
        conversionService.convert( form, userPrincipal );
        userPrincipal.setPassword( getUserAdminService().encryptPassword( userPrincipal.getPassword() ) );
        getUserAdminService().addUserAccount(userPrincipal);
        
        // The account is read back after the add so the page shows the stored record rather than
        // the form input.
        userPrincipal = getUserAdminService().getUserByName( userForm.getName() );
        // The form is reset before it is refilled from the stored record, so no submitted field
        // remains.
        userForm.reset( mapping, request );

        conversionService.convert( userPrincipal, userForm );
        addInformationMessage( request, MSG_USER_ACCOUNT_ADDED );
        return forward;
    }

    /**
     * Checks whether the logged-in user belongs to the same facility as the given user profile.
     */
    private boolean isAllowedtoEdit(  ESRUserPrincipalImpl userProfile )
    {
        // The facility is compared against the principal in the security context, the user who is
        // logged in.
        SecurityContext securityContext = SecurityContextHelper.getSecurityContext();
        ESRUserPrincipalImpl user = (ESRUserPrincipalImpl) securityContext.getUserPrincipal();
        
        VAFacility userProfileSite = userProfile.getFacility();
        VAFacility userLoggedInSite = user.getFacility();
        
        // If either side has no facility, the user counts as not local, and editing is refused to
        // local administrators.
        if( userProfileSite != null && userLoggedInSite != null ) {
            return userProfileSite.getCode().equals( userLoggedInSite.getCode() ); 
        }
        else {
            return false;
        }
    }
    

    /**
     * Called when the user clicks the cancel button
     */
    public ActionForward cancel( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response )
        throws Exception
    {
        // clear the session data
        clearSessionData( request );

        ((UserForm)form).initialize();

        return mapping.findForward( "cancel" );
    }

    public void afterPropertiesSet()
        throws Exception
    { }

    public boolean isDataClean()
    {
        return isDataClean;
    }

    public void setIsDataClean( boolean isDataClean )
    {
        this.isDataClean = isDataClean;
    }
    
    private void clearSessionData(HttpServletRequest request)
    {
        setPristineEntity( request, null );
        setUpdatedEntity( request, null );
    }
    
    protected Map getKeyMethodMap(){
    	// Keys are the button resource keys. Values must match the names of the public handler
    	// methods in this class.
    	Map map = new HashMap();
    	map.put( "button.update", "updateUser" );
    	map.put( "button.add", "addUser" );
    	map.put( "button.search", "search" );
    	map.put( "button.cancel", "cancel" );
    	map.put( "button.display", "display" );
    	map.put( "button.selectPerson", "selectUser" );
    	return map;
    }
    /**
     * Generic method to handle the ServiceOptimisticLockException
     * Adds the optimistic lock error message.
     */
    @Override
    protected void processOptimisticLockException( HttpServletRequest request, ServiceOptimisticLockException ex) throws Exception {
        // Only queues the message. handleOptimisticLockException decides where the request goes.
        addActionMessage( request, "error.optimisticLock");	
	}
	
	/**
	 * Generic method to handle the ServiceOptimisticLockException
	 *
	 */
    @Override
	protected ActionForward handleOptimisticLockException( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws Exception {
		// After a concurrent change the user is looked up again through search, with the LDAP
		// check, so the page reloads current data and a fresh pristine entity.
		return search(mapping, form, request, response);
	}
}
