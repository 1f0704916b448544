/*
 * Takes online veteran applications from submission to a processed person. processVoaApplication
 * loads the application and marks it in progress. processVOAPerson then finds the applicant on
 * file: unauthenticated and level‑one logons go through a trait search, or add a new identity,
 * while higher logon levels go through the fully qualified id's correlations. It reconciles
 * incoming special factors, financials, phones and emails against that on file person, and
 * processCommonVOA hands the result to the messaging service. After that it adds a preferred
 * facility correlation, marks the application successful, resets orphaned submissions and sends a
 * confirmation email. A failed application keeps the incoming person as XML, which
 * resubmitVoaApplication reads back and reprocesses on a background thread.
 */
package gov.va.med.esr.service.impl;

import com.thoughtworks.xstream.XStream;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.infra.TriState;
import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.SiteYear;
import gov.va.med.esr.common.model.ee.AgentOrangeExposure;
import gov.va.med.esr.common.model.ee.CampLejeuneVerification;
import gov.va.med.esr.common.model.ee.EnvironmentalContaminationExposure;
import gov.va.med.esr.common.model.ee.NoseThroatRadium;
import gov.va.med.esr.common.model.ee.PrisonerOfWar;
import gov.va.med.esr.common.model.ee.PurpleHeart;
import gov.va.med.esr.common.model.ee.RadiationExposure;
import gov.va.med.esr.common.model.ee.SHAD;
import gov.va.med.esr.common.model.ee.VerificationInfo;
import gov.va.med.esr.common.model.ee.VoaFileAttachment;
import gov.va.med.esr.common.model.financials.FinancialStatement;
import gov.va.med.esr.common.model.financials.IncomeTest;
import gov.va.med.esr.common.model.lookup.AuthenticationLevel;
import gov.va.med.esr.common.model.lookup.EnrollmentStatus;
import gov.va.med.esr.common.model.lookup.FunctionalGroup;
import gov.va.med.esr.common.model.lookup.Gender;
import gov.va.med.esr.common.model.lookup.Indicator;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.SSNType;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.lookup.VOAApplicationStatus;
import gov.va.med.esr.common.model.lookup.VOAFormType;
import gov.va.med.esr.common.model.lookup.WkfCaseType;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.party.Email;
import gov.va.med.esr.common.model.person.BirthRecord;
import gov.va.med.esr.common.model.person.FullyQualifiedIdentity;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.common.model.person.VOAApplication;
import gov.va.med.esr.common.model.person.VOAResubmissionData;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.esr.common.model.person.id.VPIDEntityKeyImpl;
import gov.va.med.esr.common.persistent.ee.VoaFileAttachmentDAO;
import gov.va.med.esr.common.persistent.person.VOAApplicationDAO;
import gov.va.med.esr.common.util.CommonNameHelper;
import gov.va.med.esr.service.CommsEmailBulletinService;
import gov.va.med.esr.service.FinancialsHelperService;
import gov.va.med.esr.service.IdmServiceVO;
import gov.va.med.esr.service.MessagingService;
import gov.va.med.esr.service.PersonSearchQueryInfo;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.service.SystemParameterService;
import gov.va.med.esr.service.VOAApplicationService;
import gov.va.med.esr.service.VOASearchCriteria;
import gov.va.med.esr.service.VOASearchResultBean;
import gov.va.med.esr.service.WorkflowService;
import gov.va.med.esr.service.trigger.BulletinTrigger;
import gov.va.med.esr.service.trigger.VOATriggerEvent;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.security.LoginManager;
import gov.va.med.fw.security.SecurityContextHelper;
import gov.va.med.fw.security.UserCredentials;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.config.SingletonApplicationContext;
import gov.va.med.fw.service.pagination.SearchQueryInfo;
import gov.va.med.fw.service.trigger.TriggerRouter;
import gov.va.med.fw.util.StringUtils;
import gov.va.med.ps.model.PatientIdentifier;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.security.auth.login.LoginException;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Contains the methods related to VOA Application processing.
 */
public class VOAApplicationServiceImpl extends AbstractHistoricalInfoServiceImpl implements VOAApplicationService
{
	private static final long serialVersionUID = 8936807483114587339L;
	/**
	 * Sending facility shared by every instance, looked up by the CODE_MHV station number on the
	 * first processVoaApplication or reprocess call. processCommonVOA reads its code as the
	 * verification site number, so it must be set before processCommonVOA runs.
	 */
	private static VAFacility VOA_VA_FACILITY = null;
	
	/**
	 * DAO for application rows, used for lookups by id, SSN, person id and fully qualified id, for
	 * updates, for the orphan named query and for pending submission searches.
	 */
	public VOAApplicationDAO voaApplicationDAO = null;

	/**
	 * DAO for applicant file attachments. Its four pass-through methods below wrap each
	 * DAOException in a ServiceException that keeps the same message.
	 */
	private VoaFileAttachmentDAO voaFileAttachmentDAO = null;
	/**
	 * Receives the VOATriggerEvent built by forwardVOAApplication.
	 */
	private TriggerRouter triggerRouter = null;
	/**
	 * Reads identity correlations, either by fully qualified identifier (authenticated path) or by
	 * VPID (site correlation check).
	 */
	private IdmWebServiceDelegate idmServiceDelegate = null;
	private PersonService personService = null;
    private SystemParameterService systemParameterService = null;
	private MessagingService messagingService = null;
	/**
	 * Decides in removeIncomingFinancials whether the on file person keeps incoming financial data
	 * at all.
	 */
	private FinancialsHelperService financialsHelperService = null;
	/**
	 * Opens the work cases raised by the special factor, disability, attachment and deceased
	 * checks.
	 */
	private WorkflowService workflowService = null;
	/**
	 * Sends the site-added bulletin and the initial submission confirmation email.
	 */
	private CommsEmailBulletinService bulletinService;
	/**
	 * Filled lazily by getLoginManager when no setter injected it; the background threads use it
	 * to set up their security context.
	 */
	private LoginManager loginManager;
	
	/**
	 * Text codes returned by convertFormType, one for each recognised VOAFormType code.
	 */
	public static final String TXT_1010EZ = "1010EZ";
	public static final String TXT_1010EZR = "1010EZR";
	public static final String TXT_1010HS = "1010HS";
	public static final String TXT_1010SH = "1010SH";
	public static final String TXT_1010CG = "1010CG";
	public static final String TXT_21526EZ = "21526EZ";
	public static final Character VOA_IND_1 = '1';
	public static final Character VOA_IND_2 = '2';
	
	// Default income year: the previous calendar year. It does not align with fiscal year.
	private static final Integer defaultIncomeYear = new Integer (Calendar.getInstance().get(Calendar.YEAR) - 1);
	
    /**
     * @return the voaApplicationDAO
     */
    public VOAApplicationDAO getVoaApplicationDAO() {
        return voaApplicationDAO;
    }

    /**
     * @param voaApplicationDAO the voaApplicationDAO to set
     */
    public void setVoaApplicationDAO(VOAApplicationDAO voaApplicationDAO) {
        this.voaApplicationDAO = voaApplicationDAO;
    }

    /**
	 * @return the voaFileAttachmentDAO
	 */
	public VoaFileAttachmentDAO getVoaFileAttachmentDAO() {
		return voaFileAttachmentDAO;
	}

	/**
	 * @param voaFileAttachmentDAO the voaFileAttachmentDAO to set
	 */
	public void setVoaFileAttachmentDAO(VoaFileAttachmentDAO voaFileAttachmentDAO) {
		this.voaFileAttachmentDAO = voaFileAttachmentDAO;
	}
    /**
     * @return the triggerRouter
     */
    public TriggerRouter getTriggerRouter() {
        return triggerRouter;
    }

    /**
     * @param triggerRouter the triggerRouter to set
     */
    public void setTriggerRouter(TriggerRouter triggerRouter) {
        this.triggerRouter = triggerRouter;
    }

	/**
	 * @return the idmServiceDelegate
	 */
	public IdmWebServiceDelegate getIdmServiceDelegate() {
		return idmServiceDelegate;
	}

	/**
	 * @param idmServiceDelegate the idmServiceDelegate to set
	 */
	public void setIdmServiceDelegate(IdmWebServiceDelegate idmServiceDelegate) {
		this.idmServiceDelegate = idmServiceDelegate;
	}

	/**
	 * @return the personService
	 */
	public PersonService getPersonService() {
		return personService;
	}

	/**
	 * @param personService the personService to set
	 */
	public void setPersonService(PersonService personService) {
		this.personService = personService;
	}

	/**
	 * @return the systemParameterService
	 */
	public SystemParameterService getSystemParameterService() {
		return systemParameterService;
	}

	/**
	 * @param systemParameterService the systemParameterService to set
	 */
	public void setSystemParameterService(SystemParameterService systemParameterService) {
		this.systemParameterService = systemParameterService;
	}
	
	/**
	 * @return the workflowService
	 */
	public WorkflowService getWorkflowService() {
		return workflowService;
	}

	/**
	 * @param workflowService the workflowService to set
	 */
	public void setWorkflowService(WorkflowService workflowService) {
		this.workflowService = workflowService;
	}

	/**
	 * @return the bulletinService
	 */
	public CommsEmailBulletinService getBulletinService() {
		return bulletinService;
	}

	/**
	 * @param bulletinService the bulletinService to set
	 */
	public void setBulletinService(CommsEmailBulletinService bulletinService) {
		this.bulletinService = bulletinService;
	}

	/**
	 * @return the messagingService
	 */
	public MessagingService getMessagingService() {
		return messagingService;
	}

	/**
	 * @param messagingService the messagingService to set
	 */
	public void setMessagingService(MessagingService messagingService) {
		this.messagingService = messagingService;
	}

	/* (non-Javadoc)
	 * @see gov.va.med.esr.service.VOAApplicationService#save(gov.va.med.esr.common.model.person.VOAApplication)
	 */
	public VOAApplication save(VOAApplication app) throws ServiceException
	{
		try {
			// Validate throws IllegalArgumentException, which this catch does not handle, so a
			// null input escapes unwrapped rather than as a ServiceException.
			Validate.notNull(app, "A VOA Application input must not be null.");
			
			voaApplicationDAO.saveObject(app);
			
			// The same instance passed in is returned after saveObject, so callers keep using the
			// object the DAO was given.
			return app;
		} catch (DAOException e) {
			throw new ServiceException ("Failed to persist a VOAApplication", e);
		}
	}

