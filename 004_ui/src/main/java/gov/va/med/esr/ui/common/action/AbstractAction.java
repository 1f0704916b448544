package gov.va.med.esr.ui.common.action;

import gov.va.med.esr.common.rule.service.MergeRuleService;
import gov.va.med.esr.service.ApplicationInProcessService;
import gov.va.med.esr.service.ArchivedMessagingService;
import gov.va.med.esr.service.AssociationService;
import gov.va.med.esr.service.CommsLetterRequestService;
import gov.va.med.esr.service.CommsLogService;
import gov.va.med.esr.service.CorrespondenceService;
import gov.va.med.esr.service.DemographicService;
import gov.va.med.esr.service.EEServiceAdminService;
import gov.va.med.esr.service.EGTService;
import gov.va.med.esr.service.EligibilityEnrollmentService;
import gov.va.med.esr.service.FinancialsService;
import gov.va.med.esr.service.FutureDischargeDateService;
import gov.va.med.esr.service.HBPDefinitionService;
import gov.va.med.esr.service.HandBookService;
import gov.va.med.esr.service.HealthBenefitPlanService;
import gov.va.med.esr.service.IRSTransmissionService;
import gov.va.med.esr.service.InsuranceService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.MessagingService;
import gov.va.med.esr.service.MilitaryInfoService;
import gov.va.med.esr.service.PersonHelperService;
import gov.va.med.esr.service.PersonLockedException;
import gov.va.med.esr.service.PersonMergeService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.PersonUnmergeService;
import gov.va.med.esr.service.PurpleHeartService;
import gov.va.med.esr.service.RegistryService;
import gov.va.med.esr.service.StandardReportService;
import gov.va.med.esr.service.SystemParameterService;
import gov.va.med.esr.service.UserAdminService;
import gov.va.med.esr.service.VHICCardInfoService;
import gov.va.med.esr.service.VOAApplicationService;
import gov.va.med.esr.service.VeteransChoiceInformationService;
import gov.va.med.esr.service.WorkflowService;
import gov.va.med.esr.ui.common.beans.EntityHistory;
import gov.va.med.esr.ui.common.service.LookupCacheService;
import gov.va.med.fw.conversion.CopyService;
import gov.va.med.fw.model.AbstractKeyedEntity;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.security.PasswordEncryptionService;
import gov.va.med.fw.service.EntityNotChangedException;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.ServiceOptimisticLockException;
import gov.va.med.fw.service.TimeoutServiceException;
import gov.va.med.fw.ui.struts.SecurityAction;
import gov.va.med.fw.util.ReflectionException;
import gov.va.med.fw.util.Reflector;
import gov.va.med.fw.util.StringUtils;
import gov.va.med.fw.validation.ValidationFieldMessage;
import gov.va.med.fw.validation.ValidationMessage;
import gov.va.med.fw.validation.ValidationMessages;
import gov.va.med.fw.validation.ValidationServiceException;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.util.MessageResources;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.web.context.WebApplicationContext;

/**
 * Base Action class that provides useful functionality for many Actions.
 */
