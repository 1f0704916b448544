/*
 * Declares the clock contract as Serializable and three commons-lang Enum families naming clock
 * types, clock groups and clock data keys. Every constant is made through a private constructor,
 * so each family's set of names is fixed here. The clock processes match incoming type strings
 * against getName() of these constants.
 */
package gov.va.med.esr.common.clock;

import java.io.Serializable;

public interface Clock extends Serializable {
  
    /**
     * Each name encodes the interval, e.g. IP_30_DAY_CLOCK, and shares its prefix with a Group
     * constant such as IP_CLOCK_GROUP.
     */
    public static class Type extends org.apache.commons.lang.enums.Enum {
		
		private static final long serialVersionUID = -3804703029814849737L;
		public static final Type PH_37_DAY_CLOCK = new Type("PH_37_DAY_CLOCK");
		public static final Type PH_14_DAY_CLOCK = new Type("PH_14_DAY_CLOCK");
        
		public static final Type IP_4_DAY_CLOCK = new Type("IP_4_DAY_CLOCK");
		public static final Type IP_30_DAY_CLOCK = new Type("IP_30_DAY_CLOCK");
		public static final Type IP_365_DAY_CLOCK = new Type("IP_365_DAY_CLOCK");
		public static final Type SSN_30_DAY_VALIDATION_CLOCK = new Type("SSN_30_DAY_VALIDATION_CLOCK");
		public static final Type SSN_30_DAY_PSEUDO_SSN_REASON_CLOCK = new Type("SSN_30_DAY_PSEUDO_SSN_REASON_CLOCK");
		public static final Type SSN_30_DAY_PSEUDO_SSN_VERIFICATION_CLOCK = new Type("SSN_30_DAY_PSEUDO_SSN_VERIFICATION_CLOCK");
		public static final Type SSN_45_DAY_CLOCK = new Type("SSN_45_DAY_CLOCK");
		
		public static final Type VOA_3_DAY_CLOCK = new Type("VOA_3_DAY_CLOCK");
		
		public static final Type WF_72_HOUR_CLOCK = new Type("WF_72_HOUR_CLOCK");
		
		public static final Type Z11_10_MIN_CLOCK = new Type("Z11_10_MIN_CLOCK");
		
		public static final Type FDD_7TH_DAY_FOR_90_DAYS_CLOCK = new Type("FDD_7TH_DAY_FOR_90_DAYS_CLOCK");
	
        /**
         * Private so no constants beyond those declared here can be created.
         */
        private Type(String name) {
            super(name);
        }
    }
	
	/**
	 * One group constant for each Type prefix: PH, IP, SSN, VOA, WF, Z11 and FDD.
	 */
	public static class Group extends org.apache.commons.lang.enums.Enum {
		
		private static final long serialVersionUID = 2933992807165009127L;
        public static final Group PH_CLOCK_GROUP  = new Group("PH_CLOCK_GROUP"); 
        public static final Group IP_CLOCK_GROUP  = new Group("IP_CLOCK_GROUP"); 
        public static final Group SSN_CLOCK_GROUP  = new Group("SSN_CLOCK_GROUP"); 
        public static final Group VOA_CLOCK_GROUP = new Group("VOA_CLOCK_GROUP");
        public static final Group WF_CLOCK_GROUP = new Group("WF_CLOCK_GROUP");
        public static final Group Z11_CLOCK_GROUP = new Group("Z11_CLOCK_GROUP");
        public static final Group FDD_CLOCK_GROUP = new Group("FDD_CLOCK_GROUP");
    
        private Group(String name) {
            super(name);
        }
    }
	
	/**
	 * Two key constants, PERSON_ID and CLOCK_TYPE, built the same way as Type and Group.
	 */
	public static class Data extends org.apache.commons.lang.enums.Enum {
		
		private static final long serialVersionUID = 2933992807165009127L;
        public static final Data PERSON_ID = new Data("PERSON_ID");
        public static final Data CLOCK_TYPE = new Data("CLOCK_TYPE");        
       
        private Data(String name) {
            super(name);
        }
    }
}