    /**
	 * @return
	 * @see gov.va.med.esr.common.persistent.ee.VoaFileAttachmentDAO#findVoaAttachmentByPersonId(java.math.BigDecimal)
	 */
	public List findVoaAttachmentByPersonId(BigDecimal personId) throws ServiceException {
		
		try {
			// Pass-through lookup; only a DAOException is translated, keeping its message and
			// cause.
			return voaFileAttachmentDAO.findVoaAttachmentByPersonId(personId);
		}catch(DAOException e) {
			throw new ServiceException(e.getMessage(), e);
		}		
	 }

	/**
	 * @return
	 * @see gov.va.med.esr.common.persistent.ee.VoaFileAttachmentDAO#findVoaAttachmentByApplicationId(java.math.BigDecimal)
	 */
	public List findVoaAttachmentByApplicationId(BigDecimal applicationId) throws ServiceException {
		
		try {
			return voaFileAttachmentDAO.findVoaAttachmentByApplicationId(applicationId);
		}catch(DAOException e) {
			throw new ServiceException(e.getMessage(), e);
		}		
	 }
	
	/**
	 * @param voaAttachment
	 * @throws ServiceException
	 * @see gov.va.med.esr.common.persistent.ee.VoaFileAttachmentDAO#updateAttachmentAttributes(gov.va.med.esr.common.model.ee.VoaFileAttachment)
	 */
	public void updateAttachmentAttributes(VoaFileAttachment voaAttachment) throws ServiceException {
		
		try {
			// Persists changed attribute values of one attachment; the DAO decides which
			// attributes are written.
			voaFileAttachmentDAO.updateAttachmentAttributes(voaAttachment);
		}catch(DAOException e) {
			throw new ServiceException(e.getMessage(), e);
		}		
	 }

	/**
	 * @param msgControlId
	 * @param personId
	 * @throws ServiceException
	 * @see gov.va.med.esr.common.persistent.ee.VoaFileAttachmentDAO#updateVoaAttachmentWithPersonId(java.lang.String, java.math.BigDecimal)
	 */
	public void updateVoaAttachmentWithPersonId(String msgControlId, BigDecimal personId)
			throws ServiceException {
		
		try {
			// Links every attachment stored under the message control id to the given person id.
			// Failures arrive as ServiceException with the DAO message.
			voaFileAttachmentDAO.updateVoaAttachmentWithPersonId(msgControlId, personId);;
		}catch(DAOException e) {
			throw new ServiceException(e.getMessage(), e);
		}				
	}

	/**
	 * Routes a VOA trigger event for the given application and person.
	 * @param applicationId
	 * @param person
	 * @throws ServiceException
	 */
	public void forwardVOAApplication(BigDecimal applicationId, Person person) throws ServiceException {
		Validate.notNull(applicationId, "VOA application id must not be null");
		Validate.notNull(person, "Incoming Person must not be null in forward VOAAplication");
		// Only builds and routes the event; what runs for it is up to the router, and this method
		// returns once processTriggerEvent returns.
		getTriggerRouter().processTriggerEvent(new VOATriggerEvent(applicationId, person));

	}
	
	/* (non-Javadoc)
	 * @see gov.va.med.esr.service.VOAApplicationService#findVoaApplicationByApplicationId(java.math.BigDecimal)
	 */
	public VOAApplication findVoaApplicationByApplicationId(BigDecimal applicationId) throws ServiceException{
	    Validate.notNull(applicationId, "VOA application id must not be null");
	    try {
	        // processVoaApplication and find treat a null result from this DAO call as
	        // "application not found".
	        return voaApplicationDAO.getByApplicationId(applicationId);
	    } catch (DAOException e) {
	        throw new ServiceException(e.getMessage(), e);
	    }
	}

	/* (non-Javadoc)
	 * @see gov.va.med.esr.service.VOAApplicationService#findMostRecentApplicationByPersonId(java.math.BigDecimal)
	 */
	public VOAApplication findMostRecentApplicationByPersonId(BigDecimal personId) throws ServiceException {
	    VOAApplication result = null;
	    
	    Validate.notNull(personId, "Person id must not be null");
	    
	    try {
	        // Picks the application with the latest response timestamp: a null or empty list gives
	        // null, a single entry is returned directly, and longer lists are sorted. The
	        // comparator calls compareTo on each response timestamp, so every application in a
	        // multi-entry list must have one.
	        List<VOAApplication> allApps = getVoaApplicationDAO().getByPersonId(personId);
	        if (allApps != null) {
	            if (allApps.size() == 1) {
	                result = allApps.get(0);
	            } else if (allApps.size() > 1) {
	                // Sorts the DAO's list in place in ascending timestamp order; for timestamps
	                // t1 < t3 < t2 the order becomes t1, t3, t2.
	                Collections.sort(allApps, new Comparator<VOAApplication>() {
	                    @Override
	                    public int compare(VOAApplication o1, VOAApplication o2) {
	                        return o1.getResponseTimeStamp().compareTo(o2.getResponseTimeStamp());
	                    }
	    	        });
	                // Reversing gives descending order (t2, t3, t1 in the example), so index 0 is
	                // the newest application.
	                Collections.reverse(allApps);
	                result = allApps.get(0);
	            }
	        }
	        
	        return result;
	        
	    } catch (DAOException e) {
	        throw new ServiceException(e.getMessage(), e);
	    }
    }

