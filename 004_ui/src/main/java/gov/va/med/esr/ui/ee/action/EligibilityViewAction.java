/*
 * Builds the data behind the eligibility view pages for the person picked in the session.
 * redisplay fills an EligibilityViewForm from the Person and puts clones of the rated disabilities
 * on the request as a paged value list. vcDetermination fills the community care page: contact
 * phones, wait times, geocode data, manual override, effective dates and a Yes/No special
 * authority flag. When the person has no geocode record and no wait times, it reads
 * caret-separated wait time text from the first active aggregate record instead. editEligibility
 * stores a changed copy of the person for review, and vcDeterminationHistory loads one history
 * snapshot picked from a change-time log.
 */
package gov.va.med.esr.ui.ee.action;

import gov.va.med.esr.common.infra.TriState;
import gov.va.med.esr.common.model.comms.Activeagg;
import gov.va.med.esr.common.model.comms.GeocodeTransmit;
import gov.va.med.esr.common.model.comms.VCDeterminationHistoryForm;
import gov.va.med.esr.common.model.comms.Waittime;
import gov.va.med.esr.common.model.ee.EnvironmentalContaminationExposure;
import gov.va.med.esr.common.model.ee.ManualOverride;
import gov.va.med.esr.common.model.ee.RatedDisability;
import gov.va.med.esr.common.model.ee.ReceivedEligibility;
import gov.va.med.esr.common.model.ee.ServiceConnectionAward;
import gov.va.med.esr.common.model.ee.SpecialFactor;
import gov.va.med.esr.common.model.lookup.AgentOrangeExposureLocation;
import gov.va.med.esr.common.model.lookup.Capability;
import gov.va.med.esr.common.model.lookup.EligibilityType;
import gov.va.med.esr.common.model.lookup.Indicator;
import gov.va.med.esr.common.model.lookup.RadiationExposureMethod;
import gov.va.med.esr.common.model.lookup.VceStatusType;
import gov.va.med.esr.common.model.party.Phone;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.VeteransChoiceInformationService;
import gov.va.med.esr.ui.conversion.UIConversionService;
import gov.va.med.fw.ui.struts.ValueListActionUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.mlw.vlh.ValueList;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.Validate;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Each handler reads the person through getSelectedPerson and ends by forwarding to "success", so
 * the mapping decides which page follows.
 */
public class EligibilityViewAction extends EligibilityAction
{
	//======================================================================
	public void afterPropertiesSet ()
	{
		// Validate.notNull throws IllegalArgumentException, so a missing service stops setup here
		// instead of failing later inside a request.
		Validate.notNull( getPersonService(), "A person service is required." );
		Validate.notNull( getPersonHelperService(), "A person helper service is required." );
	}//afterPropertiesSet()

	//======================================================================
	// "Frame method" overrides.

	@Override
	public ActionForward display( ActionMapping mapping,
		ActionForm form, HttpServletRequest request, HttpServletResponse response )
		throws Exception
	{
	    // A first display does the same work as a redisplay, so both routes fill the form the same
	    // way.
	    return redisplay( mapping, form, request, response );
	}//display()

	@Override
	public ActionForward redisplay( ActionMapping mapping,
		ActionForm form, HttpServletRequest request, HttpServletResponse response )
		throws Exception
	{
		// Any other form type gives null here. The person is then not copied onto a form, but the
		// rated disabilities table is still built and put on the request.
		EligibilityViewForm eligibilityForm = form instanceof EligibilityViewForm ? (EligibilityViewForm) form : null;

		Person person = getSelectedPerson(request);

		if ( eligibilityForm != null )
		{
			eligibilityForm.setPerson( person );
			UIConversionService uiConversionService = (UIConversionService) conversionService;
			// The conversion service fills the form fields from the person. The choice status is
			// then set directly after it.
			uiConversionService.convert( person, eligibilityForm );
			
			eligibilityForm.setVetChoiceStat(person.getVetChoiceStat());

		}//if

		// Get the page info and rows for the table.
		ValueList valueList = ValueListActionUtils.getValueList( form,
			request, "ratedDisabilitiesTableId", "ratedDisabilitiesAdapter",
			getRatedDisabilities(person) );

		// Put the value list onto the request.
		ValueListActionUtils.setValueList( request, valueList, "vlhlist" );

		return mapping.findForward( "success" );
	}//redisplay()


