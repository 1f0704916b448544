package gov.va.med.esr.messaging.parser;

import gov.va.med.esr.common.builder.datatype.metadata.XAD;
import gov.va.med.esr.common.builder.entity.AddressMetaData;
import gov.va.med.esr.common.builder.entity.EntityBuilder;
import gov.va.med.esr.common.builder.entity.PersonMetaData;
import gov.va.med.esr.common.builder.entity.metaData.AddressMetaDataFromPID;
import gov.va.med.esr.common.builder.entity.metaData.AssociationMetaDataFromZGD;
import gov.va.med.esr.common.builder.entity.metaData.PersonMetaDataFromPID;
import gov.va.med.esr.common.model.lookup.AddressType;
import gov.va.med.esr.common.model.party.Address;
import gov.va.med.esr.common.model.person.Association;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.hl7.InvalidMessageException;
import gov.va.med.fw.hl7.Message;
import gov.va.med.fw.hl7.segment.MSH;
import gov.va.med.fw.hl7.segment.PID;
import gov.va.med.fw.hl7.segment.RF1;
import gov.va.med.fw.hl7.segment.ZGD;
import gov.va.med.fw.hl7.segment.ZPD;
import gov.va.med.fw.util.builder.Builder;
import gov.va.med.fw.util.builder.BuilderException;

import java.util.List;

/**
 * Applies a Z05 message to a person: demographics, the permanent address and guardian
 * associations. All builders come in through setters and must be set before build.
 */
public class Z05Parser extends EntityBuilder
{
    private static final long serialVersionUID = 7744201993182841661L;

    private Builder addressBuilder;
    private Builder addressTypeBuilder;
    private Builder associationBuilder;
    private Builder personBuilder;
    private Builder phoneBuilder;
    
    public Builder getAddressBuilder()
    {
        return addressBuilder;
    }
    
    public void setAddressBuilder(Builder addressBuilder)
    {
        this.addressBuilder = addressBuilder;
    }

    public Builder getAddressTypeBuilder()
    {
        return addressTypeBuilder;
    }
    
    public void setAddressTypeBuilder(Builder addressTypeBuilder)
    {
        this.addressTypeBuilder = addressTypeBuilder;
    }

    public Builder getAssociationBuilder()
    {
        return associationBuilder;
    }
    
    public void setAssociationBuilder(Builder associationBuilder)
    {
        this.associationBuilder = associationBuilder;
    }

    public Builder getPersonBuilder()
    {
        return personBuilder;
    }
    
    public void setPersonBuilder(Builder personBuilder)
    {
        this.personBuilder = personBuilder;
    }

    public Builder getPhoneBuilder()
    {
        return phoneBuilder;
    }
    
    public void setPhoneBuilder(Builder phoneBuilder)
    {
        this.phoneBuilder = phoneBuilder;
    }

    public Person build(Object[] args) throws BuilderException
    {
        // args[0] must be the Person and args[1] the Message; other types or a shorter array throw
        // runtime exceptions, not BuilderException.
        return build((Person)args[0], (Message)args[1]);
    }

    /**
     * Create a person using the Z05 fields.
     * Includes the default address, Guardian/Dependent Associations
     * @param input - the person
     * @param message - the message to use
     * @return a person object
     * @throws BuilderException if the build cannot be completed
     */
    public Person build(Person input, Message message) throws BuilderException
    {
        try
        {
            // The person is built first so the address and associations go onto the returned
            // object; a segment read failure surfaces as BuilderException.
            Person person = buildPerson(input, message);
            buildCorrespondenceAddresses(person, message);
            buildGuardianAssociation(person, message);
            return person;
        }
        catch (InvalidMessageException e)
        {
            throw new BuilderException(e);
        }
    }

    /**
     * Create a person and populate with demographic information.
     * @param input - the person to populate
     * @param message - the message to use
     * @return a person object
     * @throws BuilderException if the build cannot be completed
     * @throws InvalidMessageException if a segment cannot be read
     */
    private Person buildPerson(Person input, Message message) throws BuilderException, InvalidMessageException
    {
        // Only PID, ZPD and MSH are passed; the other slots stay null.
        PersonMetaData metaData = new PersonMetaDataFromPID(
            (PID)message.getSegment("PID"),
            (ZPD)message.getSegment("ZPD"),
            null,
            null,
            null,
            (MSH)message.getSegment("MSH"),
            null,   
            null);
        // The incoming person is set as the entity for the person builder to work on.
        metaData.setEntity(input);
        return (Person)personBuilder.build(metaData);
    }
    
    /**
     * Build the permanent address from the PID segment
     * @param input - the person to add the address to
     * @param message - the message to build from
     * @throws BuilderException if the build cannot be completed
     * @throws InvalidMessageException if a segment cannot be read
     */
    private void buildCorrespondenceAddresses(Person input, Message message) throws BuilderException, InvalidMessageException
    {
        PID pid = (PID)message.getSegment("PID");
        RF1 rf1 = (RF1)message.getSegment("RF1");
        XAD[] xads = XAD.create(pid.getPatientAddress(), pid.getRepeatDelimiter(), pid.getComponentDelimiter());
        AddressMetaData metaData = null;
        // An empty PID address field leaves the stored addresses untouched. Only the first
        // repetition is used; any further ones are ignored.
        if (xads != null && xads.length > 0)
        {
            metaData = new AddressMetaDataFromPID(xads[0], pid, rf1);
            Address address = (Address)addressBuilder.build(metaData);
            AddressType addressType =
                (AddressType)addressTypeBuilder.build(AddressType.CODE_PERMANENT_ADDRESS.getCode());
            // The type is always permanent, whatever type the PID repetition carries.
            address.setType(addressType);
            // look for permanent address on file and remove it
            Address addressOnFile = Address.getAddressOfType(input.getAddresses(),
                AddressType.CODE_PERMANENT_ADDRESS.getName());
            // The lookup passes the type's name, while the builder above was given its code.
            // Removing first makes the new address replace the one on file instead of sitting
            // beside it.
            if (addressOnFile != null)
                input.removeAddress(addressOnFile);
            input.addAddress(address);
        }
    }
    
    /**
     * Build the Guardian Association kept in the ZGD segments.
     * @param person - the person to add the associations to
     * @param message - the message to build from
     * @throws BuilderException if the build cannot be completed
     * @throws InvalidMessageException if a segment cannot be read
     */
    private void buildGuardianAssociation(Person person, Message message) throws BuilderException, InvalidMessageException
    {
        List zgds = message.getSegments("ZGD");
        // A null segment list gives zero passes, so a message with no ZGD changes no associations.
        for (int index = 0; index < (zgds == null ? 0 : zgds.size()); index++)
        {
            ZGD zgd = (ZGD)zgds.get(index);
            Association association = 
                (Association)associationBuilder.build(new AssociationMetaDataFromZGD(zgd));
            // A null build result is skipped and the association on file of that type is kept.
            if (association != null)
            {
              // look for Guardian Association on file and remove it
                Association associationOnFile = Association.getAssociationOfType(person.getAssociations(),
                    association.getType().getCode());
                // Each ZGD replaces the association of its type, so when two ZGDs share a type the
                // later one wins.
                if (associationOnFile != null)
                    person.removeAssociation(associationOnFile);
                person.addAssociation(association);
            }
        }    
    }
}
