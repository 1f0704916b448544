/*
 * Holds the data of the eligibility view for one person: the Person itself and the Veterans Choice
 * fields, each a private field with a plain getter and setter. EligibilityConversionService sets
 * only the person on this form, and the other fields start null or false until their setters are
 * called. Dates and phones are kept as display strings, while the geocode, address, wait time and
 * active records are model objects or lists of them. The status types are stored as any Collection
 * but are read back only as a fresh list.
 */
package gov.va.med.esr.ui.ee.action;

import gov.va.med.esr.common.model.comms.Activeagg;
import gov.va.med.esr.common.model.comms.GeocodeTransmit;
import gov.va.med.esr.common.model.comms.VCAddressHistory;
import gov.va.med.esr.common.model.comms.Waittime;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.ui.struts.AbstractForm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Form of the eligibility view of the selected person, with its Veterans Choice (community care)
 * determination: the status, the override, the geocoded address, the wait times, the phones, the
 * granting site and the factors of the special authority.
 */
public class EligibilityViewForm extends AbstractForm
{
    /**
     * Fixed version id for Java serialization of the form.
     */
    private static final long serialVersionUID = 4437010802066457322L;

    /**
     * The person the view shows; EligibilityConversionService.convertBean puts it here for a
     * Person source.
     */
    private Person person = null;
    private String vetChoiceStat = null;
    /**
     * Two flags, both false until set; nothing in this class derives them from the other fields.
     */
    private boolean ccShow = false;
    private boolean ccManualOverrideAllow = false;
    private String ccIndicator = null;
    private String ccManualOverrideReason = null;
    private String ccManualOverrideComments = null;
    private String ccOutComeCurrent = null;
    /**
     * The geocode record and the address history entry are kept as model objects, not copied into
     * strings.
     */
    private GeocodeTransmit geocodeTransmit = null;
    private VCAddressHistory address = null;
    /**
     * Date text kept as a string, apart from the geocode record itself.
     */
    private String geocodeDate = null;
    private Waittime waittime = null;
    /**
     * Two separate wait time lists next to the single waittime record; each may be null, since no
     * getter puts an empty list in its place.
     */
    private List waittimeList = null;
    private List waitTimeAList = null;
    /**
     * A single active record plus a list of them, both null until set.
     */
    private Activeagg activeAgg = null;
    private List activeAggs = null;
    /**
     * The four phone numbers are plain strings, stored as given.
     */
    private String homePhone = null;
    private String workPhone = null;
    private String cellPhone = null;
    private String tempPhone = null;
    /**
     * The granting site and its granted and expired dates, all as text.
     */
    private String siteGranting = null;
    private String siteGrantedDate = null;
    private String siteExpiredDate = null;
    /**
     * The award, effective date, combat status and special authority are display strings, not
     * model objects.
     */
    private String serviceConnectionAward = null;
    private String effectiveDate = null;
    private String combatVeteranStatus = null;
    private String specialAuthority = null;
    /**
     * Stored as received by setCcVceStatusType and read only through getCcVceStatusTypeList.
     */
    private Collection ccVceStatusType = null;
    private String primaryEligCode = null;

    /**
     * @return the Veterans Choice status types to choose from, as a list
     */
    public List getCcVceStatusTypeList()
    {
        // Builds a new ArrayList on each call, so changes to the returned list never reach the
        // stored collection; when no collection is set the result is an empty list of size 0, not
        // null.
        return ccVceStatusType == null ? new ArrayList() : new ArrayList(ccVceStatusType);
    }

    /**
     * Keeps the collection by reference, so later changes made by the caller show in the next list
     * built.
     */
    public void setCcVceStatusType(Collection ccVceStatusType) { this.ccVceStatusType = ccVceStatusType; }

    public Person getPerson() { return person; }
    /**
     * Set by EligibilityConversionService for the view; no other field of this form is derived
     * from the person.
     */
    public void setPerson(Person person) { this.person = person; }

    public String getVetChoiceStat() { return vetChoiceStat; }
    public void setVetChoiceStat(String vetChoiceStat) { this.vetChoiceStat = vetChoiceStat; }

    public boolean isCcShow() { return ccShow; }
    public void setCcShow(boolean ccShow) { this.ccShow = ccShow; }

