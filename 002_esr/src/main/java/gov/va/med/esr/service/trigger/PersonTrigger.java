package gov.va.med.esr.service.trigger;


/**
 * The trigger of changes to a person's record that are sent to the sites.
 */
public interface PersonTrigger extends CommonTrigger {

    /**
     * The kinds of person data a person trigger event is about.
     */
    public static class DataType extends org.apache.commons.lang.enums.Enum {

        private static final long serialVersionUID = -1838924587426201717L;

        /**
         * Commons Lang enums compare by class and name, so this ADDRESS is not equal to
         * AddressTrigger.DataType.ADDRESS.
         */
        public static final DataType ADDRESS = new DataType("ADDRESS");

        private DataType(String name) {
            super(name);
        }
    }
}
