/*
 * Prepares and runs the address report query, which filters records by VISN, date range and
 * address reason codes. preDataRetrieval runs first and records display criteria on the
 * StandardReportCriteria: the report's start and end dates, a comma-joined list of the selected
 * facility descriptions under "visns", and the file type code. buildQuery then binds the query's
 * parameters from the same ReportParameterSet, using facility identifiers rather than
 * descriptions. Both methods do nothing beyond the superclass and a null query unless the criteria
 * is a StandardReportCriteria, and both reject a setup that has no parameter set.
 */
package gov.va.med.esr.common.report.data.impl;

import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.report.ReportBadAddressReason;
import gov.va.med.esr.common.model.report.ReportFacility;
import gov.va.med.esr.common.model.report.ReportParameterSet;
import gov.va.med.esr.common.model.report.ReportSetup;
import gov.va.med.esr.common.report.data.StandardReportCriteria;
import gov.va.med.fw.report.ReportConfiguration;
import gov.va.med.fw.report.data.QueryCriteria;
import gov.va.med.fw.report.data.ReportDataException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.Session;

public class AddressReportDataDAOImpl extends AbstractStandardReportDataDAOImpl 
{	
	private static final long serialVersionUID = -5657439440961807171L;
	
	@Override
	public void preDataRetrieval(ReportConfiguration config) throws ReportDataException
	{
		// The superclass step runs before the criteria are read, so the values set below are
		// written on top of whatever it prepared.
		super.preDataRetrieval(config);
		
		QueryCriteria reportCriteria = config.getQueryCriteria();

		if (reportCriteria instanceof StandardReportCriteria)
		{
			StandardReportCriteria criteria = (StandardReportCriteria) reportCriteria;
			ReportSetup setup = criteria.getReportSetup();
			ReportParameterSet parameters = (setup != null) ? setup.getParameterSet() : null;
			
			if (parameters == null)
			{
				throw new ReportDataException("Missing report parameters in report " + config.getReportID());
			}

			criteria.setStartDate(getDate(config, true));
			criteria.setEndDate(getDate(config, false));
			
			String visnNames = "";
	        Set visns = parameters.getFacilities();
	        
	        if (visns != null && !visns.isEmpty())
	        {
	        	// These are the descriptions shown on the report, not the identifiers that
	        	// buildQuery binds to the query.
	        	ArrayList visnVistaNameList = getVistaNameList(parameters.getFacilities());
	    		visnNames =  getItemsAsString(visnVistaNameList);
	    		criteria.addCriterion("visns", visnNames);
	        }
	        else
	        {
	        	// With no facilities selected, the criterion is the literal "NO VISN" rather than
	        	// an empty string.
	        	criteria.addCriterion("visns", "NO VISN");
	        }
	        
	        // The file type is optional; without one, criteria.setFileType is not called.
	        if (parameters.getFileType() != null)
	        {
	        	criteria.setFileType(parameters.getFileType().getCode());
	        }
		}
	}

    
	/**
	 * Returns facility descriptions in the set's iteration order, skipping null entries and
	 * entries whose lookup is null. A null set gives an empty list.
	 */
	private ArrayList getVistaNameList(Set facilities)
    {
    	Iterator i = (facilities != null) ? facilities.iterator() : null;
    	ArrayList vistaNameList = new ArrayList();
    	while(i != null && i.hasNext())
    	{			
			ReportFacility rFacility = (ReportFacility) i.next();
    		if (rFacility != null && rFacility.getLookup() != null)
    		{
    			vistaNameList.add(rFacility.getFacility().getDescription());
    		}
    	}
    	return vistaNameList;
    }
    
    /**
     * Joins the strings with ", ". The first loop appends only the first item and breaks, and the
     * second loop prefixes every later item with the separator. For example, ["A","B","C"] gives
     * "A, B, C", and a null or empty list gives "".
     */
    private String getItemsAsString(ArrayList facilities)
    {
    	Iterator i = (facilities != null) ? facilities.iterator() : null;
    	StringBuffer sBuf = new StringBuffer();
    	
    	while(i != null && i.hasNext())
    	{   
			String rFacility = (String) i.next();
    		sBuf.append(rFacility);
			break;
    	}
    	while (i != null && i.hasNext())
    	{
    		sBuf.append(", ");
    		String rFacility = (String) i.next();
    		sBuf.append(rFacility);
    	}
    	return sBuf.toString();
    }	
    
    @Override
	protected Query buildQuery(ReportConfiguration config, Session session) throws ReportDataException {

    	QueryCriteria reportCriteria = config.getQueryCriteria();

		Query query = null;
		if (reportCriteria instanceof StandardReportCriteria) {
			
			query = getNamedQuery(session);
			
			StandardReportCriteria criteria = (StandardReportCriteria) reportCriteria;
		
			ReportSetup setup = criteria.getReportSetup();
		
			ReportParameterSet parameters = (setup != null) ? setup
					.getParameterSet() : null;
		
			if (parameters == null) {
				throw new ReportDataException("Missing report parameters in report "
						+ config.getReportID());
			}		
		
			// Collects the identifier of each selected facility for the "visns" list parameter.
			List visns = new ArrayList();
			Set facilities = parameters.getFacilities();
			if (facilities != null && !facilities.isEmpty()) {
		
				for (Iterator i = facilities.iterator(); i.hasNext();) {
					VAFacility facility = ((ReportFacility)i.next()).getFacility();
					visns.add(facility.getIdentifier());
				}
			}
		
			Set reasons = parameters.getBadAddressReasons();
			Iterator i = (reasons != null) ? reasons.iterator() : null;
			Collection list = new ArrayList();
			while (i != null && i.hasNext()) {
				ReportBadAddressReason reason = (ReportBadAddressReason) i.next();
				list.add(reason.getLookup().getCode());
			}
			// Reason codes are mandatory. If the set is null or empty, the report fails here
			// before any parameter is bound.
			Object[] codes = list.toArray();
		
			if (codes == null || codes.length <= 0) {
				throw new ReportDataException(
						"Missing address reason codes in report "
								+ config.getReportID());
			}
		
			// If Visn is not selected from search param, then we must 
			// enforce that Visn id is a negative number
			if (visns.isEmpty())
			{
				// A single -1 keeps the "visns" list parameter non-empty.
				visns.add(new BigDecimal(-1));
			}
		
			query.setParameterList("visns", visns);
		
			query.setDate("startDate", parameters.getFromDate());
			query.setDate("endDate", parameters.getToDate());
			query.setParameterList("reason", codes);
		
			// The "noVISN" parameter always receives one of two literals, "noVISN" or "VISN",
			// chosen by the parameter set's flag.
			if (parameters.isNoVISNPresent()) {
				// If no Visn selected within report search param, then use noVISN in query
				query.setString("noVISN", "noVISN");
			} else {
				query.setString("noVISN", "VISN");
			}
		}
		return query;
    }
}
