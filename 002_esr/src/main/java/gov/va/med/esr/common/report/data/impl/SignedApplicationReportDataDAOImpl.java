/*
 * Prepares and runs the signed application report query, which filters by income year range, date
 * range and a facility selection that is read either by VISN or by site. preDataRetrieval runs
 * first and writes display criteria: dates, income years, and the "visns" and "facilities" labels.
 * These labels are either "ALL" or comma-joined names built by the private name helpers, some of
 * which consult lookupService. buildQuery then binds the named query. It first gives every
 * selection parameter a default value, then overrides the ones that fit the facility display mode.
 * Both methods rely on the same ReportParameterSet and fail with ReportDataException when it is
 * absent.
 */
package gov.va.med.esr.common.report.data.impl;

import gov.va.med.esr.common.model.lookup.ReportFacilityDisplayBy;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.lookup.VISN;
import gov.va.med.esr.common.model.report.ReportFacility;
import gov.va.med.esr.common.model.report.ReportParameterSet;
import gov.va.med.esr.common.model.report.ReportSetup;
import gov.va.med.esr.common.report.data.StandardReportCriteria;
import gov.va.med.esr.service.UnknownLookupTypeException;
import gov.va.med.fw.report.ReportConfiguration;
import gov.va.med.fw.report.data.QueryCriteria;
import gov.va.med.fw.report.data.ReportDataException;
import gov.va.med.fw.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.Session;

public class SignedApplicationReportDataDAOImpl extends AbstractStandardReportDataDAOImpl {

	private static final long serialVersionUID = 3913277504975056202L;

	/**
	 * These values are bound to the query's "type" and "is_all" parameters to say how the facility
	 * selection is to be read.
	 */
	private static final String PARAM_VALUE_ALL = "all";
	private static final String PARAM_VALUE_VISN = "visn";
	private static final String PARAM_VALUE_SITE = "site";
	private static final String PARAM_VALUE_NONE = "none";


