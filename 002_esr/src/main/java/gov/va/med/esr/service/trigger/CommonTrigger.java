package gov.va.med.esr.service.trigger;

import gov.va.med.fw.service.trigger.TriggerIdentity;

/**
 * What the application's triggers have in common: where an event goes (destination), which
 * system it is for (target) and how it is handed over (dispatch).
 */
public interface CommonTrigger {

    /**
     * The components of ESR that trigger events go to.
     */
    public static class DestinationType extends TriggerIdentity.DestinationType {

        private static final long serialVersionUID = -3146017402338102963L;

        /**
         * Extends the framework's destination type, so it can go wherever TriggerIdentity expects
         * a destination.
         */
        public static final DestinationType MESSAGING = new DestinationType("MESSAGING");

        /**
         * The private constructors keep each type's constants to those declared here.
         */
        private DestinationType(String name) {
            super(name);
        }
    }

    /**
     * The systems that trigger events are meant for.
     */
    public static class TargetType extends org.apache.commons.lang.enums.Enum {

        private static final long serialVersionUID = 2236744196735713574L;

        /**
         * These names end up in identity names such as "MESSAGING-VISTA-NOTIFY", so renaming one
         * changes those names.
         */
        public static final TargetType VISTA = new TargetType("VISTA");
        public static final TargetType ECIS = new TargetType("ECIS");

        private TargetType(String name) {
            super(name);
        }
    }

    /**
     * How trigger events are handed to their target.
     */
    public static class DispatchType extends org.apache.commons.lang.enums.Enum {

        private static final long serialVersionUID = -6012964305925930322L;

        public static final DispatchType NOTIFY = new DispatchType("NOTIFY");

        private DispatchType(String name) {
            super(name);
        }
    }
}
