/*
 * Lookup type that adds no constants or fields to its named-lookup base.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Kind of combat pay.
 */
public class CombatPayType extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = 2021220511791803631L;
}