	//======================================================================
	private List getRatedDisabilities( Person person )
	{
		// Returns null, not an empty list, when there is no award or it has no rated disabilities.
		// The value list helper gets that null as its data.
		ServiceConnectionAward scAward = person.getServiceConnectionAward();
		if ( scAward != null && scAward.getRatedDisabilities() != null
			&& scAward.getRatedDisabilities().size() > 0 )
		{
			List results = new ArrayList();
			// The loop works on a fresh list built from the award's collection, not on the
			// collection itself. Null entries are skipped, so the result can be shorter than the
			// source.
			List disabilities = new ArrayList( scAward.getRatedDisabilities() );
			Iterator iterator = disabilities.iterator();
			while ( iterator.hasNext() )
			{
				RatedDisability ratedDisability = (RatedDisability) iterator.next();
				if ( ratedDisability != null )
				{
				    // Return copies rather than the originals.
					RatedDisability rdClone = (RatedDisability) ratedDisability.clone();
					
					results.add( rdClone );
				}//if
			}//while
			
			return results;
		}//if

		return null;
	}//getRatedDisabilities()


	//======================================================================
	public ActionForward editEligibility( ActionMapping  mapping,
		ActionForm  form, HttpServletRequest  request,
		HttpServletResponse  response ) throws Exception
	{
		// The proposal: a copy of the selected person with the primary eligibility the user
		// chose. The review page (EligibilityEditReviewAction) shows it and submits it.
		EligibilityViewForm eligibilityForm = (EligibilityViewForm) form;
		// The selected person is cloned so the chosen eligibility changes only the proposal until
		// it is submitted.
		Person proposed = (Person) getSelectedPerson(request).clone();
		ReceivedEligibility primary = new ReceivedEligibility();
		// The primary eligibility type comes from the lookup cache, keyed by the code the user
		// picked on the form.
		primary.setType( (EligibilityType) getLookupCacheService().getByCodeFromCache(
			EligibilityType.class, eligibilityForm.getPrimaryEligCode() ) );
		proposed.setReceivedPrimaryEligiblity( primary );
		setUpdatedPerson( request, proposed );
		return mapping.findForward( "success" ) ;
	}//editEligibility

