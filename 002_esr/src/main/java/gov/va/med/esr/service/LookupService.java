/*
 * Declares the read operations on the reference tables. Generic lookups take the lookup class with
 * a code or a name. Typed getters each return one lookup class. A few methods return all rows or
 * grouped maps. Every method declares UnknownLookupTypeException. Those that resolve a single code
 * or name also declare UnknownLookupCodeException, while those returning collections, and the
 * partial zip code lookup, declare only the type exception. Callers of the generic methods cast
 * the returned Lookup to the class they passed.
 */
package gov.va.med.esr.service;

import gov.va.med.esr.common.model.lookup.AckType;
import gov.va.med.esr.common.model.lookup.AddressType;
import gov.va.med.esr.common.model.lookup.ApplicationMethod;
import gov.va.med.esr.common.model.lookup.ApplicationStatus;
import gov.va.med.esr.common.model.lookup.BadAddressReason;
import gov.va.med.esr.common.model.lookup.CollectionMethod;
import gov.va.med.esr.common.model.lookup.ComAACErrorType;
import gov.va.med.esr.common.model.lookup.ComAACRejectReasonType;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.ComLetterType;
import gov.va.med.esr.common.model.lookup.ComMailingStatusType;
import gov.va.med.esr.common.model.lookup.ComMailingTriggerType;
import gov.va.med.esr.common.model.lookup.County;
import gov.va.med.esr.common.model.lookup.FunctionalGroup;
import gov.va.med.esr.common.model.lookup.Gender;
import gov.va.med.esr.common.model.lookup.HandBookMailStatusType;
import gov.va.med.esr.common.model.lookup.HandBookRequestStatusType;
import gov.va.med.esr.common.model.lookup.IncomeTestSource;
import gov.va.med.esr.common.model.lookup.MessageStatus;
import gov.va.med.esr.common.model.lookup.MessageType;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.PhoneType;
import gov.va.med.esr.common.model.lookup.ReportPeriodType;
import gov.va.med.esr.common.model.lookup.SSAVerificationStatus;
import gov.va.med.esr.common.model.lookup.SSNType;
import gov.va.med.esr.common.model.lookup.StandardReport;
import gov.va.med.esr.common.model.lookup.State;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.lookup.WkfCaseType;
import gov.va.med.esr.common.model.lookup.ZipCode;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.Lookup;
import gov.va.med.fw.report.ReportExportedType;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Reads the lookup (reference table) rows. A class that is not a lookup type gives
 * UnknownLookupTypeException; a code no row has gives UnknownLookupCodeException.
 */
public interface LookupService extends Serializable {

    /**
     * Takes the lookup class itself, such as State.class, and returns its rows as a raw List whose
     * elements the caller casts.
     */
    public List findAll(Class type) throws UnknownLookupTypeException;

    /**
     * The String overload looks a row up by the text of its code.
     */
    public Lookup getByCode(Class type, String code) throws UnknownLookupTypeException, UnknownLookupCodeException;

    /**
     * Same lookup as the String overload, but the code is given as an AbstractCode object, so
     * callers can pass a code constant instead of its text.
     */
    public Lookup getByCode(Class type, AbstractCode code) throws UnknownLookupTypeException, UnknownLookupCodeException;

    /**
     * Resolves by the row's name instead of its code; a name that no row has is reported through
     * UnknownLookupCodeException, the same as an unknown code.
     */
    public Lookup getByName(Class type, String name) throws UnknownLookupTypeException, UnknownLookupCodeException;

    /**
     * Unlike most typed getters here, this takes the nested AckType.Code type rather than a
     * String, so only codes of that type compile.
     */
    public AckType getAckTypeByCode(AckType.Code code) throws UnknownLookupTypeException, UnknownLookupCodeException;

    public AddressType getAddressTypeByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException;

    public ApplicationMethod getApplicationMethodByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException;

    public ApplicationStatus getApplicationStatusByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException;

    public BadAddressReason getBadAddressReasonByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException;

    public CollectionMethod getCollectionMethodByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException;

    public ComAACErrorType getComAACErrorTypeByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException;

    public ComAACRejectReasonType getComAACRejectReasonTypeByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException;

    public ComLetterTemplateType getComLetterTemplateTypeByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException;

    public ComLetterType getComLetterTypeByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException;

    public ComMailingStatusType getComMailingStatusTypeByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException;

    public ComMailingTriggerType getComMailingTriggerTypeByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException;

    /**
     * Resolves the county from the code alone; the next method derives it from an address instead.
     */
    public County getCountyByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException;

    /**
     * The county of the address's state and county code, or null when the address names none.
     */
    public County getCountyByAddress(Address address) throws UnknownLookupTypeException, UnknownLookupCodeException;

    public FunctionalGroup getFunctionalGroupByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException;

    public Gender getGenderByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException;

    public HandBookMailStatusType getHandBookMailingStatusTypeByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException;

    public HandBookRequestStatusType getHandBookRequestStatusTypeByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException;

    public IncomeTestSource getIncomeTestSourceByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException;

    /**
     * Like the ack type getter, this takes the nested MessageStatus.Code rather than text.
     */
    public MessageStatus getMessageStatusByCode(MessageStatus.Code code) throws UnknownLookupTypeException, UnknownLookupCodeException;

    public MessageType getMessageTypeByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException;

    public NameType getNameTypeByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException;

    /**
     * The zip code row of a zip code, matched on its first five digits; null when none matches.
     */
    public ZipCode getPartialZipCodeByCode(String zipCode) throws UnknownLookupTypeException;

    public PhoneType getPhoneTypeByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException;

    /**
     * ReportExportedType comes from the framework's report package, not the ESR lookup package,
     * yet it is read through the same service.
     */
    public ReportExportedType getReportExportedTypeByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException;

    public ReportPeriodType getReportPeriodTypeByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException;

    public SSAVerificationStatus getSSAVerificationStatusByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException;

    public SSNType getSSNTypeByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException;

    public StandardReport getStandardReportByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException;

    /**
     * Returns every standard report row; it declares no code exception because it resolves no
     * single code.
     */
    public List getAllStandardReports() throws UnknownLookupTypeException;

    public State getStateByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException;

    /**
     * A VA facility can be reached by its lookup code here or by station number in the next
     * method; both declare UnknownLookupCodeException.
     */
    public VAFacility getVaFacilityByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException;

    public VAFacility getVaFacilityByStationNumber(String stationNumber) throws UnknownLookupTypeException, UnknownLookupCodeException;

    public WkfCaseType getWkfCaseTypeByCode(String code) throws UnknownLookupTypeException, UnknownLookupCodeException;

    /**
     * The VA facilities by VISN: each key a VISN, each value the list of its sites.
     */
    public Map getVISNSiteMap() throws UnknownLookupTypeException;

    /**
     * The parent VA facilities by VISN: each key a VISN, each value the list of its parent sites.
     */
    public Map getParentVISNSiteMap() throws UnknownLookupTypeException;
}
