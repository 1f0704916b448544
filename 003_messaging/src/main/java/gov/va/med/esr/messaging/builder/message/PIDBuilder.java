package gov.va.med.esr.messaging.builder.message;

import gov.va.med.esr.common.model.messaging.SiteIdentity;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.hl7.segment.PID;
import gov.va.med.fw.util.builder.BuilderException;

/**
 * Builds the PID segment of an outbound message about a person for a site: set id 1, the identifier
 * list (ICN, SSN, the site's DFN, claim folder number), legal name, date of birth, sex, alias, race,
 * permanent (and confidential) address with its county, phones and e-mail addresses, business phone,
 * SSN and ethnicity, each through {@link AbstractPIDBuilder}.
 */
public class PIDBuilder extends AbstractPIDBuilder
{
    private static final long serialVersionUID = 5712295378946206931L;

    public PID build(Person person, SiteIdentity siteIdentity) throws BuilderException
    {
        PID pid = new PID();
        // The defaults are set first so the values set below overwrite them.
        setDefaultValues(pid);
        // Each message has one PID, so the set id is always 1.
        pid.setSetID("1");
        pid.setPatientIdentifierList(getPatientIdentifierList(person, siteIdentity));
        // Name, birth date and sex are set only when present. Otherwise each keeps its default.
        if (person.getLegalName() != null)
        {
            pid.setPatientName(ElementFormatter.formatName(person.getLegalName()));
        }
        if (person.getBirthRecord() != null && person.getBirthRecord().getBirthDate() != null)
        {
            pid.setDOB(person.getBirthRecord().getBirthDate().getyyyyMMddFormat());
        }
        if (person.getGender() != null)
        {
            pid.setSex(buildGender(person.getGender()));
        }
        // Aliases, race, addresses, phones, SSN and ethnicity are filled by the AbstractPIDBuilder
        // helpers.
        pid.setPatientAlias(getAlias(person));
        setRace(person, pid);
        setAddress(person, pid);
        setPhonesAndEmails(person, pid);
        setBusinessPhone(person, pid);
        setSSN(person, pid);
        setEthnicity(person, pid);
        return pid;
    }
}