	@Override
	public void preDataRetrieval(ReportConfiguration config) throws ReportDataException
	{	
		super.preDataRetrieval(config);
		
		QueryCriteria reportCriteria = config.getQueryCriteria();
		
		
		// Lookup failures from lookupService and the name helpers are rethrown wrapped in
		// ReportDataException, the only checked exception this method declares.
		try {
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
				
				criteria.setEndDate(getDate(config,false));
				criteria.setIncomeYear(criteria.getReportSetup().getParameterSet().getBeginIncomeYear());
				criteria.setEndIncomeYear(criteria.getReportSetup().getParameterSet().getEndIncomeYear());
				// set VISN and facility names as criteria
				String visnNames = "";
				String facilityNames = "";
				ReportFacilityDisplayBy facilityDisplayBy = parameters.getFacilityDisplayBy();
				if (facilityDisplayBy != null && !StringUtils.isEmpty(facilityDisplayBy.getCode()))
				{
					// In VISN mode, selecting as many entries as there are VISN lookups is
					// labelled "ALL". Only counts are compared, not which VISNs they are. If the
					// VISN selection is empty, both labels stay "".
					if (StringUtils.equals(facilityDisplayBy.getCode(), ReportFacilityDisplayBy.CODE_VISN.getCode()))
					{
						Set visns = parameters.getFacilities();
	
						if (visns != null && !visns.isEmpty())
						{
							Collection allVisns = this.lookupService.findAll(VISN.class);
							if (allVisns.size() == visns.size())
							{
								visnNames = "ALL";
								facilityNames = "ALL";
							}
							else
							{
								ArrayList visnVistaNameList = getVistaNameList(parameters.getFacilities());
								String visnVistaNames = getItemsAsString(visnVistaNameList);
								visnNames = visnVistaNames;
								facilityNames = "ALL";
							}
						}
					}
					else
					{
						// In site mode, an empty selection means every site, so both labels become
						// "ALL".
						Set reportFacilities = parameters.getFacilities();

						if (reportFacilities != null && !reportFacilities.isEmpty())
						{
							StringBuffer visnVistaNamesSB = new StringBuffer();
							StringBuffer facilityStationNamesSB = new StringBuffer();
							getVisnAndFacilityNames(reportFacilities, visnVistaNamesSB, facilityStationNamesSB);							
							visnNames = visnVistaNamesSB.toString();
							facilityNames =  facilityStationNamesSB.toString();
						}
						else
						{
							visnNames = "ALL";
							facilityNames = "ALL";
						}
					}
				}
				else
				{
					// When no display mode is chosen, no facility filter is described, and both
					// labels read "ALL".
					visnNames = "ALL";
					facilityNames = "ALL";
				}
				criteria.addCriterion("visns", visnNames);
				criteria.addCriterion("facilities", facilityNames);
				
			}
		}
		catch(UnknownLookupTypeException e)
		{
			throw new ReportDataException(e);
		}
		catch(ClassNotFoundException cnfex)
		{
			throw new ReportDataException(cnfex);
		}
	}


	/**
	 * Joins the strings with ", ". For example, ["1","2"] gives "1, 2", and a null or empty list
	 * gives "".
	 */
	private String getItemsAsString(ArrayList facilities)
	{
		Iterator i = (facilities != null) ? facilities.iterator() : null;
		StringBuffer sBuf = new StringBuffer();
		
		if(i != null && i.hasNext())
		{   
			String rFacility = (String) i.next();
			sBuf.append(rFacility);
		}
		if(i != null)
		{
			while (i.hasNext())
			{
				sBuf.append(", ");
				String rFacility = (String) i.next();
				sBuf.append(rFacility);
			}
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
			ReportParameterSet parameters = (setup != null) ? setup.getParameterSet() : null;
			if (parameters == null)
			{
				throw new ReportDataException("Missing report parameters in report " + config.getReportID());
			}

			// The begin income year is required; the end year is optional.
			Integer incomeYear = parameters.getBeginIncomeYear();
			if (incomeYear == null)
			{
				throw new ReportDataException("Missing Income year in report " + config.getReportID());
			}
			query.setInteger("incomeYear", parameters.getBeginIncomeYear());
			if(parameters.getEndIncomeYear() != null)
			{
				query.setInteger("endIncomeYear", parameters.getEndIncomeYear());
			}
            else
            {
                // When no end income year is given, 0 is bound, so the parameter is always set.
                query.setInteger("endIncomeYear", 0);
            }
			query.setDate("startDate", parameters.getFromDate());
			query.setDate("endDate", parameters.getToDate());
			// Every selection parameter gets a default here: null for type and is_all, and [0] for
			// both lists. This way each one has a value whichever branch runs below, and only the
			// parameters that branch needs are overridden.
			query.setString("type", null);
			query.setString("is_all", null);
			query.setParameterList("facilities", getDefaultList());
			query.setParameterList("visns", getDefaultList());
			
			ReportFacilityDisplayBy facilityDisplayBy = parameters.getFacilityDisplayBy();
			if (facilityDisplayBy != null && !StringUtils.isEmpty(facilityDisplayBy.getCode()))
			{
				if (StringUtils.equals(facilityDisplayBy.getCode(), ReportFacilityDisplayBy.CODE_VISN.getCode()))
				{
					query.setString("type", PARAM_VALUE_VISN);
					// In VISN mode, only "visns" is replaced, and "facilities" keeps its [0]
					// default.
					List visns = getFacilitityIds(parameters.getFacilities());			
					if (visns != null && !visns.isEmpty())
					{
						query.setParameterList("visns", visns.toArray());
					}
					else
					{
						// No VISN to process, so build a list of
						// facilities valued only at 0.
						List facilities = new ArrayList();
						facilities.add(new Integer(0));
						query.setParameterList("visns", facilities);
					}
					if (parameters.isNoVISNPresent())
					{
						query.setString("noVISN", "noVISN");
					}
					else
					{
						query.setString("noVISN", "VISN");
					}
				}
				else
				{
					query.setString("type", PARAM_VALUE_SITE);
					// Site mode always binds "noVISN" as "noVISN", whatever the parameter set's
					// flag says.
					query.setString("noVISN", "noVISN");
					Set reportFacilities = parameters.getFacilities();
					if (reportFacilities != null && !reportFacilities.isEmpty())
					{
						query.setParameterList("facilities", getFacilitityIds(reportFacilities));
					}
					else
					{
						// With no sites selected, "facilities" stays [0] and is_all is set to
						// "all" instead.
						query.setString("is_all", PARAM_VALUE_ALL);
					}
				}
			}
			else
			{
				// With no display mode, only type and noVISN change from the defaults.
				query.setString("type", PARAM_VALUE_NONE);
				query.setString("noVISN", "noVISN");
			}
		}
		return query;
	}
    
	/**
	 * Builds a new one-element list holding Integer 0 on each call. It serves as a default value
	 * for the list parameters.
	 */
	private List getDefaultList()
    {
        ArrayList facilities = new ArrayList();
        facilities.add(new Integer(0));
        return facilities;
    }


	/**
	 * Returns the identifiers of the selected facilities, skipping null entries and entries with a
	 * null lookup. A null set gives an empty list, which the VISN branch replaces with [0].
	 */
	private List getFacilitityIds(Set facilities)
    {
    	Iterator i = (facilities != null) ? facilities.iterator() : null;
    	ArrayList list = new ArrayList();
    	while(i != null && i.hasNext())
    	{			
			ReportFacility rFacility = (ReportFacility) i.next();
    		if(rFacility != null && rFacility.getLookup() != null)
    		{
    			list.add(rFacility.getFacility().getIdentifier());
    		}
    	}
    	return list;
    }
    
    /**
     * Fills two buffers. The first gets the comma-joined descriptions of every VISN that has at
     * least one selected facility. The second gets "ALL" if each such VISN has all of its sites
     * selected, and otherwise the station numbers of every selected facility. For example, if a
     * VISN maps to 5 sites and 5 are selected, the result is "ALL"; if only 3 are selected, the
     * station numbers are listed.
     */
    private void getVisnAndFacilityNames(Set facilities, 
    		                             StringBuffer visnVistaNamesSB, 
    		                             StringBuffer facilityStationNamesSB)
        throws UnknownLookupTypeException,
               ClassNotFoundException
    {
    	Iterator i = (facilities != null) ? facilities.iterator() : null;
    	// Groups the selected VAFacility objects by their VISN id. Facilities with no VISN id are
    	// left out of the grouping.
    	HashMap selectedVisnFacilityMap = new HashMap();
    	
    	while(i != null && i.hasNext())
    	{
			ReportFacility rFacility = (ReportFacility) i.next();

    		if(rFacility != null && rFacility.getLookup() != null)
    		{
    			VAFacility vaFacility = rFacility.getFacility();
    			BigDecimal visnId = vaFacility.getVisnId();
    			if(visnId != null)
    			{
        			ArrayList visnfacilityList = (ArrayList)selectedVisnFacilityMap.get(visnId);
        			if(visnfacilityList == null)
        			{
            			visnfacilityList = new ArrayList();
        			    selectedVisnFacilityMap.put(visnId, visnfacilityList);
        			}
        			visnfacilityList.add(vaFacility);
    			}
    		}
    	}

    	ArrayList selectedVisnVistaNames = new ArrayList();
    	ArrayList selectedfacilityStationnames = new ArrayList();
    	boolean allStations = true; //stays true while every selected VISN has all of its stations selected

    	// VISN names are added in the iteration order of the map that lookupService returns.
    	Map visnFacilityMap = this.lookupService.getVISNSiteMap();

		for (Iterator visnMapIterator = visnFacilityMap.entrySet().iterator(); visnMapIterator.hasNext();) 
		{
			java.util.Map.Entry mapEntry = (java.util.Map.Entry) visnMapIterator.next();
		    VISN visn = (VISN)mapEntry.getKey();
			Collection visnFacilities = (Collection)mapEntry.getValue();
		    // The lookup uses the VISN identifier as the key. VISNs with no selected facilities
		    // are skipped entirely.
		    Collection selectedVisnFacilities = (Collection) selectedVisnFacilityMap.get(visn.getIdentifier());
	    	if(selectedVisnFacilities != null)
	    	{
		    	int selectedVisnFacilitiesSize = (selectedVisnFacilities != null) ?
		    			selectedVisnFacilities.size() : 0;
		    	int visnFacililitiesSize = (visnFacilities != null) ?
		    			visnFacilities.size() : 0;
		     	selectedVisnVistaNames.add(visn.getDescription());
		    	if(selectedVisnFacilitiesSize != visnFacililitiesSize)
		    	{
		    		allStations = false;
		    	}		
	    	}
		}

       	// If no selected facility could be grouped under a VISN, no VISN is compared, so
       	// allStations stays true. The result is then "ALL" for facilities and "" for VISNs.
       	if(!allStations)
    	{
    		selectedfacilityStationnames = getStationNameList(facilities);
    		facilityStationNamesSB.append(getItemsAsString(selectedfacilityStationnames));
    	}
    	else
    	{
    		facilityStationNamesSB.append("ALL");
    	}
    	visnVistaNamesSB.append(getItemsAsString(selectedVisnVistaNames));
    }
    
    /**
     * Returns facility descriptions, skipping null entries and entries with a null lookup. It is
     * used for the VISN-mode label.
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
	 * Returns facility station numbers with the same filtering as the description list. The
	 * station numbers are later joined as strings by getItemsAsString.
	 */
	private ArrayList getStationNameList(Set facilities) 
	{
		Iterator i = (facilities != null) ? facilities.iterator() : null;
		ArrayList vistaNameList = new ArrayList();
		while (i != null && i.hasNext()) {
			ReportFacility rFacility = (ReportFacility) i.next();
			if (rFacility != null && rFacility.getLookup() != null) {
				vistaNameList.add(rFacility.getFacility().getStationNumber());
			}
		}
		return vistaNameList;
	}


}
