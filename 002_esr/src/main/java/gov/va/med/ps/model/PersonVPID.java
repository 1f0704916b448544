package gov.va.med.ps.model;

import java.io.Serializable;

/**
 * The person service's VPID object, which Person keeps a reference to; Person holds the VPID value
 * itself as a string.
 */
public class PersonVPID implements Serializable
{
    /**
     * There are no fields, so every instance carries the same empty state.
     */
    private static final long serialVersionUID = 2650171452917306493L;
}