	/**
	 * Only forwards; nothing is loaded for this page.
	 */
	public ActionForward displayClinicalDeter(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception
	{
		return mapping.findForward( "success" ) ;
	}//displayClinicalDeter

	public ActionForward vcDetermination(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		//Check to see if the user can view the veteran's clinic informaiton and 
		//Permission to get veteran choice clinic info
		EligibilityViewForm  eligibiltyForm = (EligibilityViewForm)form;
		
		// Each capability flag is set explicitly to true or false on every call, so a value left
		// on a reused form never survives.
		if(isPermissionGranted(Capability.VIEW_TIME_CLINIC_DATA.getCode()))
	    {
	        eligibiltyForm.setCcShow(true);    
	    }
	    else
	    {
	        eligibiltyForm.setCcShow(false); 
	    }
	    
	    if( isPermissionGranted(Capability.MANUAL_OVERRIDE_CC_DETERMINATION.getCode()))
	    {
	        eligibiltyForm.setCcManualOverrideAllow(true);    
	    }
	    else
	    {
	        eligibiltyForm.setCcManualOverrideAllow(false); 
	    }
		
	
		
		Person person = getSelectedPerson(request);
		VeteransChoiceInformationService vcis = getVeteransChoiceInformationService();
		GeocodeTransmit gt = vcis.fetchGeocodeTransmitRecord(person);
		
		
		// Show reference data in combo box
		Object[] vceStatusTypeLst =  getLookupCacheService().getFromCache(VceStatusType.class.getName()).toArray();
		Collection<VceStatusType> vceStatusTypes = new ArrayList<VceStatusType>();
		
		for( int i = 0; i < vceStatusTypeLst.length; i++)
		{
			vceStatusTypes.add((VceStatusType)vceStatusTypeLst[i]);
		}
		
		eligibiltyForm.setCcVceStatusType(vceStatusTypes);
		// All four phones start as "N/A", and a phone overwrites its default only when the person
		// has that phone.
		eligibiltyForm.setHomePhone("N/A");
		eligibiltyForm.setWorkPhone("N/A");
		eligibiltyForm.setCellPhone("N/A");
		eligibiltyForm.setTempPhone("N/A");
		
		Phone homePhone = person.getHomePhone();
		Phone workPhone = person.getBusinessPhone();
		Phone cellPhone = person.getMobilePhone();
		Phone tempPhone = person.getTemporaryPhone();
		
		if (homePhone != null)
			eligibiltyForm.setHomePhone(homePhone.getFormattedPhone());
		if (workPhone != null)
			eligibiltyForm.setWorkPhone(person.getBusinessPhone().getFormattedPhone());
		if (cellPhone != null)
			eligibiltyForm.setCellPhone(cellPhone.getFormattedPhone());
		if (tempPhone != null)
			eligibiltyForm.setTempPhone(tempPhone.getFormattedPhone());
		
		// The first wait time in the list becomes the form's current wait time, and the full list
		// is kept for display.
		List wts = vcis.fetchAllWaittimeRecords(person);
		
		eligibiltyForm.setGeocodeTransmit(gt);
		eligibiltyForm.setWaittimeList(wts);
		
		if (wts != null && wts.size()>0)
			eligibiltyForm.setWaittime((Waittime)wts.get(0));
		
		if (gt != null)
			eligibiltyForm.setAddress(gt.getHistoricAddress());
		
        eligibiltyForm.setVetChoiceStat(person.getVetChoiceStat());

		
		//Also store the list as a request attribute
		request.setAttribute("vceStatusTypeCollection", eligibiltyForm.getCcVceStatusTypeList());
			
		//Site information granting community care
		// default to not available
		eligibiltyForm.setSiteGranting("Information Not Available");
		eligibiltyForm.setSiteGrantedDate("Information Not Available");
		eligibiltyForm.setSiteExpiredDate("Information Not Available");
		
		// A site is reported only when the choice status contains "H". The first wait time whose
		// clinic name contains GEO, AIR or UEXB wins, and the loop stops there. A null clinic
		// name or facility throws NullPointerException, and the expired date keeps its default.
		if (person.getVetChoiceStat().contains("H") && wts != null)
	      {
	          //go through the list of wts and look for GEO, UEXB and AIR
	          for (Object wt1 : wts)
	          {
	              Waittime wt = (Waittime)wt1;
	              if(wt.getClinicName().contains("GEO") || wt.getClinicName().contains("AIR") || wt.getClinicName().contains("UEXB"))
	              {
	                   eligibiltyForm.setSiteGranting(wt.getVaFacility().getFacilityName());
	                   eligibiltyForm.setSiteGrantedDate(wt.getWaitlistStartDateStr());
	                   break;
	              }
	          }
	      }
	
		
		
		//Determine service connect award
		eligibiltyForm.setServiceConnectionAward((person.getServiceConnectionAward()!= null && person.getServiceConnectionAward().getServiceConnectedIndicator()!= null 
		        && person.getServiceConnectionAward().getServiceConnectedIndicator().booleanValue() ) ? "Yes" : "No");
		
		// Both date fields below use this MM/dd/yyyy format.
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
		
		// Any failure in the block below gives "N/A", including a person without an enrollment
		// determination.
		try{
		
		    // Calculate the effective date 
		    
		    Date currentDate  = new Date();
		    // The stored enrollment date wins. Only when it is null does the enrollment service
		    // look up the earliest verified date unless cancelled.
		    Date dt = person.getEnrollmentDetermination().getEnrollmentDate();  
		    if( dt == null )
		    {
		        dt = getEnrollmentService().getEnrollmentDateForEarliestVerifiedUnlessCancelled(person.getEntityKey());
		    }
		    
		    // Only a date strictly before now is shown. A future date, or a null from the fallback
		    // lookup (which throws here), gives "N/A".
		    if( dt.before(currentDate))
		    {
		        eligibiltyForm.setEffectiveDate( df.format(dt));
		    }
		    else
		    {
		        eligibiltyForm.setEffectiveDate("N/A");
                }

		}catch(Exception ex)
		{
			eligibiltyForm.setEffectiveDate("N/A");
		}
		
		// A null geocode record or a null geocode date raises an exception here, and the catch
		// shows "N/A".
		try{
		    //Calculate Geocode effectivity date
		    eligibiltyForm.setGeocodeDate( df.format(gt.getGeocodeDate()));		        
		}catch(Exception ex)
		{
			eligibiltyForm.setGeocodeDate("N/A");
		}
		
		try
		{
			//populate manual override comments and cc indicator
			if(person == null)
				   log.info("Exception in the EligibilityViewAction vcDetermination method person object is null");
				   
			ManualOverride manOverride = person.getManualOverride();
			
			
	     // An override whose indicator is "D" is treated like having no override: the indicator
	     // and comments are cleared.
	     if (manOverride != null && !"D".equals(manOverride.getOverrideInd()))
	     {
	    	 
	    	String s = manOverride.getOverrideInd();
	          
	          eligibiltyForm.setCcIndicator(s);
	          eligibiltyForm.setCcManualOverrideComments(manOverride.getComments());
	          // If the override has no reason type, the exception is only logged. The comments are
	          // already set by then, but the current outcome on the next line is not.
	          eligibiltyForm.setCcManualOverrideReason(manOverride.getMoReasonType().getName());
	     }
	     else
	     {
	          eligibiltyForm.setCcIndicator("");
	          eligibiltyForm.setCcOutComeCurrent("");
	          eligibiltyForm.setCcManualOverrideComments("");
	     }
	     // The current outcome always ends up as the person's choice status, even after it was
	     // cleared just above.
	     eligibiltyForm.setCcOutComeCurrent(person.getVetChoiceStat());

			
		}
	    catch(Exception e)
	    {
	         //just log it
	    	log.info("Exception in the EligibilityViewAction vcDetermination method " + e.toString());
	     }
	     
	    // Combat veteran status is "Yes" only when the eligibility end date is strictly after now.
	    // With no military service record the field is left untouched.
	    if(person.getMilitaryService() != null) {
	        		
	        	 Date today = new Date();
	        	 Date combatStatusEndDate =  person.getMilitaryService().getCombatVeteranEligibilityEndDate();
	        	 eligibiltyForm.setCombatVeteranStatus(combatStatusEndDate != null && combatStatusEndDate.compareTo(today) > 0? "Yes" : "No");
	      }
	    
	    
	   // The flag starts at "No", and each check below can only raise it to "Yes". None sets it
	   // back, so the order of the checks does not change the result.
	   eligibiltyForm.setSpecialAuthority("No");
	     //Plain old Special authority
	   for (Iterator specialFactors = person.getSpecialFactors().iterator(); specialFactors.hasNext();)
	    {
	      SpecialFactor specialFactor = (SpecialFactor) specialFactors.next();
	      if (specialFactor instanceof EnvironmentalContaminationExposure)
	      {
	       Indicator ind = specialFactor.getSpecialFactorIndicator();
	        if (ind!= null && ind.getAlphaCode().equals("Y"))
	        {
	        	 eligibiltyForm.setSpecialAuthority("Yes");
	        }
	      }
	    }//for loop
	   
	   // SHAD and Camp Lejeune each count only with a non-null indicator whose alpha code is "Y".
	   if (person.getShad() != null  && person.getShad().getShadIndicator() != null && person.getShad().getShadIndicator().getAlphaCode().equals("Y"))
	   {
		   eligibiltyForm.setSpecialAuthority("Yes");
	   }
	   
	   if (person.getCampLejeuneVerification() != null  && person.getCampLejeuneVerification().getSpecialFactorIndicator() != null && person.getCampLejeuneVerification().getSpecialFactorIndicator().getAlphaCode().equals("Y"))
	   {
		   eligibiltyForm.setSpecialAuthority("Yes");
	   }
	   
	   // The combat veteran end date used above also grants special authority while it is still in
	   // the future.
	   if(person.getMilitaryService() != null)
	   {
	    	Date cvDate = person.getMilitaryService().getCombatVeteranEligibilityEndDate();
	    	
	    	if ( cvDate != null && cvDate.after(new Date()))
	    	{
	    		 eligibiltyForm.setSpecialAuthority("Yes");
	    	}
	    }
		   
	   
	   //This is Ionizing Radiation  if the value is yes
	   if(person.getNoseThroatRadium() != null && person.getNoseThroatRadium().getReceivingTreatment() == TriState.TRUE)
	   {
		   eligibiltyForm.setSpecialAuthority("Yes");
	   }
	   
	   
	   
	   // Vietnam service or a qualifying radiation exposure method also grants special authority;
	   // see the rule method below.
	   if(getSpecialAuthorityVietnamOrRadiationExposureRule(person))
	   {
		   eligibiltyForm.setSpecialAuthority("Yes");
	   }

	     
	   //if not found,then fetch all the history
	   if (gt == null && (wts == null || wts.size() == 0))
	   {
		   List aggs = vcis.fetchAllActiveaggRecords(person);
		  
		   if (aggs.size()>0)
		   {
			   List<ArrayList<String>> myWaitTimeList = new ArrayList<ArrayList<String>>();
			   
			   // The first aggregate record is shown as the current one, and only its concatenated
			   // wait time text is parsed below.
			   eligibiltyForm.setActiveAgg((Activeagg)aggs.get(0));
			   eligibiltyForm.setActiveAggs(aggs);
			   
			   Activeagg firstAgg = (Activeagg)aggs.get(0);
                if( firstAgg.getWtInfoConcatted() != null
                    && firstAgg.getWtInfoConcatted().length() > 0)
                {
                    InputStream in = null;
                    Reader read = null;
                    String[] s = null;

                    try
                    {
                        in = firstAgg.getWtInfoConcatted().getAsciiStream();
                        read = new InputStreamReader(in);
                        StringWriter writer = new StringWriter();
                        int c = -1;
                        while( (c = read.read()) != -1 )
                        {
                            writer.write(c);
                        }
                        writer.flush();
                        // Fields are separated by "^". split drops trailing empty strings, so
                        // "a^b^^" gives two elements, not four, and field() fills in the missing
                        // ones.
                        s = writer.toString().split("\\^");
                    }
                    finally
                    {
                        // The reader and the stream are closed even when reading fails. The
                        // exception still leaves the method, so the page is not forwarded.
                        IOUtils.closeQuietly(read);
                        IOUtils.closeQuietly(in);
                    }

                    // Each wait time takes eight consecutive fields
                    for (int i=0; i< s.length;i+=8)
                    {
                        ArrayList<String> myWaitTime = new ArrayList<String>();
                        
                        // s[i] needs no guard, because the loop condition keeps i below s.length.
                        myWaitTime.add(s[i]);
                        myWaitTime.add(field(s, i+1));
                        myWaitTime.add(field(s, i+2));
                       
                        // yyyyMMdd becomes MM/dd/yyyy
                        String dateString = field(s, i+3);
                        String convertedString = dateString;
                        if (dateString.length()==8)
                        {
                            // Only an eight-character value is rearranged: "12345678" becomes
                            // "56/78/1234". Any other length is kept as it is.
                            convertedString = dateString.substring(4, 6) + "/" + dateString.substring(6) + "/" + dateString.substring(0,4);
                        }
                        
                        myWaitTime.add(convertedString);
                        
                        myWaitTime.add(field(s, i+4));
                        myWaitTime.add(field(s, i+5));
                        myWaitTime.add(field(s, i+6));
                        myWaitTime.add(field(s, i+7));
                        
                        myWaitTimeList.add(myWaitTime);
                    }
                    eligibiltyForm.setWaitTimeAList(myWaitTimeList);
                }
		   }
	   }

		return mapping.findForward( "success" ) ;
	}//vcDetermination

	public ActionForward vcDeterminationHistory(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		// The Struts form is cast through Object to the history form type, so it fails at run time
		// if a different form is mapped.
		VCDeterminationHistoryForm  history = (VCDeterminationHistoryForm)(Object)form;
		Person person = getSelectedPerson(request);
		
		VeteransChoiceInformationService vcis = getVeteransChoiceInformationService();
		List vcts = vcis.fetchVCChangeTimeLog(person);
		if (vcts !=null && vcts.size()>0)
		{
			String changeTime = history.getChangeTime();
			// With no change time on the form, the first entry of the log is used, turned into a
			// string.
			if (changeTime == null)
				changeTime = vcts.get(0).toString();
			
			// The form object is replaced by the service's result, and that result is what goes on
			// the request. With an empty or null log, the form itself is stored.
			history = vcis.fetchVCDeterminationHistory(changeTime);
		}
		
		request.setAttribute("vctimelog",vcts);
		request.setAttribute("vchist", history);
		
		return mapping.findForward( "success" ) ;
	}
	
	
	/**
	 * Returns the field at the index, or an empty string when split dropped it as trailing.
	 */
	private static String field(String[] s, int i)
	{
		// Example: for a two-element array, field(s, 1) returns s[1] and field(s, 5) returns "".
		return i < s.length ? s[i] : "";
	}

	/**
	 * Returns true when the agent orange exposure location is Vietnam. Failing that, it returns
	 * true when the radiation exposure method is HN atmospheric testing, Nagasaki/Hiroshima or
	 * atmospheric nuclear testing. All code checks ignore case.
	 */
	private boolean getSpecialAuthorityVietnamOrRadiationExposureRule(Person person)
    {
        boolean bAgentOrangeOrExposure = false;
        
        boolean bReturn=false;
        
        String code;
              
        // VIETNAM: CompensateAndPension.SpecialFactors.AgentOrangeExposureLocation
        if (person.getAgentOrangeExposure() != null && person.getAgentOrangeExposure().getLocation() != null)
        {
            code = person.getAgentOrangeExposure().getLocation().getCode();
            if (code != null && code.equalsIgnoreCase(AgentOrangeExposureLocation.CODE_VIETNAM.getCode()))
            {
                // The Veteran's record shows that they served in country
                // Vietnam  
                bAgentOrangeOrExposure = true;
                bReturn = true;
            }
        }
        
        // The radiation rules are checked only when the Vietnam check did not already match. A
        // null exposure record, method or code leaves the result false.
        if (!bAgentOrangeOrExposure)
        {
            // HN_ATMOSPHERIC_TESTING, ATMOSPHERIC_NUCLEAR_TESTING,   NAGASAKI_HIROSHIMA

            // Assume they do not meet criteria unless the code below finds match of parameters in criteria above
            boolean bRadiationExposure = false;

            // RULE 1:  CompensateAndPension.SpecialFactors.RadiationExposureMethod
            // VALUE:  HN_ATMOSPHERIC_TESTING
            //  OR
            // VALUE:  ATMOSPHERIC_NUCLEAR_TESTING
            // OR
            // VALUE: NAGASAKI_HIROSHIMA
            if (person.getRadiationExposure() != null && person.getRadiationExposure().getExposureMethod() != null)
            {
                code = person.getRadiationExposure().getExposureMethod().getCode();
                if (code != null)
                {
                    if (code.equalsIgnoreCase(RadiationExposureMethod.CODE_HN_ATMOSPHERIC_TESTING.getCode()))
                    {
                        // The Veteran's record shows that they meet Special treatment Authority criteria as a 
                        // a veteran subject to Atmosphere Nuclear testing  or Ht and Nagasaki Hiroshima ionizing radiation. 
                        bRadiationExposure = true;
                    }
                    else
                        if (code.equalsIgnoreCase(RadiationExposureMethod.CODE_NAGASAKI_HIROSHIMA.getCode()))
                        {
                            // The Veteran's record shows that they meet Special treatment Authority criteria as a 
                            // a veteran subject to Atmosphere Nuclear testing  or Ht and Nagasaki Hiroshima ionizing radiation. 
                            bRadiationExposure = true;
                       }                    
                    else
                        if (code.equalsIgnoreCase(RadiationExposureMethod.CODE_ATMOSPHERIC_NUCLEAR_TESTING.getCode()))
                        {
                            // The Veteran's record shows that they meet Special treatment Authority criteria as a 
                            // a veteran subject to Atmosphere Nuclear testing  or Ht and Nagasaki Hiroshima ionizing radiation. 
                            bRadiationExposure = true;
                       } 
                }
            }
            if (bRadiationExposure)
            {
                bReturn=true;
            }
        }
         
        return bReturn;        
    }//getSpecialAuthorityVietnamOrRadiationExposureRule
	
}//class EligibilityViewAction