    public boolean isCcManualOverrideAllow() { return ccManualOverrideAllow; }
    public void setCcManualOverrideAllow(boolean ccManualOverrideAllow) { this.ccManualOverrideAllow = ccManualOverrideAllow; }

    public String getCcIndicator() { return ccIndicator; }
    public void setCcIndicator(String ccIndicator) { this.ccIndicator = ccIndicator; }

    public String getCcManualOverrideReason() { return ccManualOverrideReason; }
    public void setCcManualOverrideReason(String ccManualOverrideReason) { this.ccManualOverrideReason = ccManualOverrideReason; }

    public String getCcManualOverrideComments() { return ccManualOverrideComments; }
    public void setCcManualOverrideComments(String ccManualOverrideComments) { this.ccManualOverrideComments = ccManualOverrideComments; }

    public String getCcOutComeCurrent() { return ccOutComeCurrent; }
    public void setCcOutComeCurrent(String ccOutComeCurrent) { this.ccOutComeCurrent = ccOutComeCurrent; }

    public GeocodeTransmit getGeocodeTransmit() { return geocodeTransmit; }
    public void setGeocodeTransmit(GeocodeTransmit geocodeTransmit) { this.geocodeTransmit = geocodeTransmit; }

    public VCAddressHistory getAddress() { return address; }
    public void setAddress(VCAddressHistory address) { this.address = address; }

    public String getGeocodeDate() { return geocodeDate; }
    public void setGeocodeDate(String geocodeDate) { this.geocodeDate = geocodeDate; }

    public Waittime getWaittime() { return waittime; }
    public void setWaittime(Waittime waittime) { this.waittime = waittime; }

    public List getWaittimeList() { return waittimeList; }
    public void setWaittimeList(List waittimeList) { this.waittimeList = waittimeList; }

    public List getWaitTimeAList() { return waitTimeAList; }
    public void setWaitTimeAList(List waitTimeAList) { this.waitTimeAList = waitTimeAList; }

    public Activeagg getActiveAgg() { return activeAgg; }
    public void setActiveAgg(Activeagg activeAgg) { this.activeAgg = activeAgg; }

    public List getActiveAggs() { return activeAggs; }
    public void setActiveAggs(List activeAggs) { this.activeAggs = activeAggs; }

    public String getHomePhone() { return homePhone; }
    public void setHomePhone(String homePhone) { this.homePhone = homePhone; }

    public String getWorkPhone() { return workPhone; }
    public void setWorkPhone(String workPhone) { this.workPhone = workPhone; }

    public String getCellPhone() { return cellPhone; }
    public void setCellPhone(String cellPhone) { this.cellPhone = cellPhone; }

    public String getTempPhone() { return tempPhone; }
    public void setTempPhone(String tempPhone) { this.tempPhone = tempPhone; }

    public String getSiteGranting() { return siteGranting; }
    public void setSiteGranting(String siteGranting) { this.siteGranting = siteGranting; }

    public String getSiteGrantedDate() { return siteGrantedDate; }
    public void setSiteGrantedDate(String siteGrantedDate) { this.siteGrantedDate = siteGrantedDate; }

    public String getSiteExpiredDate() { return siteExpiredDate; }
    public void setSiteExpiredDate(String siteExpiredDate) { this.siteExpiredDate = siteExpiredDate; }

    public String getServiceConnectionAward() { return serviceConnectionAward; }
    public void setServiceConnectionAward(String serviceConnectionAward) { this.serviceConnectionAward = serviceConnectionAward; }

    public String getEffectiveDate() { return effectiveDate; }
    public void setEffectiveDate(String effectiveDate) { this.effectiveDate = effectiveDate; }

    public String getCombatVeteranStatus() { return combatVeteranStatus; }
    public void setCombatVeteranStatus(String combatVeteranStatus) { this.combatVeteranStatus = combatVeteranStatus; }

    public String getSpecialAuthority() { return specialAuthority; }
    public void setSpecialAuthority(String specialAuthority) { this.specialAuthority = specialAuthority; }

    /** The code of the primary eligibility the user proposes (EligibilityViewAction.editEligibility). */
    public String getPrimaryEligCode() { return primaryEligCode; }
    /**
     * Stored as given; EligibilityConversionService fills a field of this name on the edit review
     * form, not on this one.
     */
    public void setPrimaryEligCode(String primaryEligCode) { this.primaryEligCode = primaryEligCode; }
}
