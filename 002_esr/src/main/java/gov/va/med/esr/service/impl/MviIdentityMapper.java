/*
 * Copies identity values between the program's types and MviPersonIdentity, which the person
 * service stores and searches. The apply methods overwrite the identity's trait fields and then
 * stamp it with the change date, user and ESR as submitter. The toCriteria methods reduce a query
 * or traits to an MviIdentityCriteria search. toTraits goes the other way and resolves each stored
 * code back to a lookup object. That reverse direction is the only use of the shared
 * LookupService.
 */
package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.lookup.NameType;
import gov.va.med.esr.common.model.lookup.SSAMessage;
import gov.va.med.esr.common.model.lookup.SSNType;
import gov.va.med.esr.common.model.lookup.SelfIdentifiedGenderIdentity;
import gov.va.med.esr.common.model.person.BirthRecord;
import gov.va.med.esr.common.model.person.Name;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.esr.common.model.person.id.VPIDEntityKeyImpl;
import gov.va.med.esr.service.IdmServiceVO;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonIdentityTraits;
import gov.va.med.esr.service.PersonSearchQueryInfo;
import gov.va.med.fw.model.AuditInfo;
import gov.va.med.fw.model.lookup.Lookup;
import gov.va.med.fw.security.SecurityContextHelper;
import gov.va.med.fw.service.ServiceException;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Maps the program's identity types (PersonIdentityTraits, Person, IdmServiceVO, VPIDEntityKey,
 * PersonSearchQueryInfo) to and from the person service's MviPersonIdentity. Lookups travel as
 * their codes and are read back through the LookupService.
 */
public class MviIdentityMapper {

    /**
     * Only toTraits uses this; the write direction turns lookups into codes without it.
     */
    private final LookupService lookupService;

    public MviIdentityMapper(LookupService lookupService) {
        this.lookupService = lookupService;
    }

    /** The short VPID (ICN) the person service knows the person by, or null. */
    public static String shortVpid(VPIDEntityKey key) {
        // A null key gives null, so an absent VPID travels as null.
        return key == null ? null : key.getShortVPID();
    }

    /** The program's VPID key for the person service's VPID. */
    public static VPIDEntityKey vpidKey(String shortVpid) {
        // Expands the short VPID with VPIDEntityKeyImpl.getLongVPID before building the key, the
        // reverse of shortVpid; null stays null.
        return shortVpid == null ? null : CommonEntityKeyFactory.createVPIDEntityKey(VPIDEntityKeyImpl.getLongVPID(shortVpid));
    }

    /** The identity holding the traits (no correlations). */
    public MviPersonIdentity toIdentity(PersonIdentityTraits traits) {
        // A fresh identity, so it carries no correlations and no ID state from elsewhere.
        MviPersonIdentity identity = new MviPersonIdentity();
        applyTraits(traits, identity);
        return identity;
    }

    /** Writes the traits' values into the identity (its correlations and ID state are kept). */
    public void applyTraits(PersonIdentityTraits traits, MviPersonIdentity identity) {
        // With null traits the identity is neither written nor stamped, so toIdentity(null)
        // returns an identity with no change date.
        if (traits == null) {
            return;
        }
        // The VPID is only replaced when the traits carry one, so an identity keeps its VPID when
        // the traits lack it.
        if (traits.getVpid() != null) {
            identity.setVpid(shortVpid(traits.getVpid()));
        }
        // Names are replaced wholesale. The SSN, birth, gender, SIGI, maiden name and EDIPI fields
        // are overwritten even with null, so absent traits clear them.
        identity.setNames(toNameValues(traits.getNames()));
        applySsn(traits.getSsn(), identity);
        applyBirthRecord(traits.getBirthRecord(), identity);
        identity.setGenderCode(code(traits.getGender()));
        identity.setSigiCode(code(traits.getSigi()));
        identity.setMothersMaidenName(traits.getMothersMaidenName());
        identity.setEdipi(traits.getEdipi());
        // Unlike most fields, a null preferred facility leaves the earlier value in place.
        if (traits.getPreferredFacilty() != null) {
            identity.setPreferredFacility(traits.getPreferredFacilty());
        }
        // The stamp comes last, so its change date marks this write.
        stamp(identity);
    }

    /** Writes the person's identity traits, date of death and preferred facility into the identity. */
    public void applyPerson(Person person, MviPersonIdentity identity) {
        // The person must not be null. If its identity traits are null, applyTraits returns early
        // and nothing here stamps the identity.
        applyTraits(person.getIdentityTraits(), identity);
        // The person's own VPID key wins over any VPID in its traits.
        if (person.getVPIDEntityKey() != null) {
            identity.setVpid(shortVpid(person.getVPIDEntityKey()));
        }
        // Death fields are written only when a death record exists; otherwise the identity's
        // earlier values stay.
        if (person.getDeathRecord() != null) {
            identity.setDateOfDeath(person.getDeathRecord().getDeathDate());
            identity.setDeathReportDate(person.getDeathRecord().getDeathReportDate());
        }
        if (person.getMostRecentPreferredFacility() != null) {
            // The most recent preferred facility's station number overrides the one copied from
            // the traits.
            identity.setPreferredFacility(person.getMostRecentPreferredFacility().getStationNumber());
        }
    }

