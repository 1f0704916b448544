package gov.va.med.esr.ui.admin.action;

import gov.va.med.esr.ui.common.action.AbstractAction;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.trigger.Log4jTriggerEvent;
import gov.va.med.fw.service.trigger.TriggerEvent;
import gov.va.med.fw.service.trigger.TriggerIdentity;
import gov.va.med.fw.service.trigger.TriggerableService;
import gov.va.med.fw.ui.struts.ValueListActionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.mlw.vlh.ValueList;
import net.mlw.vlh.ValueListInfo;

import org.apache.commons.lang.Validate;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Class to display list of log loggers and manage their
 * log levels.
 *
 *
 */
public class Log4jAction extends AbstractAction {
	/**
	 * Used both as the forward name and as the dispatch method name in the key map.
	 */
	private static final String DISPLAY_CURRENT_LOG_LEVELS = "displayCurrentLogLevels";
	private static final String LOG4J_TABLE_ID = "log4jTableId";
	private static final String LOG4J_VALUE_LIST_ADAPTER = "log4jValueListAdapter";
	private static final String BEGINS_WITH = "BEGINS WITH";
	private static final String CONTAINS = "CONTAINS";
	private TriggerableService triggerService = null;
	private String triggerEventName = null;
	
	
	/**
	 * Retrieves a list of current log loggers and their log levels
	 */
	public ActionForward displayCurrentLogLevels(ActionMapping mapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Get filter type
		String loggerFilter = null;
		// Falls back to the session copy of the form when Struts supplies none. The filter is null
		// if neither is present.
		Log4jForm log4jForm = null;
		if(actionForm != null) {
			log4jForm = (Log4jForm) actionForm;
		}
		else {
			log4jForm = (Log4jForm) request.getSession().getAttribute("log4jForm");
		}
		loggerFilter = log4jForm != null ? log4jForm.getLoggerFilter() : null;
		
		String button = request.getParameter("methodName");
		String parentLogFilter = request.getParameter("parentLogFilter");
		
    	// Only the two filter buttons set a filter type. Any other button, such as refresh, leaves
    	// it null.
    	String filterType = button != null && (button.equals(BEGINS_WITH) || button.equals(CONTAINS))
    						? button : null;
    						
    	// Get list of current log levels.
		List currentLogLeves = getCurrentLogLevels(loggerFilter, filterType, parentLogFilter);
		// Get the value list object
		ValueList valueList = ValueListActionUtils.getValueList(actionForm,
				request, LOG4J_TABLE_ID, LOG4J_VALUE_LIST_ADAPTER,
				currentLogLeves);

		ValueListInfo info = valueList.getValueListInfo();
		/* If list results is empty set message */
		if (info.getTotalNumberOfEntries() == 0) {
			addActionMessage(request, new ActionMessage(
					"errors.search.noresult"));
		} else {
		/* Store the value list in the request */
			ValueListActionUtils.setValueList(request, valueList,
					"vlhlist");
		}

		return mapping.findForward(DISPLAY_CURRENT_LOG_LEVELS);
	}
	
	/**
	 * Sets new log level
	 */
	public ActionForward updateLogLevels(ActionMapping mapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		// The chosen logger and every gov logger whose name contains it are set to the same level
		// in one trigger event.
		String targetLogger = request.getParameter("logger");

		String targetLogLevel = request.getParameter("newLogLevel");
		Map configMap = new HashMap();
		// The target logger goes in the map even when it already has the requested level.
		// getChildren only filters the others.
		configMap.put(targetLogger, targetLogLevel);
		/* Get all the children to be changed as well */
		List children = getChildren(targetLogger, targetLogLevel);
		Iterator it = children.iterator();
		Logger logger = null;
		while(it.hasNext()){
			logger = (Logger)it.next();
			configMap.put(logger.getName(), targetLogLevel);
		}
		updateLogLevels(configMap);
		
		return mapping.findForward(DISPLAY_CURRENT_LOG_LEVELS);
	}

	/**
	 * Triggers the event generator to set new log levels
	 */
	public void updateLogLevels(Map configMap) throws ServiceException {
		// Levels are not changed here. The map is wrapped as the single event argument and sent to
		// the LOG4J destination for the trigger service to apply.
		triggerService.trigger(new Log4jTriggerEvent(triggerEventName, (new Object[]{configMap}), TriggerEvent.createTriggerIdentity(TriggerIdentity.DestinationType.LOG4J),Log4jTriggerEvent.UPDATE));
	}
	
	/**
	 * Resets the log levels to default values
	 */
	public ActionForward resetLogLevelsToDefault(ActionMapping mapping,
			ActionForm actionFrom, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		resetLogLevelsToDefault();
		// Shows the list again straight away, so the page may still show the old levels if the
		// trigger is handled later.
		return displayCurrentLogLevels(mapping, actionFrom, request,
				response);
	}

