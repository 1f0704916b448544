package gov.va.med.esr.common.rule.data.accessor;

/**
 * Gives rules access to a property of the rule data in one of its three views.
 */
public interface PropertyAccessor
{
    /**
     * The view of the rule data a property is read from: the incoming data, the data as it was
     * on file (pristine), or the data the rules produce (result).
     */
    public static enum DataType
    {
        /**
         * Exactly one of the three tests below is true for each value.
         */
        INCOMING, PRISTINE, RESULT;

        public boolean isIncoming()
        {
            return this == INCOMING;
        }

        public boolean isPristine()
        {
            return this == PRISTINE;
        }

        public boolean isResult()
        {
            return this == RESULT;
        }
    }
}
