/*
 * Routes demographic updates to six rule flows, one per kind of update. Most members pair the
 * incoming person with the person on file and a deep copy of it taken before the flow runs. The
 * SSN path builds its incoming person from a copy of the person with the new SSNs swapped in, and
 * the external-change path passes the person as both incoming and result. The two death record
 * members run no flow; they write the record straight onto the person. The SSA response path uses
 * its own rule data type, nested here.
 */
package gov.va.med.esr.common.rule.service.impl;

import gov.va.med.esr.common.batchprocess.SSASSNVerificationData;
import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.ee.VerificationInfo;
import gov.va.med.esr.common.model.lookup.DeathDataSource;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.DeathRecord;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.Relation;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.common.rule.data.BaseData;
import gov.va.med.esr.common.rule.data.PersonInputData;
import gov.va.med.esr.common.rule.service.DemographicRuleService;
import gov.va.med.fw.service.ServiceException;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * The demographic rules: each member puts the incoming and on-file person (with a pristine copy of
 * the person on file) into person rule data and runs the rule flow its parameters name. The flows
 * change the person on file (the result person) in place.
 */
public class DemographicRuleServiceImpl extends AbstractRuleValidationServiceAwareImpl implements
    DemographicRuleService
{
    private static final long serialVersionUID = -3366410218851307563L;

    /** "/" GROUP_NAME "/" RULE_FLOW_NAME ":" RULE_FLOW_VERSION of the demographics edit flow. */
    private String demographicRuleParameters = null;

    /** Flow of the demographic updates that come from the sites and the identity authority. */
    private String processDemographicRuleParameters = null;

    /** Flow of the identity traits updates. */
    private String identityTraitsRuleParameters = null;

    /** Flow of the SSN changes. */
    private String ssnRuleParameters = null;

    /** Flow of the demographic changes reported by the identity authority. */
    private String externalDemographicRuleParameters = null;

    /** Flow of the SSA SSN verification responses. */
    private String ssnVerificationRuleParameters = null;

    public void afterPropertiesSet() throws Exception
    {
        super.afterPropertiesSet();
        // Only presence is checked; each string's form is checked when a call parses it.
        Validate.notNull(demographicRuleParameters, "demographicRuleParameters must be configured");
        Validate.notNull(processDemographicRuleParameters, "processDemographicRuleParameters must be configured");
        Validate.notNull(identityTraitsRuleParameters, "identityTraitsRuleParameters must be configured");
        Validate.notNull(ssnRuleParameters, "ssnRuleParameters must be configured");
        Validate.notNull(externalDemographicRuleParameters, "externalDemographicRuleParameters must be configured");
        Validate.notNull(ssnVerificationRuleParameters, "ssnVerificationRuleParameters must be configured");
    }

    public Person manageDemographicInfo(Person edit_person, Person db_person) throws ServiceException
    {
        Validate.notNull(edit_person, "An edited person must not be null");
        Validate.notNull(db_person, "A person on file must not be null");
        // The pristine copy is taken before the flow changes db_person; the same db_person
        // instance is returned, changed in place.
        PersonInputData data = new PersonInputData(edit_person, db_person, getPristinePerson(db_person), true);
        data.setDataFromGUI(true);
        invokeRuleFlow(getRuleParameters(demographicRuleParameters), data);
        return db_person;
    }

    public void processDemographicInfo(VAFacility sending_facility, Person edit_person, Person stored_person,
        boolean IsNonVA, String adt_message) throws ServiceException
    {
        PersonInputData data = newProcessData(sending_facility, edit_person, stored_person, null);
        // adt_message becomes the use case name, which only this overload sets.
        data.setUseCaseName(adt_message);
        invokeRuleFlow(getRuleParameters(processDemographicRuleParameters), data);
    }

    public void processDemographicInfo(VAFacility sending_facility, Person edit_person, Person stored_person,
        VerificationInfo verification_info) throws ServiceException
    {
        // The only overload that passes verification info into the data.
        PersonInputData data = newProcessData(sending_facility, edit_person, stored_person, verification_info);
        invokeRuleFlow(getRuleParameters(processDemographicRuleParameters), data);
    }

    public void processDemographicInfo(VAFacility sending_facility, Person edit_person, Person stored_person,
        boolean IsNonVA, boolean isDeceasedBoundaryRule) throws ServiceException
    {
        // Builds the same data as the first overload, without a use case name.
        PersonInputData data = newProcessData(sending_facility, edit_person, stored_person, null);
        invokeRuleFlow(getRuleParameters(processDemographicRuleParameters), data);
    }

    public void processSocialSecurityInfo(SSN ssnInfo, Person person) throws ServiceException
    {
        Validate.notNull(ssnInfo, "An SSN must not be null");
        // Wraps the single SSN in a set so both overloads share one path; a null SSN fails here
        // instead of inside the loop.
        Set ssns = new HashSet();
        ssns.add(ssnInfo);
        processSocialSecurityInfo(ssns, person);
    }

    /**
     * The incoming person is a copy of the person with the given SSNs in place of the ones of the
     * same type.
     */
    public void processSocialSecurityInfo(Set ssns, Person person) throws ServiceException
    {
        Validate.notNull(ssns, "A set of SSNs must not be null");
        Validate.notNull(person, "A person must not be null");
        Person pristine = getPristinePerson(person);
        Person incoming = getPristinePerson(person);
        for (Iterator i = ssns.iterator(); i.hasNext();)
        {
            SSN ssn = (SSN)i.next();
            // An SSN with no type is only added; with a type, an SSN of the same type code on the
            // copy is removed first. Example: a copy holding a type A SSN gets a new type A SSN in
            // its place, while a new type B SSN is added beside it.
            SSN sameType = ssn.getType() == null ? null : SSN.getSSNOfType(incoming.getSsns(), ssn.getType().getCode());
            if (sameType != null)
            {
                incoming.removeSsn(sameType);
            }
            incoming.addSsn(ssn);
        }
        // The result is the person itself, so the flow changes it in place, comparing it with the
        // copy holding the new SSNs.
        invokeRuleFlow(getRuleParameters(ssnRuleParameters), new PersonInputData(incoming, person, pristine));
    }

    public void manageIdentityTraits(Person edit_person, Person stored_person) throws ServiceException
    {
        Validate.notNull(edit_person, "An edited person must not be null");
        Validate.notNull(stored_person, "A person on file must not be null");
        // Unlike manageDemographicInfo, the GUI flag is not set on this data.
        PersonInputData data = new PersonInputData(edit_person, stored_person, getPristinePerson(stored_person), true);
        invokeRuleFlow(getRuleParameters(identityTraitsRuleParameters), data);
    }

    /**
     * The person already holds the identity authority's data; the change events name what
     * changed.
     */
    public void processExternalDemographicChanges(Set changes, Person direct_user) throws ServiceException
    {
        Validate.notNull(direct_user, "A person must not be null");
        PersonInputData data = new PersonInputData(direct_user, direct_user, getPristinePerson(direct_user));
        data.setDataFromMVI(true);
        // The change set reaches the flow only as its toString text in the use case name, and as
        // null for a null set.
        data.setUseCaseName(changes == null ? null : changes.toString());
        invokeRuleFlow(getRuleParameters(externalDemographicRuleParameters), data);
    }

    /**
     * The response is the incoming data, and the previous SSA data the result the rules fill.
     */
    public void processSSNVerificationResponse(SSASSNVerificationData response, Person veteran_person,
        SSASSNVerificationData previous_ssa_data, Relation relation) throws ServiceException
    {
        Validate.notNull(response, "An SSA response must not be null");
        // Only the response is checked; previous_ssa_data becomes the result data as given, even
        // when null.
        SSNVerificationResponseData data = new SSNVerificationResponseData(response, previous_ssa_data);
        // The nested class has no setters; the enclosing class sets its private fields directly,
        // which Java allows within one top-level class.
        data.person = veteran_person;
        data.relation = relation;
        invokeRuleFlow(getRuleParameters(ssnVerificationRuleParameters), data);
    }

    public void attachDeathRecordFromIdm(Person person, ImpreciseDate deathDate, DeathDataSource source,
        Date reportDate) throws ServiceException
    {
        Validate.notNull(person, "A person must not be null");
        // Reuses an existing record so its other fields stay; only the date, source and report
        // date are overwritten, and a null report date becomes the current time.
        DeathRecord deathRecord = person.getDeathRecord() == null ? new DeathRecord() : person.getDeathRecord();
        deathRecord.setDeathDate(deathDate);
        deathRecord.setDataSource(source);
        deathRecord.setDeathReportDate(reportDate == null ? new Date() : reportDate);
        person.setDeathRecord(deathRecord);
    }

    public void attachDeathRecordFromIdm(Person person, Date deathDate) throws ServiceException
    {
        Validate.notNull(deathDate, "A date of death must not be null");
        // Wraps the date as an imprecise date with no data source and the current time as report
        // date; a null person fails in the four-argument form.
        attachDeathRecordFromIdm(person, new ImpreciseDate(deathDate), null, new Date());
    }

    private PersonInputData newProcessData(VAFacility sendingFacility, Person incoming, Person onFile,
        VerificationInfo verificationInfo) throws ServiceException
    {
        // Both persons are required; the sending facility and verification info may be null.
        Validate.notNull(incoming, "An incoming person must not be null");
        Validate.notNull(onFile, "A person on file must not be null");
        return new PersonInputData(incoming, onFile, getPristinePerson(onFile), sendingFacility, verificationInfo);
    }

    /**
     * Rule data of an SSA SSN verification response: the response (incoming), the SSA data the
     * rules fill (result), and the veteran and relation the SSN belongs to.
     */
    public static class SSNVerificationResponseData extends BaseData
    {
        private static final long serialVersionUID = 2215883490245560831L;

        /**
         * Set only by processSSNVerificationResponse, and null when the caller passes none.
         */
        private Person person;

        private Relation relation;

        /**
         * The incoming and result slots of BaseData hold SSA data here, not persons.
         */
        public SSNVerificationResponseData(SSASSNVerificationData incoming, SSASSNVerificationData result)
        {
            super(incoming, result);
        }

        public Person getPerson()
        {
            return person;
        }

        public Relation getRelation()
        {
            return relation;
        }
    }

    public String getDemographicRuleParameters() { return demographicRuleParameters; }
    public void setDemographicRuleParameters(String s) { this.demographicRuleParameters = s; }
    public String getProcessDemographicRuleParameters() { return processDemographicRuleParameters; }
    public void setProcessDemographicRuleParameters(String s) { this.processDemographicRuleParameters = s; }
    public String getIdentityTraitsRuleParameters() { return identityTraitsRuleParameters; }
    public void setIdentityTraitsRuleParameters(String s) { this.identityTraitsRuleParameters = s; }
    public String getSsnRuleParameters() { return ssnRuleParameters; }
    public void setSsnRuleParameters(String s) { this.ssnRuleParameters = s; }
    public String getExternalDemographicRuleParameters() { return externalDemographicRuleParameters; }
    public void setExternalDemographicRuleParameters(String s) { this.externalDemographicRuleParameters = s; }
    public String getSsnVerificationRuleParameters() { return ssnVerificationRuleParameters; }
    public void setSsnVerificationRuleParameters(String s) { this.ssnVerificationRuleParameters = s; }
}