    /** Writes the values of an identity management value object into the identity. */
    public void applyIdmServiceVO(IdmServiceVO vo, MviPersonIdentity identity) {
        // Mirrors applyTraits for a non-null value object, but leaves the EDIPI untouched and also
        // copies the death record.
        if (vo.getVpid() != null) {
            identity.setVpid(shortVpid(vo.getVpid()));
        }
        identity.setNames(toNameValues(vo.getNames()));
        applySsn(vo.getSsn(), identity);
        applyBirthRecord(vo.getBirthRecord(), identity);
        identity.setGenderCode(code(vo.getGender()));
        identity.setSigiCode(code(vo.getSigi()));
        identity.setMothersMaidenName(vo.getMothersMaidenName());
        if (vo.getPreferredFacilty() != null) {
            identity.setPreferredFacility(vo.getPreferredFacilty());
        }
        if (vo.getDeathRecord() != null) {
            identity.setDateOfDeath(vo.getDeathRecord().getDeathDate());
            identity.setDeathReportDate(vo.getDeathRecord().getDeathReportDate());
        }
        stamp(identity);
    }

    /** A trait search from the query: every trait given must agree. */
    public MviIdentityCriteria toCriteria(PersonSearchQueryInfo query) throws ServiceException {
        MviIdentityCriteria criteria = new MviIdentityCriteria();
        // The flag decides whether criteria names compare exactly or ignoring case.
        criteria.setCaseSensitive(query.isCaseSensitive());
        // A name entry is added only when a name part is given. Parts left null match anything,
        // because the criteria skips blank wanted values.
        if (query.getFamilyName() != null || query.getGivenName() != null || query.getMiddleName() != null) {
            List names = new ArrayList();
            names.add(new MviPersonIdentity.NameValue(NameType.LEGAL_NAME.getCode(), null, query.getGivenName(),
                query.getMiddleName(), query.getFamilyName(), null));
            criteria.setNames(names);
        }
        // For example, "123-45-6789" becomes "123456789", and a blank SSN becomes null so it
        // matches anything.
        criteria.setSsnText(unformatSsn(query.getUnformattedSsn()));
        // A blank gender becomes null, so it does not restrict the search.
        criteria.setGenderCode(empty(query.getGender()) ? null : query.getGender());
        if (!empty(query.getDateOfBirth())) {
            // An unparseable date is reported as a ServiceException quoting the text rather than
            // being ignored.
            try {
                criteria.setBirthDate(new gov.va.med.esr.common.infra.ImpreciseDate(query.getDateOfBirth()));
            } catch (java.text.ParseException e) {
                throw new ServiceException("Not a date of birth: " + query.getDateOfBirth(), e);
            }
        }
        return criteria;
    }

    /** A trait search from the traits: the SSN, legal name, date of birth and gender given must agree. */
    public MviIdentityCriteria toCriteria(PersonIdentityTraits traits, boolean caseSensitive) {
        MviIdentityCriteria criteria = new MviIdentityCriteria();
        criteria.setCaseSensitive(caseSensitive);
        // Going through toIdentity gives the same normalized values a stored identity has, such as
        // the dashless SSN and lookup codes. The stamp it adds is not copied, and neither is the
        // VPID, so the VPID never narrows this search.
        MviPersonIdentity values = toIdentity(traits);
        MviPersonIdentity.NameValue legal = values.getName(NameType.LEGAL_NAME.getCode());
        List names = new ArrayList();
        // Without a legal name the list stays empty, and no name condition is applied.
        if (legal != null) {
            names.add(legal);
        }
        criteria.setNames(names);
        criteria.setSsnText(values.getSsnText());
        criteria.setGenderCode(values.getGenderCode());
        criteria.setBirthDate(values.getBirthDate());
        return criteria;
    }

