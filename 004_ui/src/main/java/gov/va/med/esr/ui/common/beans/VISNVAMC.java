package gov.va.med.esr.ui.common.beans;

import gov.va.med.fw.model.lookup.AbstractNamedLookup;

/**
 * Base object for the VISNVAMC Drop-down.
 */
public class VISNVAMC extends AbstractNamedLookup
{
   private static final long serialVersionUID = 2426100945481404681L;
   public VISNVAMC()
   {
       super();
   }
}