    /* (non-Javadoc)
	 * @see gov.va.med.esr.service.VOAApplicationService#findMostRecentApplicationBySSN(java.lang.String)
	 */
    public VOAApplication findMostRecentApplicationBySSN(String ssn) throws ServiceException {
        VOAApplication result = null;
        
        Validate.notNull(ssn, "ssn must not be null");
        
        try {
            // Same newest-by-response-timestamp selection as findMostRecentApplicationByPersonId,
            // but over all applications found for the SSN.
            List<VOAApplication> allApps = getVoaApplicationDAO().getBySSN(ssn);
            if (allApps != null) {
                if (allApps.size() == 1) {
                    result = allApps.get(0);
                } else if (allApps.size() > 1) {
                    Collections.sort(allApps, new Comparator<VOAApplication>() {
                        @Override
                        public int compare(VOAApplication o1, VOAApplication o2) {
                            return o1.getResponseTimeStamp().compareTo(o2.getResponseTimeStamp());
                        }
                    });
                    Collections.reverse(allApps);
                    result = allApps.get(0);
                }
            }
            
            return result;
            
        } catch (DAOException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }
    /* (non-Javadoc)
	 * @see gov.va.med.esr.service.VOAApplicationService#findByFQID(java.lang.String)
	 */
    public List findByFQID(String fqid) throws ServiceException {
        try {
            // fqid is passed to the DAO unchecked; no null validation happens here.
            return voaApplicationDAO.getByFQID(fqid);
        } catch (DAOException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

	/**
	 * Save VOA Application to the database.
	 * If the update fails, it is retried once with the person id cleared.
	 */
	public VOAApplication updateVOAApplication(VOAApplication app) throws ServiceException{
	    // Any exception from the first update, not only a DAOException, triggers one retry with
	    // the person id cleared. If the retry happens, the returned object keeps a null person id,
	    // so callers that set it earlier (such as processAttachments) lose it. A second failure is
	    // wrapped in a ServiceException.
	    Validate.notNull(app, "VOA application must not be null");    
	    try {
	        getVoaApplicationDAO().update(app);
	    }catch (Exception de){
	        try {
	            //Retry without the person id
                app.setPersonId(null);
    	        getVoaApplicationDAO().update(app);
            }catch (Exception d){
                throw new ServiceException(d);
            }
	    }
	    return app;
	}
	
	/**
	 * Marks earlier orphaned submissions for the same SSN as resubmitted
	 * once a later submission for this person has processed successfully.
	 * @param app
	 * @throws ServiceException
	 */
	private void removeOrphanedVOAApplication(VOAApplication app)throws ServiceException {
        Validate.notNull(app, "VOA application must not be null");    
	    try {
	        // The named query is run with the application's SSN; each application it returns is
	        // reset to FORM_RESUBMITTED, gets the explanatory error text and is saved one by one.
	        List pendingSubmissions = getVoaApplicationDAO().findByNamedQuery("VOAApplication_GetOrphanedApps", app.getSsn());
	        for (int i=0; i < pendingSubmissions.size(); i++){
	            VOAApplication orphan = (VOAApplication) pendingSubmissions.get(i);
	            orphan.setApplicationStatus((VOAApplicationStatus) getLookupService().getByCode(VOAApplicationStatus.class, VOAApplicationStatus.FORM_RESUBMITTED));
	            orphan.setErrorText("Status Reset. A subsequent application for this person has processed successfully");
	            getVoaApplicationDAO().saveObject(orphan);
	        }
	    } catch(DAOException de){
	        // DAO failures are only logged, so a processing run that has already been marked
	        // successful is not failed by this cleanup step.
	        logger.error("failed to reconcile orphaned applications: ", de);
	    } 
	}
	
	public boolean isDSLogonLevel2(VOAApplication app){
		// Only a null level, anonymous or DS logon level 1 counts as unauthenticated. Every other
		// level, not only level 2, returns true and sends the application down the fully qualified
		// id path.
		if (app.getAuthenticationLevel() == null ||
				AuthenticationLevel.ANONYMOUS.getCode().equals(app.getAuthenticationLevel().getCode()) ||
				AuthenticationLevel.DS_LOGON_LEVEL_1.getCode().equals(app.getAuthenticationLevel().getCode())){
			return false;
		}
		return true;
		
	}	

	//Concrete level processes
	/* (non-Javadoc)
	 * @see gov.va.med.esr.service.VOAApplicationService#processVoaApplication(java.math.BigDecimal, gov.va.med.esr.common.model.person.Person)
	 */
	public Person processVoaApplication(BigDecimal applicationId, Person incoming) throws ServiceException {
		// Both validations throw IllegalArgumentException before any database work, so a null id
		// or person leaves the stored application untouched.
		Validate.notNull(applicationId, "VOA application id must not be null");
		Validate.notNull(incoming, "Incoming Person must not be null in processVoaApplication");
		
		VOAApplication app = null;
		//Get VOAApplicaion and set status to processing in progress
		try {
			// A DAO failure is logged with the full stack trace and rethrown. The status has not
			// been changed at this point.
			app = getVoaApplicationDAO().getByApplicationId(applicationId);
		} catch (DAOException de) {
			logger.error("Failed to retrieve VOA Submission ID" + applicationId+ " : " + ExceptionUtils.getFullStackTrace(de));
			throw new ServiceException("Failed to retrieve VOA Submission ID " + applicationId, de);
		}
		if (app != null){
			// The in-progress status is written before identity lookups and merges begin, so a
			// failure later in processing leaves the application in this status unless a caller
			// records another one.
			app.setApplicationStatus((VOAApplicationStatus) getLookupService().getByCode(VOAApplicationStatus.class, VOAApplicationStatus.FORM_PROCESSING_IN_PROGRESS));
			updateVOAApplication(app);
		}else {
			// A missing application is reported as a ServiceException, the same way as a lookup
			// failure.
			throw new ServiceException("Failed to retrieve VOA Submission ID " + applicationId);
		}
		
		// Lazy one-time lookup of the shared sending facility; once any call has set it, later
		// calls skip the lookup.
		if (VOA_VA_FACILITY == null) {
            VOA_VA_FACILITY=getLookupService().getVaFacilityByStationNumber(VAFacility.CODE_MHV.getCode());
		}
		
		// Defaults to anonymous; only an authentication level accepted by isDSLogonLevel2 switches
		// to the fully qualified id path.
		boolean anonymous = true;

		if(isDSLogonLevel2(app)){
			anonymous = false;
		}
		// The person returned is whatever the messaging service produced in processCommonVOA, not
		// the incoming object.
		return processVOAPerson(app, incoming, anonymous);
	}

    /**
     * Runs on the thread started by resubmitVoaApplication. It follows the same steps as
     * processVoaApplication, but sets FORM_RESUBMITTED instead of in-progress and discards the
     * resulting person. The two validations sit outside the try, so a null argument throws
     * IllegalArgumentException on that thread.
     */
    private void reprocessVoaApplication(BigDecimal applicationId, Person incoming) {
        Validate.notNull(applicationId, "VOA application id must not be null");
        Validate.notNull(incoming, "Incoming Person must not be null in processVoaApplication");
        
        VOAApplication app = null;
        
        try{
            //Get VOAApplicaion and set status to ready for resubmission
            try {
                app = getVoaApplicationDAO().getByApplicationId(applicationId);
            } catch (DAOException de) {
                logger.error("Failed to retrieve VOA Submission ID" + applicationId+ " : " + ExceptionUtils.getFullStackTrace(de));
                throw new ServiceException("Failed to retrieve VOA Submission ID " + applicationId, de);
            }
            // Sets FORM_RESUBMITTED again on the reloaded row; resubmitVoaApplication already set
            // it and cleared the stored data before starting this thread.
            if (app != null){
                app.setApplicationStatus((VOAApplicationStatus) getLookupService().getByCode(VOAApplicationStatus.class, VOAApplicationStatus.FORM_RESUBMITTED));
                updateVOAApplication(app);
            }else {
                throw new ServiceException("Failed to retrieve VOA Submission ID " + applicationId);
            }
            
            if (VOA_VA_FACILITY == null) {
                VOA_VA_FACILITY=getLookupService().getVaFacilityByStationNumber(VAFacility.CODE_MHV.getCode());
            }
            
            boolean anonymous = true;
            
            if(isDSLogonLevel2(app)){
                anonymous = false;
            }
            // Exceptions raised inside processing, including the deliberate ones for multiple
            // trait matches or a deceased person, all fall into the catch below.
            processVOAPerson(app, incoming, anonymous);
            
        }catch (Exception ex){
            // Any failure during reprocessing of a retrieved application sets the status to submission
            // failed and stores the incoming person again as resubmission data. Nothing is thrown to
            // the background thread.
            try {
                // A null application here means the lookup itself failed or found nothing, so
                // there is no row to mark as failed and only a log entry is written.
                if (app == null) {
                    logger.error("Failed to reprocess VOA Submission ID " + applicationId + " : " + ex.getMessage());
                    return;
                }
                //Update voa application status to Processing Failed;
                app.setApplicationStatus((VOAApplicationStatus) getLookupService().getByCode(VOAApplicationStatus.class, VOAApplicationStatus.FORM_SUBMISSION_FAILED));
                // Writes the incoming person back as resubmission XML and saves the failed status,
                // which makes the application eligible for another resubmission.
                setVOAFormFailed(app, incoming);
            } catch (ServiceException e) {
                // A failure while recording the failure is only logged, so the background thread
                // never ends with an exception from this branch.
                logger.error(e.getMessage());
            }
        }
        
    }
	
	/**
	 * The application argument is not consulted: every incoming person is marked as a veteran.
	 */
	private void setVeteranIndicator(VOAApplication app, Person incoming){
		incoming.setVeteran(Boolean.TRUE);	
	}

	/**
	 * Maps the application's form type code to its text code by comparing codes one by one. Any
	 * unmatched code yields the literal " - Unknown Form", leading space and dash included. The
	 * form type must be non-null, because getCode is called on it directly.
	 */
	public String convertFormType(VOAApplication app){
		String formType = null;
		if (app.getFormType().getCode().equals(VOAFormType.VOA_FORM_1010EZ.getCode())) {
			formType = TXT_1010EZ;
		} else if (app.getFormType().getCode().equals(VOAFormType.VOA_FORM_1010EZR.getCode())) {
			formType = TXT_1010EZR;
		} else if (app.getFormType().getCode().equals(VOAFormType.VOA_FORM_1010HS.getCode())) {
			formType = TXT_1010HS;
		} else if (app.getFormType().getCode().equals(VOAFormType.VOA_FORM_1010SH.getCode())) {
			formType = TXT_1010SH;
		} else if (app.getFormType().getCode().equals(VOAFormType.VOA_FORM_1010CG.getCode())) {
			formType = TXT_1010CG;
		} else if (app.getFormType().getCode().equals(VOAFormType.VOA_FORM_21526EZ.getCode())) {
			formType = TXT_21526EZ;
		}  else {
			formType = " - Unknown Form";
		}
		return formType;
	}
	
	private Person convertIdmServiceVOToPerson(IdmServiceVO idmServiceVO, VPIDEntityKey vpid)throws ServiceException{
		// A null vpid gives a null person; processVOAPerson reports a null on file person as an
		// unknown build failure.
		if(vpid == null) {
			return null;
		}
		// Builds a minimal on file person from the data sent to the identity service: one legal
		// name, birth record, gender, self-identified gender identity, SSN and match type.
		Person target = new Person(vpid);
		target.addName(idmServiceVO.getLegalName());
		BirthRecord dob = idmServiceVO.getBirthRecord();
		target.setBirthRecord(dob);
		target.setGender(idmServiceVO.getGender());
		target.setSelfIdentifiedGenderIdentity(idmServiceVO.getSigi());
		SSN ssn = idmServiceVO.getSsn();
		// Marks the same SSN instance held by the value object as active before it is attached, so
		// the value object sees the type change too.
		ssn.setType(getLookupService().getSSNTypeByCode(SSNType.CODE_ACTIVE.getName()));
		target.addSsn(idmServiceVO.getSsn());
		target.setIdmMatchType(idmServiceVO.getIdmMatchType());
		return target;
	}
	
	/**
	 * Turns the trait search criteria into the value object used to add a new identity. Null text
	 * fields become empty strings, the set holds exactly one legal name, and a single permanent
	 * address (type code "P") is added. The SSN is taken unformatted.
	 */
	private IdmServiceVO createIdmServiceVO(PersonSearchQueryInfo info)throws Exception {
		IdmServiceVO idmServiceVO = new IdmServiceVO();
		Name lName = new Name();
		lName.setGivenName(info.getGivenName() == null? "" : info.getGivenName());
		lName.setMiddleName(info.getMiddleName() == null? "" : info.getMiddleName());
		lName.setFamilyName(info.getFamilyName() == null? "" : info.getFamilyName());
		lName.setType(getLookupService().getNameTypeByCode(NameType.LEGAL_NAME.getName()));
		
		HashSet names = new HashSet();
		names.add(lName);
		idmServiceVO.setNames(names);
		
		BirthRecord br = new BirthRecord();
		// info's date of birth is the standard-format string that processVOAPerson built from the
		// application, wrapped back into an ImpreciseDate.
		br.setBirthDate(new ImpreciseDate(info.getDateOfBirth()));
		idmServiceVO.setBirthRecord(br);
		
		// The gender comes from the application's gender code stored in the query info.
		Gender gender = getLookupService().getGenderByCode(info.getGender());
		idmServiceVO.setGender(gender);
		
		Address permAddress = new Address();
		permAddress.setLine1(info.getAddress()==null ? "" : info.getAddress());
		permAddress.setLine2("");
		permAddress.setLine3("");
		permAddress.setCity(info.getCity()==null ? "" : info.getCity());
		permAddress.setState(info.getState()==null ? "" : info.getState());
		permAddress.setZipCode(info.getZipCode()==null ? "" : info.getZipCode());
		permAddress.setPostalCode(info.getPostalCode()==null ? "" : info.getPostalCode());
		String country=  info.getCountry() ==null ? "" : info.getCountry();
		// A null or empty country falls back to "USA", so the address always carries a country.
		if (StringUtils.isEmpty(country)) {
			country = "USA";
		}
		permAddress.setCountry(country);
		permAddress.setPhoneNumber(info.getHomePhoneNumber() == null ? "" : info.getHomePhoneNumber());
		permAddress.setType(getLookupService().getAddressTypeByCode("P"));	
		idmServiceVO.addAddress(permAddress);
		
		SSN ssN = new SSN();
		ssN.setSsnText(info.getUnformattedSsn());
		idmServiceVO.setSsn(ssN);
		
		return idmServiceVO;
	}

	

	/**
	 * Resolves the on file person, then reconciles incoming data against it. On the anonymous path
	 * it trait-searches and adds a correlation or a new identity; otherwise it reads correlations
	 * by fully qualified id. Deceased persons are stopped here. After the special factor,
	 * attachment, financial and contact merges, only the incoming person moves on to
	 * processCommonVOA.
	 */
	private Person processVOAPerson(VOAApplication app, Person incoming, boolean anonymous) throws ServiceException
	{
		Validate.notNull(app, "VOA application must not be null");
		Validate.notNull(incoming, "Incoming Person must not be null in processVOAPerson");
		setVeteranIndicator(app, incoming);	
		List<Person> results = null;
		
		VPIDEntityKey vpid = null;
		Person onFile = null;
		
		if (anonymous) {
			// The search uses only application fields: name parts, gender code, the
			// standard-format date of birth and the unformatted SSN. It is case-insensitive,
			// capped at 10 records, and set not to add a person.
			final PersonSearchQueryInfo queryInfo = new PersonSearchQueryInfo();
	    	queryInfo.setAddAPerson(false);
	    	queryInfo.setCaseSensitive(false);
	    	queryInfo.setDateOfBirth(new ImpreciseDate(app.getDateOfBirth()).toStandardFormat());
	    	queryInfo.setFamilyName(app.getLastName());
	    	queryInfo.setGender(app.getGender().getCode());
	    	queryInfo.setGivenName(app.getFirstName());
	    	queryInfo.setMiddleName(app.getMiddleName());
	    	queryInfo.setMaxAllowedRecords(10);
	    	queryInfo.setUnformattedSsn(app.getSsn());
	    
			try {
	    		results = getPersonService().search(queryInfo, true, true, false, 10);
			}catch (ServiceException ex) {
				throw new ServiceException("Failed to Retrieve Person from trait search to MVI:", ex);
			}
			  
			// More than one match cannot be resolved automatically, so the submission fails and
			// needs manual registration.
			if (results != null && results.size() > 1) {
				throw new ServiceException("MVI trait search returned multiple matches. Manual registration is required.");
			}
					    	
			try {
			    // With exactly one match, the full person is loaded by its VPID. An ESR
			    // correlation is added when the identity traits report "N", compared ignoring
			    // case.
			    if (results != null && results.size() == 1) {
					Person p = results.get(0);
					//we need Add ESRCorrelation to MVI					
					vpid = p.getVPIDEntityKey();
					onFile = getPersonService().getPersonWithCompositeCall(vpid); 
					if (onFile.getIdentityTraits().has200ESRCorrelation().equalsIgnoreCase("N")) {
						getPersonService().addESRCorrelation(onFile);
					}
				}
	
			}catch(ServiceException ex){
				throw new ServiceException("Failed to Retrieve Person from search results:", ex);
			}
			
			try {
				// No match (null or empty results) creates a new identity. The value object is
				// built from the query info, plus the mother's maiden name, birth city and state,
				// and the name suffix from the incoming person. This needs incoming to have a
				// birth record and at least one name.
				if (results == null || results.size() == 0) {
					IdmServiceVO idmServiceVO=createIdmServiceVO(queryInfo);
					idmServiceVO.setMothersMaidenName(incoming.getMothersMaidenName());
					idmServiceVO.getBirthRecord().setCity(incoming.getBirthRecord().getCity());
					idmServiceVO.getBirthRecord().setState(incoming.getBirthRecord().getState());
					((Name)idmServiceVO.getNames().iterator().next()).setSuffix(((Name)incoming.getNames().iterator().next()).getSuffix());
					// addPerson returns the new VPID. The on file person is then rebuilt from the
					// value object, and its database person id is looked up by that VPID.
					vpid = getPersonService().addPerson(idmServiceVO);
					onFile = convertIdmServiceVOToPerson(idmServiceVO,vpid);
					PersonEntityKey personKey = getPersonService().getPersonIdByVPID(vpid);
					if (personKey == null) {
						throw new ServiceException("Unable to getPerson Id by vpid added by idmService: " + vpid.getKeyValueAsString());
					}
					// The identifier must be set here because processAttachments and the identity
					// copy below read the on file person key.
					onFile.setIdentifier(personKey.getKeyValue());
				}
			}catch(Exception ex){
				// Any failure in the add branch, including the missing person id, becomes a new
				// ServiceException that carries only the cause's message, not the cause itself.
				throw new ServiceException("Failed to Add Person to MVI:" + ex.getMessage());
			}
		}else if (!anonymous) {
			try {
				// Authenticated path: an empty or null correlation list for the fully qualified id
				// stops processing.
				List correlations = getIdmServiceDelegate().getCorrelationsByFullyQualifiedIdentifier(app.getFullQualifiedId());
				if (correlations == null || correlations.size() == 0) {
					throw new ServiceException("No Record Found from MVI with FQID: " + app.getFullQualifiedId());
				}

				// getICN takes the identity of the correlation whose station number is "200M". It
				// is converted to the long VPID form and wrapped in an entity key for the
				// composite person lookup.
				String longVpid = VPIDEntityKeyImpl.getLongVPID(getICN(correlations));
				VPIDEntityKey internalVpid = CommonEntityKeyFactory.createVPIDEntityKey(longVpid);

				onFile = getPersonService().getPersonWithCompositeCall(internalVpid);
				//Add the ESR correlation when it is missing
				if (onFile != null && onFile.getIdentityTraits() != null && 
						onFile.getIdentityTraits().has200ESRCorrelation().equalsIgnoreCase("N")) {
					getPersonService().addESRCorrelation(onFile);
				}
				
			} catch (Exception ex) {
				// Every failure on this path, including the "No Record Found" exception thrown
				// above, is replaced by this generic message without its cause.
				throw new ServiceException("Unknown Failure to Retrieve Person by FQID");
			}
		}
		
		// Covers a composite lookup that returned null as well as any branch that left onFile
		// unset.
		if (onFile == null) {
			throw new ServiceException("Unknown Failure to Build Person from VOA Submission");
		}
		
		//Handle deceased VOA for onFile Deceased Person
		boolean isDeceased = false;
		// A person counts as deceased only when an enrollment determination with a status exists
		// and its code is CODE_DECEASED.
		if (onFile.getEnrollmentDetermination() != null && onFile.getEnrollmentDetermination().getEnrollmentStatus() != null) {
			final String statusCd =  onFile.getEnrollmentDetermination().getEnrollmentStatus().getCode();
			isDeceased = EnrollmentStatus.CODE_DECEASED.getCode().equals(statusCd);	
		}
			
		if (isDeceased) {
			// openCase only starts a background case creation and returns. The exception below
			// then stops processing, so nothing from this application is merged or sent.
			openCase(onFile);
			throw new ServiceException("Application not processed for on file Deceased Person. Work case created.");
		}
		
		//populate Incoming Person with identity traits from MVI
		incoming.setIdentityTraits(onFile.getIdentityTraits());
		incoming.setIdentifier(onFile.getPersonEntityKey().getKeyValue());
		
		//Retrieve existing records from DB and do comparison from incoming
		processRadiationExposure(incoming, onFile);
		processAOE(incoming, onFile);
		processCLV(incoming, onFile);
        processSHAD(incoming, onFile);
        processNTR(incoming, onFile);
		processSWAsia(incoming, onFile);
		processDisabilityInd(incoming, onFile);
		processPH(incoming, onFile);
		processPOW(incoming, onFile);
		// Sets and persists the application's person id, so it must follow the on file identifier
		// being known; attachments also get the person id here.
		processAttachments(app, onFile);

		// When the on file person is not subject to the means test and pharmacy copay does not
		// apply, incoming financials are stripped and there is nothing left to merge.
		boolean removed = removeIncomingFinancials(incoming, onFile);
		
		if (!removed) {
			mergeOnFileTest(incoming, onFile);
		}

		// On file phones are merged in only when the incoming person has none and the on file
		// person has some; incoming phones are never mixed with on file ones. Emails follow the
		// same rule below.
		if ((incoming.getPhones() == null || incoming.getPhones().isEmpty()) 
				&& (onFile.getPhones() != null && !onFile.getPhones().isEmpty())) {
			getMergeRuleService().mergePhone(onFile, incoming);
		}
		if ((incoming.getEmails() == null || incoming.getEmails().isEmpty()) 
				&& (onFile.getEmails() != null && !onFile.getEmails().isEmpty())) {
			getMergeRuleService().mergeEmail(onFile, incoming);
		}

		// From here only the incoming person carries data forward; processCommonVOA never sees the
		// on file object.
		onFile = null;
		return processCommonVOA(app, incoming, anonymous);
	}

	/**
	 * Handles merge of incoming sent current financial test with onFile financial tests and statements
	 * @param incoming
	 * @param onFile
	 * @throws ServiceException
	 */
	public void mergeOnFileTest(Person incoming, Person onFile) throws ServiceException {
		// getVOAIncomeYear may rekey an incoming year of 0 to the default year. If the current
		// calendar year is Y, a test keyed 0 moves to key Y-1 before it is compared with the on
		// file test for Y-1.
		Integer incomeYear = getVOAIncomeYear(incoming);
		// Merges only when both persons have a test for the year and the incoming test discloses
		// financial information. The effective date then comes from the on file test, or is the
		// current date when that test has none.
		if (onFile.getIncomeTest(incomeYear) != null && incoming.getIncomeTest(incomeYear) != null && 
				Boolean.TRUE.equals(incoming.getIncomeTest(incomeYear).getDiscloseFinancialInformation())) {
			incoming.getIncomeTest(incomeYear).setEffectiveDate(new Date());
			
			if (onFile.getIncomeTest(incomeYear).getEffectiveDate() != null) {
				incoming.getIncomeTest(incomeYear).setEffectiveDate(onFile.getIncomeTest(incomeYear).getEffectiveDate());
			}else {
				incoming.getIncomeTest(incomeYear).setEffectiveDate( new Date());
			}
			
			try {
				getMergeRuleService().mergeFinancialData(incoming, onFile);
			} catch (ServiceException e) {
				throw new ServiceException("Failed to merge on file and incoming current income test data", e);
			}
			// Once merged, the on file in-process financial for that year is cleared.
			onFile.setInProcessFinancial(incomeYear, null);
		}else if (incoming.getIncomeTest(incomeYear) != null && 
				Boolean.TRUE.equals(incoming.getIncomeTest(incomeYear).getDiscloseFinancialInformation())) {
			//Incoming not map to onFile
			incoming.getIncomeTest(incomeYear).setEffectiveDate( new Date());
		}
	}

	
	/**
	 * Handle Financials 
	 * If Veteran is NOT subjected to means test, statements and current test are removed.
	 * Exception is for pharmacy copay test/declination.
	 * @param incoming
	 * @param onFile
	 * @throws ServiceException
	 */
	public boolean removeIncomingFinancials(Person incoming, Person onFile) throws ServiceException {
		//If Veteran is NOT subjected to means test, statements and current test are removed
		boolean removed = false;
		
		// A null on file person, or one subject to the means test or with pharmacy copay
		// applicable, keeps the incoming financials and returns false. Otherwise all incoming
		// statements and tests are removed and true tells the caller to skip mergeOnFileTest.
		if (onFile != null && (!getFinancialsHelperService().isSubjectToMeansTest(onFile)) && 
				!getFinancialsHelperService().isPhramacyCoPayApplicable(onFile)) {
			incoming.removeAllFinancialStatements();
			incoming.removeAllIncomeTests();
			removed = true;
		}
		return removed;
	}

	/**
	 * Opens a work case when VOA is submitted for an on file deceased person.
	 * The work case is created in a new thread.
	 * @param onFile
	 * @throws ServiceException
	 */
	private void openCase(Person onFile) throws ServiceException {
		// The person is reloaded on the caller's thread. The case itself is created on a new
		// thread that the caller does not wait for, so processVOAPerson throws its deceased error
		// right after start.
		final Person existing = getPersonService().getPerson(onFile.getPersonEntityKey());
		Thread processDeceased = new Thread(){
			public void run(){
				try {
		            UserCredentials creds = new UserCredentials();
		            creds.setAnonymous(true); // set anonymous to prevent person search from getting triggers
		            creds.setLogicalID("VOA event");	            
						// A LoginException is swallowed, so autoCreateCase still runs even when
						// the security context could not be set up.
						try {
							SecurityContextHelper.initSecurityContextOnThread(getLoginManager(), creds);
						} catch (LoginException e) {
						}
					workflowService.autoCreateCase(existing,
							getLookupService().getFunctionalGroupByCode(FunctionalGroup.EE.getCode()), 
							getLookupService().getWkfCaseTypeByCode(WkfCaseType.CODE_VETERANS_ONLINE_APPLICATION.getCode()), 
							null,
							"VOA Application Not Processed for On File Deceased Person");
				} catch (ServiceException e) {
					// A case creation failure is only logged; the submitting request has already
					// failed with its own exception.
					logger.error("VOA work item failed for deceased person " + e.getMessage());
				}
			}
		};
		processDeceased.start();			
	}






	/**
	 * @return the login manager, looked up from the application context when not set
	 */
	public LoginManager getLoginManager() {
		// Looks up the "edbLoginManager" bean from the singleton context the first time and caches
		// it; a value injected by setLoginManager is used as is.
		if(loginManager==null) {
			loginManager= (LoginManager) SingletonApplicationContext.getInstance().getSingletonContext().getBean("edbLoginManager");
		}
		return loginManager;
	}

	/**
	 *  
	 * @param person
	 * @param dfn
	 * @param stationNumber
	 */
	private void sendNotifySitePersonAddedBulletin(Person person, String dfn, String stationNumber) {
		// Sends a preferred-site bulletin with the short VPID, the correlation id value as DFN,
		// the station number and the most recent preferred facility name. Hashtable rejects null
		// keys and values, so each of these must be non-null.
		try {
			Hashtable dataTab = new Hashtable();
			dataTab.put("VPID", person.getVPIDEntityKey().getShortVPID());
			dataTab.put("DFN", dfn);
			dataTab.put("STN", stationNumber);
			dataTab.put("SITE NAME", person.getMostRecentPreferredFacility().getFacilityName());
			logger.info("Sending HEC Add Bulletin");
			CommsEmailBulletinService emailSrv =  getBulletinService();
			emailSrv.sendEmailBulletinPrefSiteOnly(BulletinTrigger.DataType.HEC_NOTIFY_SITE_PERSON_ADDED, dataTab, person);
		} catch (ServiceException e) {
			// A ServiceException from the bulletin service is only logged, so a failed bulletin
			// does not fail the application.
			logger.error("InvalidMessageException", e);
		}
	}
	
	/**
	 * Get VOA Incoming Income Year. If the incoming Income Year is '0', reset it to 'default' Income year.
	 * @param incoming
	 * @return
	 */
	private Integer getVOAIncomeYear(Person incoming) {
		// Chooses the year used for financial merging. The year comes from the first non-empty map
		// among income tests, financial statements, visit summaries and beneficiary travels. With
		// all four empty, the default previous calendar year is used.
		Map incomeTests = incoming.getIncomeTests();
		Map financialStatements = incoming.getFinancialStatements();
		Map patientVisitSummaries = incoming.getPatientVisitSummaries();
		Map beneficiaryTravels = incoming.getBeneficiaryTravels();

		Integer incomeYear = defaultIncomeYear;
		if (MapUtils.isNotEmpty(incomeTests) || MapUtils.isNotEmpty(financialStatements)
				|| MapUtils.isNotEmpty(patientVisitSummaries) || MapUtils.isNotEmpty(beneficiaryTravels)) {

			incomeYear = getIncomeYear(incomeTests, financialStatements, patientVisitSummaries, beneficiaryTravels);
			// A year of 0 is rekeyed to the default year only in the map that supplied it. Income
			// tests and statements are moved to a new key; the SiteYear key of a visit summary or
			// beneficiary travel is changed in place.
			if (incomeYear != null && incomeYear.intValue() == 0) {
				if (MapUtils.isNotEmpty(incomeTests)) {
					// get the income test and change the year
					IncomeTest test = incoming.getIncomeTest(incomeYear);
					test.setIncomeYear(defaultIncomeYear);
					// remove the map entry with the old key
					incoming.setIncomeTest(incomeYear, null);
					// add the map entry with a new updated key
					incoming.setIncomeTest(defaultIncomeYear, test);
				} else if (MapUtils.isNotEmpty(financialStatements)) {
					FinancialStatement stmt = incoming.getFinancialStatement(incomeYear);
					stmt.setIncomeYear(defaultIncomeYear);
					// remove the map entry with the old key
					incoming.setFinancialStatement(incomeYear, null);
					// add the map entry with a new updated key
					incoming.setFinancialStatement(defaultIncomeYear, stmt);
				} else if (MapUtils.isNotEmpty(patientVisitSummaries)) {
				    ((SiteYear) patientVisitSummaries.keySet().iterator().next()).setYear(defaultIncomeYear);
				} else {
				    ((SiteYear) beneficiaryTravels.keySet().iterator().next()).setYear(defaultIncomeYear);
				}
				// After rekeying, callers see the default year, so mergeOnFileTest looks up the on
				// file test under the same key the incoming entry now uses.
				incomeYear = defaultIncomeYear;
			}
		}
		return incomeYear;
	}

	/**
	 * Retrieve incoming Income Year
	 * @param incomeTests
	 * @param financialStatements
	 * @param patientVisitSummaries
	 * @param beneficiaryTravels
	 * @return
	 */
	private Integer getIncomeYear(Map incomeTests, Map financialStatements,	Map patientVisitSummaries, Map beneficiaryTravels) {
		// Reads the first key of the first non-empty map, in the same priority order as
		// getVOAIncomeYear. With several keys in a map, which one is first depends on that map's
		// iteration order. The caller only calls this when at least one map is non-empty.
		Integer incomeYear;
		if (MapUtils.isNotEmpty(incomeTests)) {
			incomeYear = (Integer)incomeTests.keySet().iterator().next();
		} else if (MapUtils.isNotEmpty(financialStatements)) {
			incomeYear = (Integer)financialStatements.keySet().iterator().next();
		} else if (MapUtils.isNotEmpty(patientVisitSummaries)) { 
		    incomeYear = ((SiteYear)patientVisitSummaries.keySet().iterator().next()).getYear();
		} else {
		    incomeYear = ((SiteYear)beneficiaryTravels.keySet().iterator().next()).getYear();
		}
		return incomeYear;
	}
	
	/**.
	 * @param app
	 * @param incoming
	 * @param isAnonymousLOA1
	 * @return
	 * @throws ServiceException
	 */
	private Person processCommonVOA(VOAApplication app, Person incoming, boolean isAnonymousLOA1) throws ServiceException{

		// Relies on VOA_VA_FACILITY having been set by the calling process method; its code
		// becomes the verification site number.
		VAFacility sendingFacility = VOA_VA_FACILITY;
		VerificationInfo info = new VerificationInfo();
		info.setSiteNumber(sendingFacility.getCode());
		
		Person result = null;
		try {
			// Hands the incoming person to the messaging service, which returns the processed
			// person. Both service and unexpected exceptions are logged with stack traces and
			// rethrown as ServiceException, with the application status left unchanged here.
			result = getMessagingService().processVOA(incoming, sendingFacility, info, isAnonymousLOA1);
		}catch (ServiceException ex)  {
			// The submission id is passed through CommonNameHelper.encode before it is written to
			// the log.
			logger.error("VOA Process submission failed due to exception: " + "(submission id=" +CommonNameHelper.encode(app.getEntityKey().getKeyValueAsString()) + "): " + ExceptionUtils.getFullStackTrace(ex));
			throw new ServiceException("Unknown Service Exception in processVOA " + ex.getMessage(), ex);
		}catch (Exception ex) {
			logger.error("Unknonw Error in processVOA " + ExceptionUtils.getFullStackTrace(ex));
			throw new ServiceException("Unknown Exception in processVOA " + ex.getMessage(), ex);
		}
		
		try {
		    // A profile update failure is logged and ignored; processing continues.
		    getPersonService().updateProfileForAAP(result);
		}catch(Exception ex){
		    logger.error("Exception during udpate of correlation ", ex);
		}
		
		// A correlation is added only when the person has no correlation at the parent site of the
		// application's preferred facility; hasSiteCorrelation also returns false when its own
		// lookups fail.
		if (!hasSiteCorrelation(result, app.getPreferredFacility())){
			//Add the preferred facility correlation, retrying on failure
			FullyQualifiedIdentity fqid = null;
			
			try {
			    if(result != null) {
			        fqid = getPersonService().addPreferredFacilityCorrelation(result);
			        // A null fully qualified identity counts as a failure, so it goes through the
			        // same retry path as an exception.
			        if (fqid == null) {
			            throw new Exception("APTF Failed");
			        }
			    }
			}catch (Exception ex){
				
				logger.error("APTF Failed, retrying for person: " + result.getPersonEntityKey().getKeyValueAsString());
				
				// Up to three more attempts, each after a 10 second pause on the current thread.
				// For example, if the first retry returns null and the second returns an identity,
				// success comes after about 20 seconds; three nulls fail after about 30.
				int retryTimes = 0;
				boolean success = false;
				
				try {
					while (!success && retryTimes < 3) {
						//Pause for 10 seconds
						Thread.sleep(10000);
						fqid = getPersonService().addPreferredFacilityCorrelation(result);
						
						if (fqid == null) {
							retryTimes++;
						}
						else {
							success = true;
						}
					}
					if (!success) {
						throw new Exception("APTF Fail after three tries");
					}
				} catch (Exception e) {
					logger.error("MVI update or APTF Failed for Person:" + result.getPersonEntityKey().getKeyValueAsString() + ": " + ExceptionUtils.getFullStackTrace(e));
					// After the retries fail, processing stops before the success status is
					// written, so the application does not reach FORM_PROCESSED_SUCCESSFUL.
					throw new ServiceException("Failed to Add Facility Correlation to MVI. Manual Resubmission Needed.");
				} 
			}	
								
			// The site-added bulletin goes out only when a new correlation was actually created,
			// not when one already existed.
			if (fqid != null) {
				sendNotifySitePersonAddedBulletin(result, fqid.getIdValue(), fqid.getStationNumber());
			}
		}
	
		//Set app status to be Success then in db
		app.setApplicationStatus((VOAApplicationStatus) getLookupService().getByCode(VOAApplicationStatus.class, VOAApplicationStatus.FORM_PROCESSED_SUCCESSFUL));
		// The success status is written only after messaging and the facility correlation have
		// both succeeded; orphan cleanup follows, so earlier submissions are reset only on
		// success.
		updateVOAApplication(app);
		//Reset orphaned applications for the current Veteran
		removeOrphanedVOAApplication(app);
		//Send an email bulletin to the specified email
		try {
			// Collects every email address of the processed person into the recipient array, in
			// the email set's iteration order.
			if(result.getEmails() != null && result.getEmails().size() > 0) {
				String[] toList = new String[result.getEmails().size()];
				int i=0;
				Iterator it = result.getEmails().iterator();
				while (it.hasNext()){
					toList[i] = ((Email)it.next()).getAddress();
					i++;
				}
	
				final CommsEmailBulletinService emailSrv =  getBulletinService();
				final Map bulletinData = new HashMap();
				bulletinData.put("FirstName", result.getLegalName().getGivenName());
				bulletinData.put("LastName", result.getLegalName().getFamilyName());
				bulletinData.put("PreferredFacility", result.getPreferredFacility().getDescription());
				bulletinData.put("SubmissionTime", app.getCreatedOn());
				// The confirmation email is sent on its own thread so mail latency does not hold
				// up the response; its ServiceException is only logged.
				Thread processSubmit = new Thread(){
					public void run(){
						try {
							emailSrv.sendEmailBulletinTo(BulletinTrigger.DataType.Initial_Submission_Confirmation, bulletinData, toList);
						} catch (ServiceException e) {
							logger.error("VOA initial submission email failed " + e.getMessage());
						}
					}
				};	
				processSubmit.start();
			}
		}catch(Throwable e) {
			// Catching Throwable keeps any error while building the email, such as a missing legal
			// name or preferred facility, from failing an application already marked successful.
			logger.error("VOA initial submission email failed " + e.getMessage());
		}
		return result;

	}
		
	/**
	 * This method compares site levels. It considered the submitted value
	 * to have a correlation at the primary station of the preferredFacility.
	 * This comparison is made by ensuring the station number at the 
	 * primaryStationNumber passed is found in the PatientIdentifier collection 
	 * attached to the person. 
	 * @param person
	 * @param station
	 * @return
	 */
	private boolean hasSiteCorrelation(Person person, VAFacility station){
		// Returns true when any VPID correlation has the same station number as the parent site of
		// the given facility. A lookup ServiceException returns false, which makes
		// processCommonVOA try to add the correlation.
		boolean found = false;
		VAFacility primarySite = null;
		List<PatientIdentifier> correlations; 
		try {
			correlations = getIdmServiceDelegate().getCorrelationsByVPID(person.getVPIDEntityKey());
			primarySite = getPersonService().getParentSite(station);
				
		} catch (ServiceException e) {
			logger.error(e); 
			return false;
		}
		
		// A null correlation list or a null parent site also yields false.
		if (correlations != null && primarySite != null) {
			String personStationNumber = primarySite.getStationNumber();
			
			PatientIdentifier patientId = null;
			String correlationStationNumber = null;
			Iterator iter = correlations.iterator();
			while(iter.hasNext()){
				patientId = (PatientIdentifier)iter.next();
				correlationStationNumber = patientId.getStationNumber();
				
				if (personStationNumber != null && personStationNumber.equals(correlationStationNumber)){
					found = true;
				}
			}
		}
		return found;
	}

	/**
	 * Returns the identity of the first correlation whose station number is "200M", or null when
	 * the list is null, empty or has no such entry.
	 */
	private String getICN(List correlations){
		if (correlations == null || correlations.size() == 0) return null;
		PatientIdentifier pid = null;
		Iterator it = correlations.iterator();
		while (it.hasNext()){
			pid = (PatientIdentifier)it.next();
			if ("200M".equals(pid.getStationNumber()))return pid.getIdentity();
		}	
		return null;
	}
	

	/* (non-Javadoc)
	 * @see gov.va.med.esr.service.VOAApplicationService#resubmit(java.util.List)
	 */
    @Override
    public void resubmit(List applicationIds) throws ServiceException {
    	// find skips ids with no application. Each remaining application is resubmitted in list
    	// order, and each starts its own thread. A ServiceException from one application stops the
    	// loop, so the applications after it are not resubmitted.
    	List voaApps = find(applicationIds);
    	for (Iterator i = voaApps.iterator();  i.hasNext();) {
    		VOAApplication voaApp = (VOAApplication) i.next();
    		resubmitVoaApplication(voaApp);
    	}
    	
    }
	
	/**
	 * Returns corresponding application object from applicationIds
	 * @param applicationIds
	 * @return VOAApplicaion list
	 * @throws ServiceException
	 */
	public List find(List applicationIds) throws ServiceException {
		// Loads each id in order and skips ids the DAO returns null for; the list must hold
		// BigDecimal values, or the cast throws ClassCastException. One DAO failure aborts the
		// whole lookup.
		List voaApps = new ArrayList();
		try {
			for (Iterator i = applicationIds.iterator(); i.hasNext();) {
				BigDecimal appId = (BigDecimal) i.next();
				VOAApplication voaApp = getVoaApplicationDAO().getByApplicationId(appId);
				if (voaApp != null) {
					voaApps.add(voaApp);
				}

			}
		}catch(DAOException e) {
			throw new ServiceException("VOA Application retrieval Failed ", e);
			}
		return voaApps;
	}
	
	/* (non-Javadoc)
	 * @see gov.va.med.esr.service.VOAApplicationService#getResubmissionVOAApplications()
	 */
	public List getResubmissionVOAApplications() throws ServiceException {
		List lst = null;
		try {
			// Pass-through to the DAO query for applications waiting for resubmission; a DAO
			// failure is wrapped with a fixed message.
			lst = getVoaApplicationDAO().getVOAResubmissionApplications();
			
		} catch (DAOException dex) {
			throw new ServiceException("Error getting Resubmission VOA form list" , dex);
		}
		return lst;
	}
	
	/* (non-Javadoc)
	 * @see gov.va.med.esr.service.VOAApplicationService#resubmitVoaApplication(gov.va.med.esr.common.model.person.VOAApplication)
	 */
	public void resubmitVoaApplication(VOAApplication voaApp) throws ServiceException {
		// Data validation already rejects null resubmission data, so the check below can only fail
		// on a null XML payload.
		Validate.notNull(voaApp, "Resubmission VOAApplication must not be null");
		Validate.notNull(voaApp.getEntityKey(), "Resubmission VOAApplication id must not be null");
		Validate.notNull(voaApp.getVOAResubmissionData(), "Resubmission VOAApplication Data must not be null");
		Validate.notNull(voaApp.getEntityKey(), "Resubmission VOAApplication id must not be null");
		
		// A second resubmit of the same application fails here, because the first one clears the
		// stored XML below before it starts reprocessing.
		if (voaApp.getVOAResubmissionData() == null || voaApp.getVOAResubmissionData().getApplicationData() == null) {
			throw new ServiceException("Resubmit VoaApplication failed with empty resubmission data. Submission id = " + voaApp.getEntityKey().getKeyValueAsString());
		}
		
		final BigDecimal appId = (BigDecimal) voaApp.getEntityKey().getKeyValue();
		Person person = null;
		
		try {
			// The stored XML is read back into the incoming Person that was captured when the
			// earlier attempt failed.
			person = deserializeXML(voaApp.getVOAResubmissionData().getApplicationData());
		} catch (SQLException se) {
			throw new ServiceException("Resubmit VoaApplication failed: can not serialize person object. Submission id = " + 
					voaApp.getEntityKey().getKeyValueAsString(), se);
		}
		
		//Mark the application as resubmitted and clear the stored resubmission data
		voaApp.setApplicationStatus((VOAApplicationStatus) getLookupService().getByCode(VOAApplicationStatus.class, VOAApplicationStatus.FORM_RESUBMITTED));
		// The status change and the cleared payload are flushed before the thread starts. If
		// reprocessing then fails, setVOAFormFailed stores fresh XML so the application can be
		// resubmitted again.
		voaApp.getVOAResubmissionData().setApplicationData(null);
		try {
			getVoaApplicationDAO().update(voaApp);
			getVoaApplicationDAO().flush();
		} catch (DAOException ex) {
			throw new ServiceException("Update VOA Resubmition failed: ", ex);
		}
			
		// Final copies let the anonymous thread class capture the id and the person.
		final BigDecimal appIdf = appId;
		final Person personF = person;
		Thread processresubmit = new Thread(){
			public void run(){
				UserCredentials creds = new UserCredentials();
				creds.setAnonymous(true); // set anonymous to prevent person search from getting triggers
				creds.setLogicalID("VOA event");		            
				try {
					// As in openCase, a LoginException is ignored and reprocessing proceeds
					// without a context.
					SecurityContextHelper.initSecurityContextOnThread(getLoginManager(), creds);
				} catch (LoginException e) {
				}
				reprocessVoaApplication(appIdf, personF);
			}
		};	
		// Returns as soon as the thread starts; the outcome is visible only through the
		// application's status and stored resubmission data.
		processresubmit.start();
	}
	
	/* (non-Javadoc)
	 * @see gov.va.med.esr.service.VOAApplicationService#search(gov.va.med.fw.service.pagination.SearchQueryInfo)
	 */
	public List search(SearchQueryInfo searchQueryInfo)
			throws ServiceException {
		// Same result as searchPendingSubmissions.
		return searchPendingSubmissions(searchQueryInfo);
	}

	/* (non-Javadoc)
	 * @see gov.va.med.esr.service.VOAApplicationService#searchPendingSubmissions(gov.va.med.fw.service.pagination.SearchQueryInfo)
	 */
	public List searchPendingSubmissions(SearchQueryInfo searchQueryInfo)
			throws ServiceException {
		List pendingSubmissions = null;
		try {
			// The query info must be a VOASearchCriteria; any other type throws
			// ClassCastException, which the DAOException catch does not handle.
			VOASearchCriteria searchCriteria = (VOASearchCriteria)searchQueryInfo;
			List applicationIds = null;
			if (applicationIds != null && applicationIds.size() > 0) {
				searchCriteria.setApplicationIds(applicationIds);	
			}
			// The DAO returns VOASearchResultBean rows; the list is returned to the caller as
			// given, or null if the DAO returned null.
			pendingSubmissions = getVoaApplicationDAO().find(searchCriteria);
			
			for (int i=0; pendingSubmissions != null && i < pendingSubmissions.size(); i++) {
				VOASearchResultBean voaBean = (VOASearchResultBean)pendingSubmissions.get(i);
				voaBean.getApplicationId();
				
			}
			return pendingSubmissions;
		} catch (DAOException e) {
			throw new ServiceException("Pending Submissions Search Failed" , e);
		}

	}

	// Links the application and its attachments to the on file person and opens a case when evidence is attached
	private void processAttachments(VOAApplication app, Person onFile) throws ServiceException {

	    // The on file person must have a person key; processVOAPerson sets it on both the matched
	    // and the newly added path.
	    Validate.notNull(onFile.getPersonEntityKey(), "OnFile Person here must have person id not null");	

		BigDecimal personId = (BigDecimal) onFile.getPersonEntityKey().getKeyValue();

		// Persists the person id on the application through updateVOAApplication, whose retry path
		// clears it again if the first update fails.
		app.setPersonId(personId);	
		updateVOAApplication(app);

		// Each attachment gets the person id in memory. One work case is opened per application
		// that has any attachments, whatever their count.
		if (app.getFileAttachments() != null && app.getFileAttachments().size() > 0){
			Iterator it = app.getFileAttachments().iterator();
			while (it.hasNext()){
				final VoaFileAttachment att = (VoaFileAttachment)it.next();
				att.setPersonId(personId);
			}
            getWorkflowService().autoCreateCase(onFile,
                    getLookupService().getFunctionalGroupByCode(FunctionalGroup.EE.getCode()), 
                    getLookupService().getWkfCaseTypeByCode(WkfCaseType.CODE_VETERANS_ONLINE_APPLICATION.getCode()), 
                    null, "VOA Attached Evidence Provided by Applicant.");
		}
	}

	/**
	 * 
	 * @param incoming
	 * @param onFile
	 * @throws ServiceException
	 */
	private void processRadiationExposure(Person incoming, Person onFile) throws ServiceException {
		// Opens a case when incoming says YES and the on file record is missing, has no indicator,
		// or has a different code. For example, incoming YES with on file NO opens a case.
		RadiationExposure rexp = incoming.getRadiationExposure();
		RadiationExposure rad = onFile.getRadiationExposure();
		
		if (rexp != null && rexp.getRadiationExposureIndicator() != null && Indicator.YES.getCode().equals(rexp.getRadiationExposureIndicator().getCode()) &&
				(rad == null || rad.getRadiationExposureIndicator() == null || !Indicator.YES.getCode().equals(rad.getRadiationExposureIndicator().getCode()))) {
			//if Yes, open a case to indicate when NO exist in VISTA or updated from NO to YES
			getWorkflowService().autoCreateCase(onFile, 
        			getLookupService().getFunctionalGroupByCode(FunctionalGroup.EE.getCode()), 
        			getLookupService().getWkfCaseTypeByCode(WkfCaseType.CODE_VETERANS_ONLINE_APPLICATION.getCode()), 
        			null,
        			"Radiation Exposure Indicated");
		}
		//Remove the incoming new rec is rec exist
		if (rexp != null) {
			// The incoming record is always dropped, whatever its indicator, so submitted
			// radiation details never reach the merged person.
			incoming.removeSpecialFactor(rexp);
		}
		// A fresh object copies the on file fields, so the incoming person carries on file values
		// without sharing the on file instance; in the example above it ends up with a NO record.
		if (rad != null) {
			//Add on file back to incoming with data from on file.
			RadiationExposure radNew = new RadiationExposure();
			radNew.setExposureMethod(rad.getExposureMethod());
			radNew.setRadiationExposureIndicator(rad.getRadiationExposureIndicator());
			radNew.setExaminationDate(rad.getExaminationDate());
			radNew.setRegistrationDate(rad.getRegistrationDate());
			radNew.setRegistrationNumber(rad.getRegistrationNumber());
			radNew.setRemarks(rad.getRemarks());
			radNew.setSpecialFactorIndicator(rad.getSpecialFactorIndicator());
			
			incoming.addSpecialFactor(radNew);
		}
	}
	
	/**
	 * 
	 * @param incoming
	 * @param onFile
	 * @throws ServiceException
	 */
	private void processAOE(Person incoming, Person onFile) throws ServiceException {
		// Same rule as radiation exposure: a case opens when incoming YES meets an on file value
		// that is not YES. The incoming record is then replaced with a copy of the on file one,
		// location included. Here rad holds the on file Agent Orange record.
		AgentOrangeExposure aoe = incoming.getAgentOrangeExposure();
		AgentOrangeExposure rad = onFile.getAgentOrangeExposure();
		if (aoe != null && aoe.getAgentOrangeExposureIndicator() !=null && Indicator.YES.getCode().equals(aoe.getAgentOrangeExposureIndicator().getCode())  &&
				(rad == null || rad.getAgentOrangeExposureIndicator() == null || !Indicator.YES.getCode().equals(rad.getAgentOrangeExposureIndicator().getCode()))) {
			//if Yes, open a case to indicate when NO exist in VISTA or updated from NO to YES
			getWorkflowService().autoCreateCase(onFile, 
        			getLookupService().getFunctionalGroupByCode(FunctionalGroup.EE.getCode()), 
        			getLookupService().getWkfCaseTypeByCode(WkfCaseType.CODE_VETERANS_ONLINE_APPLICATION.getCode()), 
        			null,
        			"Agent Orange Exposure Indicated");
		}

		//Remove the incoming new rec is rec exist
		if (aoe != null) {
			incoming.removeSpecialFactor(aoe);
		}
		if (rad != null) {
			//Add on file back to incoming with data from on file.
			AgentOrangeExposure radNew = new AgentOrangeExposure();
			radNew.setLocation(rad.getLocation());
			radNew.setAgentOrangeExposureIndicator(rad.getAgentOrangeExposureIndicator());
			radNew.setExaminationDate(rad.getExaminationDate());
			radNew.setRegistrationDate(rad.getRegistrationDate());
			radNew.setRegistrationNumber(rad.getRegistrationNumber());
			radNew.setRemarks(rad.getRemarks());
			radNew.setSpecialFactorIndicator(rad.getSpecialFactorIndicator());
			
			incoming.addSpecialFactor(radNew);
            
		}
	}
	
	/**
	 * Opens a work case when a camp lejeune veteran is newly indicated.
	 * @param incoming
	 * @param onFile
	 */
	private void processCLV(Person incoming, Person onFile) throws ServiceException {	
		// Unlike the exposure steps, the incoming record is removed only when a case opens; an
		// incoming NO, or a YES already on file, stays on the incoming person.
		CampLejeuneVerification clv = incoming.getCampLejeuneVerification();
		CampLejeuneVerification onfileclv = onFile.getCampLejeuneVerification();

		if (clv != null && clv.getSpecialFactorIndicator() != null && Indicator.YES.getCode().equals(clv.getSpecialFactorIndicator().getCode()) &&
				(onfileclv == null || onfileclv.getSpecialFactorIndicator() == null || !Indicator.YES.getCode().equals(onfileclv.getSpecialFactorIndicator().getCode()))) {
			getWorkflowService().autoCreateCase(onFile, 
	    			getLookupService().getFunctionalGroupByCode(FunctionalGroup.EE.getCode()), 
	    			getLookupService().getWkfCaseTypeByCode(WkfCaseType.CODE_VETERANS_ONLINE_APPLICATION.getCode()), 
	    			null, 
	    			"Camp Lejeune Veteran Indicated");
			//Drop the incoming camp lejeune record
			incoming.removeSpecialFactor(clv);
        }	
	}
	
	/**
	 * 
	 * @param incoming
	 * @param onFile
	 * @throws ServiceException
	 */
    private void processSHAD(Person incoming, Person onFile) throws ServiceException {
        // Follows the exposure pattern, but SHAD is held in its own property, so setShad replaces
        // it rather than editing the special factor list. Only the claim number, indicator and
        // registry trait are copied from on file.
        SHAD shad = incoming.getShad();
        SHAD rad = onFile.getShad();
        if (shad != null && shad.getShadIndicator() != null && Indicator.YES.getCode().equals(shad.getShadIndicator().getCode()) &&
                (rad == null || rad.getShadIndicator() == null || !Indicator.YES.getCode().equals(rad.getShadIndicator().getCode()))) {
            getWorkflowService().autoCreateCase(onFile,
                    getLookupService().getFunctionalGroupByCode(FunctionalGroup.EE.getCode()),
                    getLookupService().getWkfCaseTypeByCode(WkfCaseType.CODE_VETERANS_ONLINE_APPLICATION.getCode()),
                    null,
                    "SHAD Indicated");
        }

        //Remove the incoming new rec is rec exist
        if (shad != null) {
            incoming.setShad(null);
        }
        if (rad != null) {
            //Add on file back to incoming with data from on file.
            SHAD radNew = new SHAD();
            radNew.setClaimNumber(rad.getClaimNumber());
            radNew.setShadIndicator(rad.getShadIndicator());
            radNew.setRegistryTrait(rad.getRegistryTrait());

            incoming.setShad(radNew);

        }
    }

    private void processNTR(Person incoming, Person onFile) throws ServiceException {
        // A case opens when incoming treatment is TriState.TRUE and on file treatment is missing
        // or not TRUE. A present incoming record must have a non-null treatment value, since
        // equals is called on it directly. The incoming record is then replaced by a copy holding
        // only the on file treatment value.
        NoseThroatRadium ntr = incoming.getNoseThroatRadium();
        NoseThroatRadium rad = onFile.getNoseThroatRadium();
        if (ntr != null && ntr.getReceivingTreatment().equals(TriState.TRUE) &&
                (rad == null || rad.getReceivingTreatment() == null || !rad.getReceivingTreatment().equals(TriState.TRUE))) {
            getWorkflowService().autoCreateCase(onFile,
                    getLookupService().getFunctionalGroupByCode(FunctionalGroup.EE.getCode()),
                    getLookupService().getWkfCaseTypeByCode(WkfCaseType.CODE_VETERANS_ONLINE_APPLICATION.getCode()),
                    null,
                    "NTR Treatment Indicated");
        }

        //Remove the incoming new rec is rec exist
        if (ntr != null) {
            incoming.setNoseThroatRadium(null);
        }
        if (rad != null) {
            //Add on file back to incoming with data from on file.
            NoseThroatRadium radNew = new NoseThroatRadium();
            radNew.setReceivingTreatment(rad.getReceivingTreatment());

            incoming.setNoseThroatRadium(radNew);

        }
    }

	/**
	 * 
	 * @param incoming
	 * @param onFile
	 * @throws ServiceException
	 */
	private void processSWAsia(Person incoming, Person onFile) throws ServiceException {
		// Same as radiation exposure, except that the copied on file record has no exposure method
		// or location field.
		EnvironmentalContaminationExposure ece = incoming.getEnvironmentalContaminationExposure();
		EnvironmentalContaminationExposure rad = onFile.getEnvironmentalContaminationExposure();
		if (ece != null && ece.getEnvironmentalContaminationExposureIndicator() != null && Indicator.YES.getCode().equals(ece.getEnvironmentalContaminationExposureIndicator().getCode()) &&
				(rad == null || rad.getEnvironmentalContaminationExposureIndicator() == null || (rad.getEnvironmentalContaminationExposureIndicator() != null && !Indicator.YES.getCode().equals(rad.getEnvironmentalContaminationExposureIndicator().getCode())))) {
			//if Yes, open a case to indicate when NO exist in VISTA or updated from NO to YES
			getWorkflowService().autoCreateCase(onFile, 
        			getLookupService().getFunctionalGroupByCode(FunctionalGroup.EE.getCode()), 
        			getLookupService().getWkfCaseTypeByCode(WkfCaseType.CODE_VETERANS_ONLINE_APPLICATION.getCode()), 
        			null, 
        			"Environmental Contaminants Exposure Indicated");
        }
		
		//Remove the incoming new rec is rec exist
		if (ece != null) {
			incoming.removeSpecialFactor(ece);
		}
		if (rad != null) {
			//Add on file back to incoming with data from on file.
			EnvironmentalContaminationExposure radNew = new EnvironmentalContaminationExposure();
			radNew.setEnvironmentalContaminationExposureIndicator(rad.getEnvironmentalContaminationExposureIndicator());
			radNew.setExaminationDate(rad.getExaminationDate());
			radNew.setRegistrationDate(rad.getRegistrationDate());
			radNew.setRegistrationNumber(rad.getRegistrationNumber());
			radNew.setRemarks(rad.getRemarks());
			radNew.setSpecialFactorIndicator(rad.getSpecialFactorIndicator());
			
			incoming.addSpecialFactor(radNew);
            
		}
		
	}
	
	/**
	 * 
	 * @param incoming
	 * @param onFile
	 */
	private void processPH(Person incoming, Person onFile) throws ServiceException {
	    // The incoming purple heart is nulled only when a case opens, that is TRUE incoming
	    // against a missing, null or non-TRUE on file indicator; otherwise it is kept as
	    // submitted.
	    PurpleHeart ph = incoming.getPurpleHeart();
	    PurpleHeart onfileph = onFile.getPurpleHeart();
	    
		if (ph != null && ph.getPhIndicator() != null && ph.getPhIndicator().equals(Boolean.TRUE) &&
				(onfileph==null || onfileph.getPhIndicator() == null || !onfileph.getPhIndicator().equals(Boolean.TRUE))) {
			//if Yes, open a case to indicate when NO exist in VISTA or updated from NO to YES
			getWorkflowService().autoCreateCase(onFile, 
	    			getLookupService().getFunctionalGroupByCode(FunctionalGroup.EE.getCode()), 
	    			getLookupService().getWkfCaseTypeByCode(WkfCaseType.CODE_VETERANS_ONLINE_APPLICATION.getCode()), 
	    			null, 
	    			"Purple Heart Indicated");
			incoming.setPurpleHeart(null);
		}
	}

	/**
	 * 
	 * @param incoming
	 * @param onFile
	 * @throws ServiceException
	 */
	private void processPOW(Person incoming, Person onFile) throws ServiceException {
	    // The indicator is compared through toBoolean. The incoming POW record is removed only
	    // when the NO to YES case opens.
	    PrisonerOfWar pow = incoming.getPrisonerOfWar();
	    PrisonerOfWar onFilePow = onFile.getPrisonerOfWar();
	    
		if ((pow != null && pow.getPowIndicator() != null && pow.getPowIndicator().toBoolean().equals(Boolean.TRUE)) && 
				(onFilePow == null || onFilePow.getPowIndicator() == null || !onFilePow.getPowIndicator().toBoolean().equals(Boolean.TRUE))) {
			//NO to YES
			getWorkflowService().autoCreateCase(onFile, 
	    			getLookupService().getFunctionalGroupByCode(FunctionalGroup.EE.getCode()), 
	    			getLookupService().getWkfCaseTypeByCode(WkfCaseType.CODE_VETERANS_ONLINE_APPLICATION.getCode()), 
	    			null, 
	    			"Prisoner Of War Indicated");
			incoming.setPrisonerOfWar(null);
		}
	}
	
	/**
	 * Opens work cases when military disability retirement or discharge due to disability
	 * is newly indicated, then clears both indicators on the incoming military service.
	 * @param incoming
	 * @param onFile
	 * @throws ServiceException
	 */
	private void processDisabilityInd(Person incoming,  Person onFile) throws ServiceException {
		// Each of the two indicators opens its own case when incoming is TRUE and on file is not.
		// A submission with both newly TRUE opens two cases.
		if (incoming.getMilitaryService() != null && incoming.getMilitaryService().getDisabilityRetirementIndicator() != null && 
				incoming.getMilitaryService().getDisabilityRetirementIndicator().equals(Boolean.TRUE) && 
				(onFile == null || onFile.getMilitaryService() == null || onFile.getMilitaryService().getDisabilityRetirementIndicator() == null ||
				!onFile.getMilitaryService().getDisabilityRetirementIndicator().equals(Boolean.TRUE))) {
			getWorkflowService().autoCreateCase(onFile, 
	    			getLookupService().getFunctionalGroupByCode(FunctionalGroup.EE.getCode()), 
	    			getLookupService().getWkfCaseTypeByCode(WkfCaseType.CODE_VETERANS_ONLINE_APPLICATION.getCode()), 
	    			null, 
	    			"Military Disability Retirement Indicated");
			
		}
		
		if (incoming.getMilitaryService() != null && incoming.getMilitaryService().getDischargeDueToDisability() != null && 
				incoming.getMilitaryService().getDischargeDueToDisability().equals(Boolean.TRUE) && 
				(onFile == null || onFile.getMilitaryService() == null || onFile.getMilitaryService().getDischargeDueToDisability() == null ||
				!onFile.getMilitaryService().getDischargeDueToDisability().equals(Boolean.TRUE))) {
			getWorkflowService().autoCreateCase(onFile, 
	    			getLookupService().getFunctionalGroupByCode(FunctionalGroup.EE.getCode()), 
	    			getLookupService().getWkfCaseTypeByCode(WkfCaseType.CODE_VETERANS_ONLINE_APPLICATION.getCode()), 
	    			null, 
	    			"Discharge Due To Disability Indicated");
			
		}
		
		//set both 'disability retirement ind and dischargeDueToDisability' traits to null
		if (incoming.getMilitaryService() != null){
			incoming.getMilitaryService().setDisabilityRetirementIndicator(null);
			incoming.getMilitaryService().setDischargeDueToDisability(null);
		}
	}
	
	
	private Person deserializeXML(String xml) throws SQLException {
		// A null payload gives null; resubmitVoaApplication rejects a null payload before calling
		// this.
		if (xml == null) {
			return null;
		}
		XStream xstream = new XStream();
		// XStream 1.4.18 and later read back only the types they are allowed to build
		xstream.allowTypesByWildcard(new String[] {"gov.va.med.**", "org.apache.commons.collections.**"});
		return (Person) xstream.fromXML(xml);
	}
	
	public Date stringToDate(String string, String dateFormatStr) {
        // Returns null when the pattern is invalid, the text does not parse or either argument is
        // null; the exception is logged rather than thrown.
        Date date = null;
        try {
              SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatStr);
              date = dateFormat.parse(string);
        } catch (Exception ex) {
               logger.error("Exception @stringToDate  :",ex);
        }
        return date;
    }

	/**
	 * @param loginManager the loginManager to set
	 */
	public void setLoginManager(LoginManager loginManager) {
		this.loginManager = loginManager;
	}

	public FinancialsHelperService getFinancialsHelperService() {
		return financialsHelperService;
	}

	public void setFinancialsHelperService(FinancialsHelperService financialsHelperService) {
		this.financialsHelperService = financialsHelperService;
	}
	
	/**
	 * Stores the serialized incoming person as resubmission data and saves the application.
	 */
	public void setVOAFormFailed(VOAApplication app, Person incoming) throws ServiceException {
		// Creates the resubmission data when missing and links it to the application id. It then
		// stores the incoming person as XML, clears the person id and saves the application. The
		// application status must be set by the caller; reprocessVoaApplication sets
		// FORM_SUBMISSION_FAILED before calling.
		VOAResubmissionData data = app.getVOAResubmissionData();
		if (data == null) {
			data = new VOAResubmissionData();        			
			data.setVoaApplicationId((BigDecimal)app.getEntityKey().getKeyValue());
			app.setVOAResubmissionData(data);
		}        			
		
		try {
			data.setApplicationData(serializeXML(incoming));
		} catch (SQLException se) {
			throw new ServiceException("processVoaApplication failed when setVOAFormPending - " +
					"unable to serialize Person object. Submission id = " + app.getEntityKey().getKeyValueAsString(), se);
		}

		//Clear the person id before saving
		app.setPersonId(null);
		updateVOAApplication(app);
		
	}
	
	
	/**
	 * A new XStream writes the person graph; deserializeXML can read it back only if every class
	 * in that graph falls under its allowed packages.
	 */
	private String serializeXML(Person p) throws SQLException {
		if (p == null) {
			return null;
		}
		return new XStream().toXML(p);
	}
}