    /** The program's identity traits for the identity (site identities are not set). */
    public PersonIdentityTraits toTraits(MviPersonIdentity identity) throws ServiceException {
        if (identity == null) {
            return null;
        }
        PersonIdentityTraits traits = new PersonIdentityTraits();
        // Each stored type code is resolved back to a NameType through the lookup service.
        for (Iterator i = identity.getNames().iterator(); i.hasNext();) {
            MviPersonIdentity.NameValue value = (MviPersonIdentity.NameValue) i.next();
            Name name = new Name();
            name.setType(lookupService.getNameTypeByCode(value.getTypeCode()));
            name.setPrefix(value.getPrefix());
            name.setGivenName(value.getGivenName());
            name.setMiddleName(value.getMiddleName());
            name.setFamilyName(value.getFamilyName());
            name.setSuffix(value.getSuffix());
            traits.addName(name);
        }
        // An SSN is built only when text is present. A missing type code defaults to the active
        // SSN type.
        if (identity.getSsnText() != null) {
            SSN ssn = new SSN();
            ssn.setSsnText(identity.getSsnText());
            ssn.setType(lookupService.getSSNTypeByCode(identity.getSsnTypeCode() != null ? identity.getSsnTypeCode()
                : SSNType.CODE_ACTIVE.getCode()));
            // Optional SSA lookups are resolved only when a code is present, so the lookup service
            // is never asked for a null code.
            if (identity.getSsaVerificationStatusCode() != null) {
                ssn.setSsaVerificationStatus(lookupService.getSSAVerificationStatusByCode(identity.getSsaVerificationStatusCode()));
            }
            if (identity.getSsaMessageCode() != null) {
                ssn.setSsaMessage((SSAMessage) lookupService.getByCode(SSAMessage.class, identity.getSsaMessageCode()));
            }
            ssn.setSsaVerificationDate(identity.getSsaVerificationDate());
            ssn.setSsaReceivedDate(identity.getSsaReceivedDate());
            traits.setSsn(ssn);
        }
        // One birth field is enough to produce a BirthRecord; the others stay null.
        if (identity.getBirthDate() != null || identity.getBirthCity() != null || identity.getBirthState() != null) {
            BirthRecord birth = new BirthRecord();
            birth.setBirthDate(identity.getBirthDate());
            birth.setCity(identity.getBirthCity());
            birth.setState(identity.getBirthState());
            traits.setBirthRecord(birth);
        }
        if (identity.getGenderCode() != null) {
            traits.setGender(lookupService.getGenderByCode(identity.getGenderCode()));
        }
        if (identity.getSigiCode() != null) {
            traits.setSigi((SelfIdentifiedGenderIdentity) lookupService.getByCode(SelfIdentifiedGenderIdentity.class,
                identity.getSigiCode()));
        }
        traits.setMothersMaidenName(identity.getMothersMaidenName());
        traits.setEdipi(identity.getEdipi());
        // Turns the short VPID back into the program's long-form key.
        traits.setVpid(vpidKey(identity.getVpid()));
        traits.setPreferredFacilty(identity.getPreferredFacility());
        // The audit info is rebuilt from the stamp fields: the change date becomes a Timestamp and
        // the submitter goes into the status.
        AuditInfo audit = new AuditInfo();
        audit.setChangeDate(identity.getChangeDate() == null ? null : new Timestamp(identity.getChangeDate().getTime()));
        audit.setChangeUser(identity.getChangeUser());
        audit.setStatus(identity.getSubmittedBy());
        traits.setAuditInfo(audit);
        return traits;
    }

    /** Marks the identity as changed now by the current user, submitted by ESR. */
    public static void stamp(MviPersonIdentity identity) {
        identity.setChangeDate(new Date());
        // Any runtime failure to read the user leaves the change user null rather than failing the
        // write.
        identity.setChangeUser(currentUser());
        identity.setSubmittedBy(MviPersonIdentity.ESR_STATION);
    }

    private static String currentUser() {
        try {
            return SecurityContextHelper.getUserName(SecurityContextHelper.getCurrentUser());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private List toNameValues(Collection names) {
        List values = new ArrayList();
        // A null collection yields an empty list, never null, so setNames always gets a list.
        for (Iterator i = names == null ? null : names.iterator(); i != null && i.hasNext();) {
            Name name = (Name) i.next();
            values.add(new MviPersonIdentity.NameValue(code(name.getType()), name.getPrefix(), name.getGivenName(),
                name.getMiddleName(), name.getFamilyName(), name.getSuffix()));
        }
        return values;
    }

    private void applySsn(SSN ssn, MviPersonIdentity identity) {
        // With a null SSN, each SSA field is cleared along with the text and type.
        identity.setSsnText(ssn == null ? null : unformatSsn(ssn.getSsnText()));
        identity.setSsnTypeCode(ssn == null ? null : code(ssn.getType()));
        identity.setSsaVerificationStatusCode(ssn == null ? null : code(ssn.getSsaVerificationStatus()));
        identity.setSsaVerificationDate(ssn == null ? null : ssn.getSsaVerificationDate());
        identity.setSsaReceivedDate(ssn == null ? null : ssn.getSsaReceivedDate());
        identity.setSsaMessageCode(ssn == null ? null : code(ssn.getSsaMessage()));
    }

    private void applyBirthRecord(BirthRecord birth, MviPersonIdentity identity) {
        identity.setBirthDate(birth == null ? null : birth.getBirthDate());
        identity.setBirthCity(birth == null ? null : birth.getCity());
        identity.setBirthState(birth == null ? null : birth.getState());
    }

    private static String unformatSsn(String ssn) {
        // Dashes are removed before trimming; for example, " 123-45-6789 " gives "123456789".
        return empty(ssn) ? null : ssn.replaceAll("-", "").trim();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().length() == 0;
    }

    private static String code(Lookup lookup) {
        // A null lookup travels as a null code.
        return lookup == null ? null : lookup.getCode();
    }
}
