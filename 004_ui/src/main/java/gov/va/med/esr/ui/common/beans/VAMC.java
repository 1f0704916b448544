package gov.va.med.esr.ui.common.beans;

import gov.va.med.fw.model.lookup.AbstractNamedLookup;

/**
 * Base object for the VAMC Drop-down. Just uses the VAMC facility object
 *  for the parameter.
 */

public class VAMC extends AbstractNamedLookup
{
   private static final long serialVersionUID = 3641780610962750888L;
   /** 
    * This holds the lookup to the facility table.
    */
   protected gov.va.med.esr.common.model.lookup.VAFacility facility = null;
   
   /**
    * Constructor
    * @param facility
    */
   public VAMC(gov.va.med.esr.common.model.lookup.VAFacility facility)
   {
       this.facility = facility;
   }
    
   /* (non-Javadoc)
    * @see gov.va.med.fw.model.lookup.Lookup#getCode()
    */
   @Override
    public String getCode()
   {
       return (facility != null)? facility.getCode():"";
   }
   /**
    * @return name
    */
   public String getName()
   {
       return (facility != null)? facility.getName():"";
   }

   /**
    * @return description
    */
   @Override
   public String getDescription()
   {
       return (facility != null)? facility.getDescription():"";
   }

   /**
    * @return the indented facility name, or an empty string if there is no facility
    */
   public String getFacilityName()
   {
       String facilityName = "";
       
       if (facility != null)
       {
           // The ".  " prefix indents one level, so a facility named "X" shows as ".  X". VAMCSite
           // and VISNVAMCSite use longer prefixes for deeper levels.
           facilityName = ".  "+facility.getFacilityName();
       }
       return facilityName;
   }
    
}