	/**
	 * Triggers the event generator to reset to default log levels
	 */
	public void resetLogLevelsToDefault() throws ServiceException {
		triggerService.trigger(new Log4jTriggerEvent(triggerEventName, null, TriggerEvent.createTriggerIdentity(TriggerIdentity.DestinationType.LOG4J), Log4jTriggerEvent.RESET_TO_DEFAULT));
	}
	/**
	 * Fetches all the log loggers that have been instantiated
	 * and filters them based on the filter data.
	 * @param logNameFilter - Filter Data 
	 * @param filterType - Filter Type
	 * @param parentLogFilter - Logger that is selected for showing its children
	 * @return the root logger followed by the matching loggers
	 */
	protected List getCurrentLogLevels(String logNameFilter, String filterType, String parentLogFilter) {
		// Only loggers already created in the LoggerContext of this class's loader are listed (the
		// one LogManager.getLogger and Log4jConfigService use). Loggers never requested do not appear.
		Iterator it = LoggerContext.getContext(false).getLoggers().iterator();
		List loggersList = new ArrayList();
		Logger rootLogger = LogManager.getRootLogger();
		// The root logger is always first in the list, whatever the filters are.
		// Log4jValueListAdapter relies on this to keep it on top.
		loggersList.add(rootLogger);
		
		while(it.hasNext()) {
			Logger logger = (Logger)it.next();
			// Only loggers whose names start with "gov" are considered. Matching is case
			// sensitive.
			if(logger.getName().startsWith("gov")) {
				// parentLogFilter matches any name containing it, not only true descendants. For
				// example, "esr" matches "gov.va.med.esr.ui".
				if(parentLogFilter == null 
						|| (parentLogFilter != null && logger.getName().contains(parentLogFilter))){
					if(logNameFilter == null || logNameFilter.trim().length() == 0){
						loggersList.add(logger);
					}
					else if(filterType != null && ( filterType == null || !filterType.equals(CONTAINS))){
						if(filterType != null && filterType.equals(BEGINS_WITH)) {
		    				if(logger.getName().startsWith(logNameFilter)){
		    					loggersList.add(logger);
		    				}
		    			}
					}
					else {
						/* Performs case in-sensitive search */
						if(logger.getName().toUpperCase().indexOf(logNameFilter.toUpperCase())>=0){
							loggersList.add(logger);
						}
					}	
				}
			}
		}
		
		return loggersList;
	}
	
	/**
	 * Returns the list of loggers that need to get their log levels
	 * set as per the parent's change of log level
	 * 
	 * @param parentLoggerName
	 * @param targetLogLevel
	 * @return the child loggers whose level differs from the target level
	 */
	protected List getChildren(String parentLoggerName, String targetLogLevel){
		// Children are any gov loggers whose names contain the parent name, including the parent
		// itself, not only dotted descendants.
		Iterator it = LoggerContext.getContext(false).getLoggers().iterator();
		List loggersList = new ArrayList();
		
		while(it.hasNext()) {
			Logger logger = (Logger)it.next();
			/* Get the children of only the GOV loggers and only the ones that are being 
			 * changed to new log Level */ 
			if(logger.getName().startsWith("gov")){
				if(parentLoggerName != null && logger.getName().contains(parentLoggerName)){
					// targetLogLevel must not be null here, or this line throws. Loggers already
					// at that level are skipped.
					if(!targetLogLevel.equalsIgnoreCase(logger.getLevel().toString())){
						loggersList.add(logger);
					}
				}
			}
		}
		
		return loggersList;
	}
	
	/**
	 * Maps button message keys to dispatch methods. The map is built once and then cached in
	 * keyMethodMap.
	 */
	protected Map getKeyMethodMap() {
		
		if(keyMethodMap == null) {
			keyMethodMap = new HashMap();
			keyMethodMap.put("button.displayCurrentLogLevels", DISPLAY_CURRENT_LOG_LEVELS);
			keyMethodMap.put("button.beginsWith", "displayCurrentLogLevels");
			keyMethodMap.put("button.contains", "displayCurrentLogLevels");
			keyMethodMap.put("button.refresh", DISPLAY_CURRENT_LOG_LEVELS);
			keyMethodMap.put("button.updateLogLevels", "updateLogLevels");
			keyMethodMap.put("button.reset", "resetLogLevelsToDefault");
		}
		return keyMethodMap;
	}

	/**
	 * Fails at startup if the trigger service or event name were not injected, since both update
	 * and reset need them.
	 */
	public void afterPropertiesSet() {

		Validate.notNull(triggerService, "Triggerable Service cannot be null");
		Validate.notNull(triggerEventName, "Trigger Event Name cannot be null");
	}

	public String getTriggerEventName() {
		return triggerEventName;
	}

	public void setTriggerEventName(String triggerEventName) {
		this.triggerEventName = triggerEventName;
	}

	public TriggerableService getTriggerService() {
		return triggerService;
	}

	public void setTriggerService(TriggerableService triggerService) {
		this.triggerService = triggerService;
	}

}
