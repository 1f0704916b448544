package gov.va.med.esr.common.rule.data;

import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.person.Association;
import gov.va.med.esr.common.model.person.Person;

/**
 * Rule data for the association rules: the incoming association, and the person on file, which
 * the rules update (it is both the incoming and the result person), with its pristine copy.
 */
public class AssociationInputData extends PersonInputData
{
    private static final long serialVersionUID = -4563829371837218123L;

    private Association association = null;

    public AssociationInputData(Association association, Person onFile, Person pristine, boolean isUpdateFromGUI,
        VAFacility sendingFacility)
    {
        // The on-file person is passed as both incoming and result, so the rules' changes are made
        // on that object. Note that the base constructor takes the facility before the GUI flag.
        super(onFile, onFile, pristine, sendingFacility, isUpdateFromGUI);
        this.association = association;
    }

    public Association getAssociation()
    {
        return association;
    }
}
