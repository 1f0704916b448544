/*
 * A UIAbstractLookup whose constructor passes the given code and description to the parent.
 */
package gov.va.med.esr.ui.common.beans;

public class ComAACLetterRejectErrorType extends UIAbstractLookup
{
    private static final long serialVersionUID = 6343040046349200638L;

    public ComAACLetterRejectErrorType(String theCode, String theDescription)
    {
        super(theCode, theDescription);
    }
}
