package gov.va.med.esr.ui.facility.action;

import gov.va.med.fw.ui.struts.AbstractForm;

/**
 * FacilityForm wraps the HTTP parameters sent by the browser in the user
 * interface.
 */
public class FacilityForm extends AbstractForm
{

    /**
     * Fixed serial id. Changing it stops instances serialized earlier from being deserialized.
     */
    private static final long serialVersionUID = 4773943074615442152L;

    /**
     * Both values are held as raw request strings, and this class adds no reset handling of its
     * own.
     */
    private String personId;
    private String facility;

    /**
     * @return Returns the personId.
     */
    public String getPersonId()
    {
        return personId;
    }

    /**
     * @param personId The personId to set.
     */
    public void setPersonId(String personId)
    {
        this.personId = personId;
    }

    /**
     * @return Returns the facility.
     */
    public String getFacility()
    {
        return facility;
    }

    /**
     * @param facility The facility to set.
     */
    public void setFacility(String facility)
    {
        this.facility = facility;
    }
}