public abstract class AbstractAction
        extends SecurityAction
        implements InitializingBean
{
    /** Message key for data not changed. **/
    public static final String DATA_NOT_CHANGED_MESSAGE_KEY = "message.dataNotChanged";

    /** For optimistic lock failure. */
    public static final String OPTIMISTC_LOCK_ERROR_KEY = "error.optimisticLock";

    /** Request keys for the message categories */
    public static final String INFO_MESSAGE            = "infoMessage";    
    /**
     * This name is used both as a request parameter or attribute to read and as a query parameter
     * that forwards carry. Its value is a comma-separated list of message keys.
     */
    public static final String ERROR_MESSAGE           = "errorMessage";
    /**
     * Warning keys are displayed with the information messages.
     */
    public static final String WARNING_MESSAGE         = "warningMessage";
    
    
    /**
     * Prefix of the resource keys that map a rule field name to one or more UI field names.
     */
    public static final String RULE_ERROR_MSG_KEY_PREFIX = "rm.";
    /**
     * Substitute for spaces in rule field names when building those keys.
     */
    public static final String RULE_ERROR_MSG_SPACE_SUBST = "_";
    
    /** Forward name for optimistic lock error forwards. */
    public static final String FWD_OLERROR = "olerror";
    
    /** Forward name for data not changed error forwards.*/
    public static final String FWD_NO_DATA_CHANGED = "noDataChanged";
    
    public static final String FWD_DISPLAY_UPDATE_MSG = "displayUpdateMsg";
    public static final String FWD_DISPLAY_ADD_MSG = "displayAddMessage";
    public static final String FWD_DISPLAY_DELETE_MSG = "displayDeleteMsg";

    public static final String FWD_CONFIRM = "confirm";
    public static final String FWD_CANCEL  = "cancel";
    public static final String FWD_CLEAR  = "clear";
    
    public static final String RETURN_LINK = "returnLink";
    
    /** forward to key **/
    public static final String FWD_TO = "forwardTo";
    
    //=========================================
    // Services
    private LookupService lookupService = null;
    /**
     * Fields are assigned through their setters. None is set in the constructor, so each stays
     * null until it is injected.
     */
    private LookupCacheService lookupCacheService = null;
    
    private PersonHelperService personHelperService = null;
    private DemographicService demographicService = null;
    private PersonService personService = null;
    
    private AssociationService associationService = null;
    private MessagingService messagingService = null;
    
    private FinancialsService financialsService = null;
    private CopyService copyService = null;
    
    private MergeRuleService mergeRuleService = null;
    private InsuranceService insuranceService = null;
    private PersonMergeService personMergeService = null;
    private PersonUnmergeService personUnmergeService = null;
    private EligibilityEnrollmentService enrollmentService = null;
    private MilitaryInfoService militaryInfoService;
    
    private EGTService egtService = null;
    
    private RegistryService registryService = null;
    private StandardReportService standardReportService = null;
    private UserAdminService userAdminService = null;
    private SystemParameterService systemParameterService = null;
    private CommsLetterRequestService commsLetterRequestService;
    private CommsLogService commsLogService;
    private PurpleHeartService purpleHeartService;
    private WorkflowService workflowService;
    
    private CopyService personMergeCopyService = null;
    private EEServiceAdminService eeServiceAdminService =null;
    private PasswordEncryptionService passwordEncryptionService = null;
    private ApplicationInProcessService applicationInProcessService = null;
    private HandBookService handBookService;
    private ArchivedMessagingService archivedMessagingService = null;
    private VOAApplicationService voaApplicationService = null;
    private HealthBenefitPlanService healthBenefitPlanService = null;
    private VHICCardInfoService vhicCardInfoService = null;
    private HBPDefinitionService hbpDefinitionService = null;
    private IRSTransmissionService irsTransmissionService = null;
    private CorrespondenceService correspondenceService = null;
    private FutureDischargeDateService futureDischargeDateService = null;
    private VeteransChoiceInformationService veteransChoiceInformationService  = null;
    
    
    
    /**
     * Contructor
     */
    protected AbstractAction()
    {
    	
    }

    
    /**
     * General purpose template method. Delegates the processing to the
     * framework and translates service exceptions into forwards through
     * handler methods that subclasses can override.
     * 
     * @see gov.va.med.fw.ui.struts.SecurityAction#execute(
     *    org.apache.struts.action.ActionMapping,
     *    org.apache.struts.action.ActionForm,
     *    javax.servlet.http.HttpServletRequest,
     *    javax.servlet.http.HttpServletResponse)
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        ActionForward forward = null;
        try
        {
            // normal processing is called. any validation exceptions
            // will propagate up to this level for action-specific handling
            forward = super.execute(mapping, form, request, response);
            // This runs only when processing returns normally. If any exception is caught below,
            // the infoMessage, errorMessage and warningMessage values carried by the request are
            // not turned into messages.
            addUserMessage(request);
        }
        catch (ValidationServiceException valEx)
        {
            // generic validation failures (structure, required fields, etc),
            // simply translate to a request attribute and return the input
            // forward so the user can fix the data.
            setValidationMessages(request, valEx.getValidationMessages());
            // The input forward sends the user back to the page that submitted, and the messages
            // set just above are displayed there.
            forward = mapping.getInputForward();
        }
        catch (ServiceOptimisticLockException olexp)
        {
            // Each branch calls the process hook first, so a subclass can put messages on the
            // request, and then the handle hook picks the forward. Exceptions not listed here go
            // on to SecurityAction's caller. Java refuses a catch for a subtype placed after its
            // supertype, so check the hierarchy before reordering these.
            processOptimisticLockException(request, olexp);
            forward = handleOptimisticLockException(mapping, form, request, response);
        }
        catch (PersonLockedException ple)
        {
            processPersonLockedException(request,ple);
            forward = handlePersonLockedException(mapping, form, request, response);
        }
        catch (TimeoutServiceException ex)
        {
            processTimeoutException(request, ex);
            forward = handleTimeoutException(mapping, form, request, response);
        }
        catch (EntityNotChangedException ence)
        {
            processEntityNotChangedException(request, ence);
            forward = handleEntityNotChangedException(mapping, form, request, response);
        }

        return forward;
    }

    /**
     * Adds a global error message to the request.
     *
     * @param request the servlet request.
     * @param actionMessage the error message to add.
     */
    protected void addActionMessage(HttpServletRequest request, ActionMessage actionMessage)
    {
    	// A fresh ActionMessages is built on every call. Struts' addErrors merges it into the
    	// errors already on the request, so repeated calls add up instead of replacing each other.
    	ActionMessages errors = new ActionMessages();
        // This literal is the value of ActionMessages.GLOBAL_MESSAGE, which makes it a page-level
        // error not tied to any field.
        errors.add("org.apache.struts.action.GLOBAL_MESSAGE", actionMessage);
        addErrors(request, errors);
    }
    
    /**
     * Convenience method to call <code>addActionMessage</code> with a key.
     *
     * @see #addActionMessage(HttpServletRequest, org.apache.struts.action.ActionMessage)
     */
    protected void addActionMessage(HttpServletRequest request, String key)
    {
        addActionMessage(request, new ActionMessage(key));
    }
    
    protected void addActionMessage(HttpServletRequest request, String key, String value)
    {
        addActionMessage(request, new ActionMessage(key, value));
    }
    
    /**
     * Adds an error message for the given field to the request.
     *
     * @param request the servlet request.
     * @param actionMessage the error message to add.
     * @param field the field the message belongs to.
     */
    protected void addActionMessageForField(HttpServletRequest request, ActionMessage actionMessage, String field)
    {
    	ActionMessages errors = new ActionMessages();
        errors.add(field, actionMessage);
        addErrors(request, errors);
    }
    
    /**
     * Convenience method to call <code>addActionMessageForField</code> with a key.
     *
     * @see #addActionMessageForField(HttpServletRequest, org.apache.struts.action.ActionMessage, String)
     */
    protected void addActionMessageForField(HttpServletRequest request, String key, String field)
    {
        addActionMessageForField(request, new ActionMessage(key), field);
    }
    
    protected void addActionMessageForField(HttpServletRequest request, String key, String value, String field)
    {
        addActionMessageForField(request, new ActionMessage(key, value), field);
    }

    /**
     * Handles a ValidationMessages object by inserting the value into the
     * request to display the errors on the input form to the user.
     * Called by the <code>execute</code> method.
     *
     * @param request the servlet request.
     * @param valMessages the ValidationMessages that were thrown.
     */
    protected void setValidationMessages(HttpServletRequest request, ValidationMessages valMessages)
    {
        ActionMessages errors = new ActionMessages();
        // A null or empty message set still returns the user to the input page. This one generic
        // message keeps that page from showing no explanation.
        if (valMessages == null || valMessages.getCount() < 1)
        {
            errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("message.validationErrorsFound"));
        }
        else
        {
            MessageResources msgResources = getResources(request);
            for (Iterator iter = valMessages.get(); iter.hasNext(); )
            {
                ValidationMessage valMsg = (ValidationMessage) iter.next();
                ActionMessage actionMsg = new ActionMessage(valMsg.getKey(), valMsg.getValues());
                String fieldName = null;
                String uiFieldList = null;
                String[] uiFieldNames = null;
                if (valMsg instanceof ValidationFieldMessage)
                {
                    // add the error this specific field
                    fieldName = ((ValidationFieldMessage) valMsg).getFieldName();
                    
                    // Builds the resource key that maps a rule field to UI field names by adding
                    // "rm." and turning spaces into underscores, the same substitute as
                    // RULE_ERROR_MSG_SPACE_SUBST. For example, a field named "home phone" is
                    // looked up as "rm.home_phone". This runs before the emptiness check below, so
                    // getFieldName() has to return a non-null value here.
                    String fieldNameKey = RULE_ERROR_MSG_KEY_PREFIX + fieldName.replace(' ' , '_');
                    
                    if (StringUtils.isNotEmpty(fieldName))
                    {                	                	
                    	// A rule field can map to several UI fields through a comma-separated
                    	// resource value. An empty or missing value falls back to the raw field
                    	// name further down.
                    	uiFieldList = msgResources.getMessage(fieldNameKey);
                    	if(StringUtils.isNotEmpty(uiFieldList))
                    	{
                    		// The entries are not trimmed, so "ssn, dob" yields " dob" with a
                    		// leading space. With "ssn,dob" and identifier 2, the same message is
                    		// filed under "ssn", "ssn_2", "dob" and "dob_2", so the page can show
                    		// it per field or per row.
                    		uiFieldNames = uiFieldList.split(",");
                    		if(uiFieldNames != null && uiFieldNames.length > 0)
                    		{
                    			for(int i=0; i<uiFieldNames.length; i++)
                    			{
                    				 errors.add(uiFieldNames[i], actionMsg);
                    				 // Unlike the fallback branch, this adds the
                    				 // identifier-suffixed key without checking that the
                    				 // identifier is non-empty.
                    				 errors.add(uiFieldNames[i]+"_"+valMsg.getIdentifier(), actionMsg);
                    			}
                    			
                    		}
                    	}
                    	else
                    	{
                    		// With no mapping in the resources, the message goes under the rule's
                    		// own field name. The suffixed copy is added only when an identifier
                    		// is present.
                    		errors.add(fieldName, actionMsg);
                    		if(StringUtils.isNotEmpty(valMsg.getIdentifier()))
                    			errors.add(fieldName+"_"+valMsg.getIdentifier(), actionMsg);
                    	}
                    }
                }
                else
                {
                    // generic error message
                    errors.add(ActionMessages.GLOBAL_MESSAGE, actionMsg);
                }
            }
        }
        addErrors(request, errors);
    }
    
    /**
     * Adds one information message to the set of messages used for notification.
     * @param request the request
     * @param actionMessage information message to add
     */
    protected void addInformationMessage(HttpServletRequest request, ActionMessage actionMessage)
    {
        // A null message is ignored, so callers can pass an optional message without checking it
        // first.
        if (actionMessage == null)
        {
            return;
        }
 
        // Retrieve the current set of messages from the request,
        // or create a new one if necessary.
        ActionMessages messages = (ActionMessages) request.getAttribute(org.apache.struts.Globals.MESSAGE_KEY);
        
        // The collection is created lazily and stored before the add. Later calls within the same
        // request append to it. These messages sit under MESSAGE_KEY, apart from the errors
        // written by addActionMessage.
        if (messages == null)
        {
            messages = new ActionMessages();
            request.setAttribute(org.apache.struts.Globals.MESSAGE_KEY, messages);
        }
 
        messages.add(ActionMessages.GLOBAL_MESSAGE, actionMessage);
    }
    
    protected void addInformationMessage(HttpServletRequest request, String messageKey)
    {
        addInformationMessage(request, new ActionMessage(messageKey));
    }
    
    protected void addInformationMessage(HttpServletRequest request, String key, String value)
    {
        addInformationMessage(request, new ActionMessage(key, value));
    }
    
    /**
     * The three categories are read from the request in a fixed order: info, error, warning.
     */
    private void addUserMessage(HttpServletRequest request)
    {  	
    	processMessages(request, INFO_MESSAGE);
    	
    	processMessages(request, ERROR_MESSAGE);
    	
    	processMessages(request, WARNING_MESSAGE);    	  	
    }
    
    private void processMessages(HttpServletRequest request, String messageCategory)
    {
    	 // The value is a comma-separated list of resource keys, usually appended to a forward
    	 // path by getForwardPathFromValidationMessages.
    	 String value = getValueFromParamOrAtttributeKey(request, messageCategory);
    	 
    	processMessage(request, messageCategory, value);  	 
    	
    }
    
    protected void processMessage(HttpServletRequest request, String messageCategory, String value)
    {
        if(value != null)
        {
        	// For example, "msg.saved,msg.sent" produces two messages. The keys are not trimmed,
        	// so spaces around the commas become part of the key.
        	String[] messageKeys = value.split(",");
        	 	
        	if(messageKeys != null && messageKeys.length > 0)
        	{
        		 for(int i=0; i<messageKeys.length; i++)
                 {
                 	String messageKey = messageKeys[i];
        		
                 	// The category names are compared exactly. Any other category adds nothing.
                 	if(messageCategory.equals(INFO_MESSAGE))
                 		addInformationMessage(request, messageKey);
                 	
                 	if(messageCategory.equals(ERROR_MESSAGE))
                 		addActionMessage(request, messageKey);
                 	
                 	// Warnings are displayed as information messages, not as errors.
                 	if(messageCategory.equals(WARNING_MESSAGE))
                 		addInformationMessage(request, messageKey);
                 	
                 }
        	}
        }
    }
    

    protected String getValueFromParamOrAtttributeKey(HttpServletRequest request, String key)
    {
        String value = null;

        // A request parameter takes priority over a request attribute with the same name.
        value = request.getParameter(key);

        if (StringUtils.isEmpty(value))
        {
            // If an attribute is stored under this key, it has to be a String, because any other
            // type fails this cast.
            value = (String)request.getAttribute(key);
        }

        // An empty string counts as absent, so callers only ever get a non-empty value or null.
        if (StringUtils.isEmpty(value))
        {
            value = null;
        }
        
        return value;
    }
    
    /**
     * Handles an OptimisticLockException.
     *
     * @throws Exception exception to propagate if the handle fails.
     */
    protected ActionForward handleOptimisticLockException(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
        throws Exception
    {

        // returns the olerror forward defined in the
        // action-mappings portion of struts-config.xml,
        // or the input forward if there is none.
        ActionForward forward = mapping.findForward(FWD_OLERROR);
        // If the mapping defines no "olerror" forward, the user returns to the input page.
        if (forward == null)
        {
            forward = mapping.getInputForward();
        }
        
        return forward;
    }

    /**
     * Called by the <code>execute</code> method to allow for custom behavior
     * for optimistic lock handling. 
     *
     * @param request current servlet request.
     * @param ex the exception.
     */
    protected void processOptimisticLockException(HttpServletRequest request, ServiceOptimisticLockException ex)
    throws Exception
    {
        // nothing by default
    }
    
    
    
    /**
     * Handles a PersonLockedException the same way as an optimistic lock failure.
     *
     * @throws Exception exception to propagate if the handle fails.
     */
    protected ActionForward handlePersonLockedException(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
        throws Exception
    {     
        // A person-locked failure ends up on the same forward as an optimistic lock failure unless
        // a subclass overrides this method.
        return handleOptimisticLockException(mapping, form, request, response);
    }
    
    /**
     * Handles an EntityNotChangedException.
     *
     * @throws Exception exception to propagate if the handle fails.
     */
    protected ActionForward handleEntityNotChangedException(ActionMapping mapping, ActionForm form, HttpServletRequest request, 
                            HttpServletResponse response)throws Exception
    {
        // returns the noDataChanged forward defined in the
        // action-mappings portion of struts-config.xml,
        // or the input forward if there is none.
        ActionForward forward = mapping.findForward(FWD_NO_DATA_CHANGED);
        // If the mapping defines no "noDataChanged" forward, the user returns to the input page.
        if (forward == null)
        {
            forward = mapping.getInputForward();
        }
        
        return forward;
        
    }
    

    /**
     * Called by the <code>execute</code> method to allow for custom behavior
     * for person locked.
     *
     * @param request current servlet request.
     * @param ex the exception.
     */
    protected void processPersonLockedException(HttpServletRequest request, PersonLockedException ex)
    throws Exception
    {
        // nothing by default
    }
    
    /**
     * Called by the <code>execute</code> method to allow for custom behavior
     * for entity not changed.
     *
     * @param request current servlet request.
     * @param ex the exception.
     */
    protected void processEntityNotChangedException(HttpServletRequest request, EntityNotChangedException ex)
    throws Exception
    {
        // nothing by default
    }
    
    
    /**
     * Handles an TimeoutServiceException.
     *
     * @param mapping ActionMapping
     * @param form ActionForm
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @throws Exception
     *
     * @return ActionForward
     */
    protected ActionForward handleTimeoutException(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
		throws Exception
     {
        // Timeouts also reuse the optimistic lock forward unless this method is overridden.
        return handleOptimisticLockException(mapping, form, request, response);
     }

     /**
      * Processes a TimeoutServiceException.
      *
      * @param request HttpServletRequest
      * @param ex TimeoutServiceException
      * @throws Exception
      */
     protected void processTimeoutException(HttpServletRequest request, TimeoutServiceException ex)
         throws Exception
     {
         // nothing by default
     }
   
    /**
     * Get the ActionForward forwardPath and put the validation messages in the forward.
     * @param mapping
     * @param messages
     * @param forwardPath
     * @return ActionForward
     */
    protected ActionForward getForwardPathFromValidationMessages(ActionMapping mapping, ValidationMessages messages, String forwardPath)
    {
    	// The forward is copied because changing the path on the mapping's configured forward
    	// would affect every later use of it. forwardPath has to name a forward defined on this
    	// mapping.
    	ActionForward forward = new ActionForward(mapping.findForward(forwardPath));
    	
    	StringBuffer messageKeys = new StringBuffer();
    
    	// With no messages, the copy is returned with its path unchanged.
    	if(messages != null && !messages.isEmpty())
    	{
    		int count = 0;
    		
	    	for (Iterator iter = messages.get(); iter.hasNext(); )
            {
    			// The count is compared with the total so that a comma goes between keys but not
    			// after the last one. Keys a, b and c become "a,b,c".
    			count++;
    			
    			ValidationMessage message = (ValidationMessage) iter.next();
    			messageKeys.append(message.getKey());
    			
    			if(count<messages.getCount())
    			{
    				messageKeys.append(",");
    			}
            }
    				    		
    		// If the path already carries any message category, the keys are added to the end of
    		// the existing list. So "/x.do?errorMessage=e" becomes "/x.do?errorMessage=e,a,b", and
    		// the new keys join that last category's list. Otherwise "/x.do" becomes
    		// "/x.do?infoMessage=a,b". On the next request, processMessage turns these keys back
    		// into messages.
    		if(forward.getPath().indexOf(INFO_MESSAGE) == -1 && forward.getPath().indexOf(ERROR_MESSAGE) == -1 && forward.getPath().indexOf(WARNING_MESSAGE) == -1)
    			forward.setPath(forward.getPath()+"?infoMessage="+messageKeys.toString());
    			else forward.setPath(forward.getPath()+","+messageKeys.toString());
    	}
    	
    	return forward;
    }
    
     /* ************************************************************
     * 
     * Spring bean lookup and invoke methods
     * 
     * ***********************************************************/

    /**
     * @throws ServiceException when an exception occurs in looking up a bean.
     */
    public final Object getBean(String name) throws ServiceException {
        Object ret = null;
        try {
        	// Any failure, including an unknown bean name, is logged and then rethrown as a
        	// ServiceException, so callers deal with a single exception type.
        	WebApplicationContext wac = getWebApplicationContext();
            ret = wac.getBean(name);
        }
        catch (Exception e) {
            log.error("Bean lookup error ", e);
            throw new ServiceException("Bean lookup error", e);
        }
        return ret;
    }    
    
    
    /**
     * @param params 
     * @param serviceName 
     * @param methodName 
     * @return results from the reflection.
     * Invoke a service with reflection.
     */
    public final Object invokeService(Object[] params, String serviceName, String methodName) throws ServiceException
    {
        // getBean throws on lookup failure, so the logging below never runs against a missing
        // service.
        Object service = getBean(serviceName);
        
        if(logger.isDebugEnabled()){
            logger.debug("Service class " +service.getClass().getName());
            logger.debug("Service name " +serviceName);
            logger.debug("Method name" +methodName);
        }

        Object value = null;
        
        try {
            // If the target method throws, that exception arrives here wrapped in a
            // ServiceException. It therefore reaches the caller as a plain ServiceException, not
            // as its original type.
            value = Reflector.invoke(service,methodName,params);
            return value;
        } catch (NoSuchMethodException e) {
            throw new ServiceException("Failed to find a method: " + methodName + "to invoke",e);
        } catch (InvocationTargetException e) {
            throw new ServiceException("Failed to invoke a method: " + methodName + " in service "+serviceName, e);
        } catch (ReflectionException e) {
            throw new ServiceException("Access to method: " + methodName + " is restricted", e);
        }

        
    }
    
    
    /**
     * Returns the personService.
     * @return the PersonService
     */
    public PersonService getPersonService()
    {
        return personService;
    }

    /**
     * Sets the personService.
     * @param personService the PersonService
     */
    public void setPersonService(PersonService personService)
    {
        this.personService = personService;
    }
    
    /**
     * Returns the lookupService.
     * @return the LookupService
     */
    public LookupService getLookupService()
    {
        return lookupService;
    }

    /**
     * Sets the lookupService.
     * @param lookupService the LookupService
     */
    public void setLookupService(LookupService lookupService)
    {
        this.lookupService = lookupService;
    }
    
    /**
     * Returns the lookupCacheService.
     * @return the LookupCacheService
     */
    public LookupCacheService getLookupCacheService()
    {
        return lookupCacheService;
    }

    /**
     * Sets the lookupCacheService.
     * @param lookupCacheService the LookupCacheService
     */
    public void setLookupCacheService(LookupCacheService lookupCacheService)
    {
        this.lookupCacheService = lookupCacheService;
    }
    /**
     * Returns the personHelperService.
     * @return the PersonHelperService
     */
    public PersonHelperService getPersonHelperService()
    {
        return personHelperService;
    }

    /**
     * DemographicService
     * @return DemographicService
     */    
    public DemographicService getDemographicService()
    {
        return demographicService;
    }

    /**
     * Sets the DemographicService.
     * @param demographicService
     */
    public void setDemographicService(DemographicService demographicService)
    {
        this.demographicService = demographicService;
    }    
    
    /**
     * Sets the personHelperService.
     * @param personHelperService the PersonHelperService
     */
    public void setPersonHelperService(PersonHelperService personHelperService)
    {
        this.personHelperService = personHelperService;
    }
    
    public AssociationService getAssociationService() {
        return associationService;
    }

    public void setAssociationService(AssociationService associationService) {
        this.associationService = associationService;
    }    
    
    /**
     * Returns the messagingService.
     * @return the MessagingService
     */
    public MessagingService getMessagingService()
    {
        return messagingService;
    }

    /**
     * Sets the messagingService.
     * @param messagingService the MessagingService
     */
    public void setMessagingService(MessagingService messagingService)
    {
        this.messagingService = messagingService;
    }
    
    public FinancialsService getFinancialsService() {
        return financialsService;
    }

    public void setFinancialsService(FinancialsService financialsService) {
        this.financialsService = financialsService;
    }
    
    public CopyService getCopyService() {
        return copyService;
    }

    public void setCopyService(CopyService copyService) {
        this.copyService = copyService;
    }
    
    public MergeRuleService getMergeRuleService()
    {
    	return mergeRuleService;
    }
    
    public void setMergeRuleService(MergeRuleService mergeRuleService)
    {
    	this.mergeRuleService = mergeRuleService;
    }

	/**
	 * @return Returns the insuranceService.
	 */
	public InsuranceService getInsuranceService() 
	{
		return insuranceService;
	}

	/**
	 * @param insuranceService The insuranceService to set.
	 */
	public void setInsuranceService(InsuranceService insuranceService) 
	{
		this.insuranceService = insuranceService;
	}
	
	/**
	 * Returns the personMergeService.
	 * @return the PersonMergeService
	 */
	public PersonMergeService getPersonMergeService()
	{
	    return personMergeService;
	}
	
	/**
	 * Sets the personMergeService.
	 * @param personMergeService the PersonMergeService
	 */
	public void setPersonMergeService(PersonMergeService personMergeService)
	{
	    this.personMergeService = personMergeService;
	}	

    /**
     * @return Returns the personUnmergeService.
     */
    public PersonUnmergeService getPersonUnmergeService()
    {
        return personUnmergeService;
    }

    /**
     * @param personUnmergeService The personUnmergeService to set.
     */
    public void setPersonUnmergeService(PersonUnmergeService personUnmergeService)
    {
        this.personUnmergeService = personUnmergeService;
    }
	
	/**
	 * Returns the enrollmentService.
	 * @return the EnrollmentService
	 */
	public EligibilityEnrollmentService getEnrollmentService()
	{
		return enrollmentService;
	}
	
	/**
	 * Sets the enrollmentService.
	 * @param enrollmentService the EnrollmentService
	 */
	public void setEnrollmentService(EligibilityEnrollmentService enrollmentService)
	{
		this.enrollmentService = enrollmentService;
	}
	
    /**
     * @return Returns the militaryInfoService.
     */
    public MilitaryInfoService getMilitaryInfoService()
    {
        return militaryInfoService;
    }

    /**
     * @param militaryInfoService The militaryInfoService to set.
     */
    public void setMilitaryInfoService(MilitaryInfoService militaryInfoService)
    {
        this.militaryInfoService = militaryInfoService;
    }
	
	/**
	 * Returns the egtService.
	 * @return the EGTService
	 */
	public EGTService getEgtService()
	{
		return egtService;
	}
	
	/**
	 * Sets the egtService.
	 * @param egtService the EGTService
	 */
	public void setEgtService(EGTService egtService)
	{
		this.egtService = egtService;
	}
	
    /**
     * Returns the registryService.
     * @return the RegistryService
     */
    public RegistryService getRegistryService()
    {
        return registryService;
    }

    /**
     * Sets the registryService.
     * @param registryService the RegistryService
     */
    public void setRegistryService(RegistryService registryService)
    {
        this.registryService = registryService;
    }   
    	

	/**
	 * Returns the standardReportService.
	 * @return the StandardReportService
	 */
	public StandardReportService getStandardReportService() 
	{
		return standardReportService;
	}
	
	/**
	 * Sets the standardReportService.
	 * @param standardReportService the StandardReportService
	 */
	public void setStandardReportService(
									StandardReportService standardReportService) 
	{
		this.standardReportService = standardReportService;
	}
	
	/**
	 * @return Returns the userAdminService.
	 */
	public UserAdminService getUserAdminService()
	{
		return userAdminService;
	}
	
	/**
	 * @param userAdminService The userAdminService to set.
	 */
	public void setUserAdminService(UserAdminService userAdminService)
	{
		this.userAdminService = userAdminService;
	} 
	
	/**
	 * @return Returns the systemParameterService.
	 */
	public SystemParameterService getSystemParameterService()
	{
		// This logs at info level every time the getter is called.
		logger.info("systemParameterService:---------------------->"+systemParameterService);
		return systemParameterService;
	}
	
	/**
	 * @param systemParameterService The systemParameterService to set.
	 */
	public void setSystemParameterService(SystemParameterService systemParameterService)
	{
		this.systemParameterService = systemParameterService;
	}    
    

    /**
     * @return Returns the workflowService.
     */
    public WorkflowService getWorkflowService()
    {
        return workflowService;
    }

    /**
     * @param workflowService The workflowService to set.
     */
    public void setWorkflowService(WorkflowService workflowService)
    {
        this.workflowService = workflowService;
    }
    
    /**
     * @return CommsLetterRequestService
     */
    public CommsLetterRequestService getCommsLetterRequestService() {
        return commsLetterRequestService;
    }

    /**
     * @param commsLetterRequestService
     */
    public void setCommsLetterRequestService(
                    CommsLetterRequestService commsLetterRequestService) {
        this.commsLetterRequestService = commsLetterRequestService;
    }

    /**
     * @return CommsLogService
     */
    public CommsLogService getCommsLogService() {
        return commsLogService;
    }

    /**
     * @param commsLogService
     */
    public void setCommsLogService(CommsLogService commsLogService) {
        this.commsLogService = commsLogService;
    }

    /**
     * @return the purpleHeartService
     */
    public PurpleHeartService getPurpleHeartService() 
    {
        return purpleHeartService;
    }
    
    /**
     * @param purpleHeartService
     */
    public void setPurpleHeartService(PurpleHeartService purpleHeartService) 
    {
        this.purpleHeartService = purpleHeartService;
    }
    
    
    /**
     * @return Returns the personMergeCopyService.
     */
    public CopyService getPersonMergeCopyService() {
        return personMergeCopyService;
    }
    /**
     * @param personMergeCopyService The personMergeCopyService to set.
     */
    public void setPersonMergeCopyService(
                    CopyService personMergeCopyService) {
        this.personMergeCopyService = personMergeCopyService;
    }
    /**
     * @return the eeServiceAdminService
     */
    public EEServiceAdminService getEeServiceAdminService() {
        return eeServiceAdminService;
    }
    /**
     * @param eeServiceAdminService the eeServiceAdminService to set
     */
    public void setEeServiceAdminService(EEServiceAdminService eeServiceAdminService) {
        this.eeServiceAdminService = eeServiceAdminService;
    }
    
    /**
     * @return the applicationInProcessService
     */
    public ApplicationInProcessService getApplicationInProcessService() {
        return applicationInProcessService;
    }

    /**
     * @param applicationInProcessService
     */
    public void setApplicationInProcessService(
    		ApplicationInProcessService applicationInProcessService) {
        this.applicationInProcessService = applicationInProcessService;
    }

    /**
     * @return the healthBenefitPlanService
     */
    public HealthBenefitPlanService getHealthBenefitPlanService()
    {
        return healthBenefitPlanService;
    }

    /**
     * @param healthBenefitPlanService the healthBenefitPlanService to set
     */
    public void setHealthBenefitPlanService(
            HealthBenefitPlanService healthBenefitPlanService)
    {
        this.healthBenefitPlanService = healthBenefitPlanService;
    }
    
    /**
     * Method for Merge Rules used to create list of entity changes for a component
     * 
     * @param current Set - List of all of the current entity data for the component
     * @param previous Set - List of all of the previous entity data for the component
     * @return List - list of entity history
     */
    public List matchSets(Set current, Set previous)
    {        
        // Both inputs are copied into new sets. This leaves the caller's sets untouched and allows
        // matched items to be removed. A null input is treated as empty.
        List list = new ArrayList();
        Set currentSet = (current == null) ? new HashSet() : new HashSet(current);
        Set previousSet = (previous == null) ? new HashSet() : new HashSet(previous);

        //from each previous entity row, get current state and add to list
        for ( Iterator i = previousSet.iterator(); i.hasNext(); )
        {
            // Each previous entity produces exactly one entry. Its current side is null when
            // nothing matches. Example: previous {A, B} and current {A', C}, where A' matches A,
            // give (A', A), (null, B) and (C, null). Hash-set iteration decides the order, so the
            // result has no defined order.
            Object objPrevious = i.next();
            Object objCurrent = getMatch(objPrevious, currentSet);
            list.add(new EntityHistory(objCurrent, objPrevious));
            if (objCurrent != null)
            {
                // A matched current entity is removed so that it cannot pair with a later previous
                // entity and is not reported again as added below.
                currentSet.remove(objCurrent);
            }
        }
        //Items remaining int the current list have been added - find diff
        for ( Iterator i = currentSet.iterator(); i.hasNext(); )
        {
            // Whatever is still left has no previous counterpart, so it is recorded with a null
            // previous side.
            Object objCurrent = i.next();
            list.add(new EntityHistory(objCurrent, null));
        }
        return list;
    }
    
    /**
     * Method searches a set of entities for a match to the given entity 
     * 
     * @param obj Object - entity to match
     * @param set Set - entities to search
     * @return Object  - match found, returns object
     */
    public Object getMatch(Object obj, Set set)
    {
        // Keyed entities are matched by entity key first and then by match(). Other objects,
        // including null, depend on the set's equals and hashCode. A null obj always produces
        // null.
        if (obj != null && obj instanceof AbstractKeyedEntity)
        {
            for ( Iterator i = set.iterator(); i.hasNext(); )
            {
               
                EntityKey keySrc = ((AbstractKeyedEntity) obj).getEntityKey();
                // When obj is keyed, every non-null element of the set has to be an
                // AbstractKeyedEntity, or this cast fails.
                AbstractKeyedEntity target = (AbstractKeyedEntity) i.next();
                // Null elements in the set are skipped instead of being compared.
                if(target == null)
                	continue;	
                

                // keySrc has to be non-null here, because equals is called on it.
                if (keySrc.equals(target.getEntityKey()))
                {
                    return target;
                }
                // This is the fallback when the keys differ, for example when the current copy has
                // not been assigned a key yet. Subclasses can make this comparison looser.
                if (match(obj, target))
                {
                    return target;
                }
            }
        }
        else
        {
            return set.contains(obj) ? obj : null;
        }
        return null;
    }
    
    /**
     * Matches two entities; subclasses may override for a custom match
     * @param src Object - entity to match
     * @param target Object - candidate entity
     * @return boolean - true when match found
     */
    public boolean match(Object src, Object target)
    {
        // When called from getMatch, src is never null. A direct caller that passes null gets a
        // NullPointerException.
        return src.equals(target);
    }
   
    /**
     * @param request HttpServletRequest
     * @return Object<PristineEntity> attribute stored in the session
     */
    protected Object getPristineEntity(HttpServletRequest request)
    {
       // The session has a single slot for this value, so every action in the same session shares
       // it. getSession() creates a session if none exists yet.
       return request.getSession().getAttribute("PristineEntity");
    }

    
    /**
     * 
     * @param request HttpServletRequest
     * @param attr PristineEntity
     */
    protected void setPristineEntity(HttpServletRequest request, Object attr)
    {	    	
    	// This overwrites any pristine entity stored earlier by another action in the same
    	// session.
    	request.getSession().setAttribute("PristineEntity", attr);
    }
    
    /**
     * @param request HttpServletRequest
     * @return Object<UpdatedEntity> attribute stored in the session
     */
    protected Object getUpdatedEntity(HttpServletRequest request) 
    {
        // Like the pristine entity, this uses one session-wide slot, so the last writer wins.
        return request.getSession().getAttribute("UpdatedEntity");
 
    }
    /**
     * @param request HttpServletRequest
     * @param attr UpdatedEntity
     */
    protected void setUpdatedEntity(HttpServletRequest request, Object attr) 
    {
    	request.getSession().setAttribute("UpdatedEntity", attr);
    }
    
    /**
     * @param request HttpServletRequest
     * @return Object<LockedMergeInfoEntityKey> attribute stored in the session
     */
    protected Object getLockedMergeInfoEntityKey(HttpServletRequest request) 
    {
        // A single session-wide slot holds this key for whichever merge was locked last.
        return request.getSession().getAttribute("LockedMergeInfoEntityKey");
 
    }
    /**
     * @param request HttpServletRequest
     * @param attr LockedMergeInfoEntityKey
     */
    protected void setLockedMergeInfoEntityKey(HttpServletRequest request, Object attr) 
    {
    	request.getSession().setAttribute("LockedMergeInfoEntityKey", attr);
    }

    /**
     * Gets a list of asynchronous messages from the session. If there are no messages, returns null.
     * @return a list of asynchronous messages from the session.
     */
    protected List getAsyncMessages(HttpSession session)
    {
    	// A null session or a missing attribute both give null, never an empty list.
    	if(session != null)
    	{
    		List messages =(List)session.getAttribute("AsyncMessages");
    		
        	if(messages != null)
        	{
        		return messages;
        	}
    	}
    	
    	return null;
    }
    
    /**
     * Sets the list of asynchronous messages into the session.
     * @param messages the list of asynchronous messages.
     */
    protected void setAsyncMessages(HttpSession session, List messages)
    {
    	if(session != null)
    	{ 
    		session.setAttribute("AsyncMessages", messages);
    	}
    }
    
    protected void addAsyncMessages(HttpSession session, String message)
    {
    	if(session != null)
    	{
    		// The list is stored in the session before the add, so the message goes into the same
    		// list object the session holds. A null session is ignored.
    		List messageList = getAsyncMessages(session);
    		
    		if(messageList == null)
    		{
    			messageList = new ArrayList();
    			setAsyncMessages(session, messageList);
    		}
    		
    		messageList.add(message);
    	}
    }
    
    protected String getMessage(HttpServletRequest request, String key)
    {
    	 MessageResources msgResources = getResources(request); 
    	 
    	 // The lookup uses the message resources selected for this request.
    	 return msgResources.getMessage(key);
    }

	public PasswordEncryptionService getPasswordEncryptionService() {
		return passwordEncryptionService;
	}
	public void setPasswordEncryptionService(
			PasswordEncryptionService passwordEncryptionService) {
		this.passwordEncryptionService = passwordEncryptionService;
	}

	public HandBookService getHandBookService() {
		return handBookService;
	}

	public void setHandBookService(HandBookService handBookService) {
		this.handBookService = handBookService;
	}

	public ArchivedMessagingService getArchivedMessagingService()
	{
		return archivedMessagingService;
	}
	public void setArchivedMessagingService(
			ArchivedMessagingService archivedMessagingService)
	{
		this.archivedMessagingService = archivedMessagingService;
	}

	public VOAApplicationService getVoaApplicationService() {
		return voaApplicationService;
	}

	public void setVoaApplicationService(VOAApplicationService voaApplicationService) {
		this.voaApplicationService = voaApplicationService;
	}

	public VHICCardInfoService getVhicCardInfoService() {
		return vhicCardInfoService;
	}

	public void setVhicCardInfoService(VHICCardInfoService vhicCardInfoService) {
		this.vhicCardInfoService = vhicCardInfoService;
	}

	public HBPDefinitionService getHbpDefinitionService() {
		return hbpDefinitionService;
	}

	public void setHbpDefinitionService(HBPDefinitionService hbpDefinitionService) {
		this.hbpDefinitionService = hbpDefinitionService;
	}
	
	public IRSTransmissionService getIrsTransmissionService() {
		return irsTransmissionService;
	}

	public void setIrsTransmissionService(
			IRSTransmissionService irsTransmissionService) {
		this.irsTransmissionService = irsTransmissionService;
	}
	
	public VeteransChoiceInformationService getVeteransChoiceInformationService() {
		return veteransChoiceInformationService;
	}

	public void setVeteransChoiceInformationService(
			VeteransChoiceInformationService veteransChoiceInformationService) {
		this.veteransChoiceInformationService = veteransChoiceInformationService;
	}

    /**
     * Getter for the property <code>correspondenceService</code>. 
     * @return the correspondenceService
     */
    public CorrespondenceService getCorrespondenceService() {
        return correspondenceService;
    }

    /**
     * Setter for the property <code>correspondenceService</code>. 
     * @param correspondenceService the correspondenceService to set
     */
    public void setCorrespondenceService(CorrespondenceService correspondenceService) {
        this.correspondenceService = correspondenceService;
    }

	/**
	 * @return the futureDischargeDateService
	 */
	public FutureDischargeDateService getFutureDischargeDateService() {
		return futureDischargeDateService;
	}

	/**
	 * @param futureDischargeDateService the futureDischargeDateService to set
	 */
	public void setFutureDischargeDateService(
			FutureDischargeDateService futureDischargeDateService) {
		this.futureDischargeDateService = futureDischargeDateService;
	}
}
