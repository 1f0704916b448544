/*
 * Because Code's constructor is private, only code inside TransactionType can create constants.
 */
package gov.va.med.fw.model.lookup;

/**
 * Kind of change a history row records.
 */
public class TransactionType extends AbstractNamedLookup
{
    private static final long serialVersionUID = -7424385123498617355L;

    /**
     * AbstractVersionedEntity.isDeleted compares a history row's transaction type with this
     * constant's name.
     */
    public static final Code CODE_DELETE = new Code("D");

    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 6086254530787745510L;

        private Code(String code)
        {
            super(code);
        }
    }
}
