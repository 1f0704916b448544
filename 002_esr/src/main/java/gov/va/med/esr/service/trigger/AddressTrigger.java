package gov.va.med.esr.service.trigger;


/**
 * The trigger of address changes.
 */
public interface AddressTrigger extends CommonTrigger {

    /**
     * The kinds of address data an address trigger event carries.
     */
    public static class DataType extends org.apache.commons.lang.enums.Enum {

        private static final long serialVersionUID = 6488430744364493616L;

        /**
         * Commons Lang enums compare by class and name, so this ADDRESS is not equal to
         * PersonTrigger.DataType.ADDRESS.
         */
        public static final DataType ADDRESS = new DataType("ADDRESS");

        private DataType(String name) {
            super(name);
        }
    }
}
