package gov.va.med.esr.common.batchprocess;

import gov.va.med.fw.model.AbstractEntity;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * @see gov.va.med.fw.model.AbstractEntity
 * @see java.io.Serializable
 *
 */
public class DateOfDeathImportData extends AbstractEntity {

    private static final long serialVersionUID = -4428932123399533763L;

    /**
     * vpid is a plain string with no format check; null is accepted by the setter.
     */
    private String vpid;
    /**
     * The date of death is kept as raw text and never parsed here, so any format the import
     * supplies is stored unchanged.
     */
    private String dateOfDeath;

    /**
     * Default constructor.
     *
     */
    public DateOfDeathImportData(){
    }


    /**
     * Returns the vpid property. 
     *
     * @return the vpid property.
     */
    public String getVpid()
    {
      return vpid;
    }

    /**
     * Sets the vpid property.
     *
     * @param vpid property value.
     */
    public void setVpid(String vpid)
    {
      this.vpid = vpid;
    }

    /**
     * Returns the dateOfDeath property.
     *
     * @return the dateOfDeath property.
     */
    public String getDateOfDeath()
    {
      return dateOfDeath;
    }

    /**
     * Sets the dateOfDeath property.
     *
     * @param dateOfDeath property value
     */
    public void setDateOfDeath(String dateOfDeath)
    {
      this.dateOfDeath = dateOfDeath;
    }

    @Override
	protected void buildToString( ToStringBuilder builder ) {
        // The label is written as "dateofdeath" in lower case, unlike the field name.
        builder.append("vpid", this.vpid)
               .append("dateofdeath", this.dateOfDeath);
    }

	
}
