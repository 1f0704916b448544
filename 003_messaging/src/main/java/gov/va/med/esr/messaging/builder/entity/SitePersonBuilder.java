package gov.va.med.esr.messaging.builder.entity;

import gov.va.med.esr.common.builder.entity.PersonMetaData;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.util.builder.AbstractBuilder;

/**
 * The Z05/Z07 parsers' personBuilder: the person the site data is applied to. The identity traits of
 * PID (name, SSN, birth date, sex) belong to the person service (MVI) and are not taken from a site's
 * message; the parsers add what the sites own (addresses, guardians) to this person.
 */
public class SitePersonBuilder extends AbstractBuilder
{
    private static final long serialVersionUID = 7745061201129837710L;

    public Person build(PersonMetaData metaData)
    {
        Person person = metaData.getEntity();
        // The person on file is returned itself, so the parsers change it in place. A new empty
        // person is used only when none is on file.
        return person == null ? new Person() : person;
    }
}
