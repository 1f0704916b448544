package gov.va.med.esr.common.builder.entity.metaData;

import gov.va.med.esr.common.builder.entity.PersonMetaData;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.hl7.Segment;
import gov.va.med.fw.hl7.segment.MSH;
import gov.va.med.fw.hl7.segment.PID;
import gov.va.med.fw.hl7.segment.ZPD;

/**
 * Person data from an HL7 message: the identity (PID) and patient data (ZPD) segments, the message
 * header (MSH) and the other person segments the message holds; a segment the message does not
 * hold is null.
 */
public class PersonMetaDataFromPID implements PersonMetaData {

    private final PID pid;
    private final ZPD zpd;
    /**
     * These segments are typed as Segment, unlike the PID, ZPD and MSH segments.
     */
    private final Segment zel;
    private final Segment zem;
    private final Segment zio;
    private final MSH msh;
    private final Segment zct;
    private final Segment zsp;
    /**
     * Not final and initially null; getEntity stays null until setEntity is called.
     */
    private Person entity;

    /**
     * @param zel eligibility segment
     * @param zem employment segment
     * @param zio ineligibility segment
     * @param zct emergency contact segment
     * @param zsp service period segment
     */
    public PersonMetaDataFromPID(PID pid, ZPD zpd, Segment zel, Segment zem, Segment zio, MSH msh, Segment zct,
        Segment zsp) {
        // Segments are stored as given; any of them may be null when the message does not hold it.
        this.pid = pid;
        this.zpd = zpd;
        this.zel = zel;
        this.zem = zem;
        this.zio = zio;
        this.msh = msh;
        this.zct = zct;
        this.zsp = zsp;
    }

    public Person getEntity() {
        return entity;
    }

    public void setEntity(Person entity) {
        this.entity = entity;
    }

    public PID getPID() {
        return pid;
    }

    public ZPD getZPD() {
        return zpd;
    }

    public Segment getZEL() {
        return zel;
    }

    public Segment getZEM() {
        return zem;
    }

    public Segment getZIO() {
        return zio;
    }

    public MSH getMSH() {
        return msh;
    }

    public Segment getZCT() {
        return zct;
    }

    public Segment getZSP() {
        return zsp;
    }
}
