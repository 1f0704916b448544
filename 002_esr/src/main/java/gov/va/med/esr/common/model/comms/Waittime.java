/*
 * Models one wait-time entry that ties a person and a VcEligibility to a VA facility, a clinic
 * (stop code, stop code name and clinic name), a wait type, and its dates and counters. Besides
 * the accessors it offers two renderings: getWaitlistStartDateStr formats the start date for
 * display, and toString builds a caret-delimited line from the facility, clinic and wait-type
 * values. buildToString adds these fields to a ToStringBuilder after the superclass's own entries.
 */
package gov.va.med.esr.common.model.comms;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.model.ee.VcEligibility;
import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.lookup.WaitType;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A wait time record of a person at a VA facility.
 */
    public class Waittime extends AbstractKeyedEntity {

        private static final long serialVersionUID = 8087324060290888767L;

        public Waittime() {
        }
    
        private Person person;
        private VcEligibility vcEligibility;
        private String clinicStopcode;
        private String clinicStopcodeName;
        private String clinicName;
        /**
         * Integer rather than int so an unset count is null; the explicit null matches the
         * default.
         */
        private Integer daysElapsed = null;
        private Date desiredAppointmentDate;
        private Integer recordResolvedInd = null;
        private VAFacility vaFacility;
        private Date waitlistStartDate;
        private WaitType waitType;

		public Person getPerson() {
			return person;
		}

		public void setPerson(Person person) {
			this.person = person;
		}

		public String getClinicStopcode() {
			return clinicStopcode;
		}

		public void setClinicStopcode(String clinicStopcode) {
			this.clinicStopcode = clinicStopcode;
		}

		public String getClinicStopcodeName() {
			return clinicStopcodeName;
		}

		public String getClinicName() {
			return clinicName;
		}

		public void setClinicName(String clinicName) {
			this.clinicName = clinicName;
		}

		public void setClinicStopcodeName(String clinicStopcodeName) {
			this.clinicStopcodeName = clinicStopcodeName;
		}

		public Integer getDaysElapsed() {
			return daysElapsed;
		}

		public void setDaysElapsed(Integer daysElapsed) {
			this.daysElapsed = daysElapsed;
		}

		public Date getDesiredAppointmentDate() {
			return desiredAppointmentDate;
		}

		public void setDesiredAppointmentDate(Date desiredAppointmentDate) {
			this.desiredAppointmentDate = desiredAppointmentDate;
		}

		public Integer getRecordResolvedInd() {
			return recordResolvedInd;
		}

		public void setRecordResolvedInd(Integer recordResolvedInd) {
			this.recordResolvedInd = recordResolvedInd;
		}

		public VAFacility getVaFacility() {
			return vaFacility;
		}

		public void setVaFacility(VAFacility vaFacility) {
			this.vaFacility = vaFacility;
		}

		public Date getWaitlistStartDate() {
			return waitlistStartDate;
		}

		public void setWaitlistStartDate(Date waitlistStartDate) {
			this.waitlistStartDate = waitlistStartDate;
		}
		
		public String getWaitlistStartDateStr() {
			
			// A new SimpleDateFormat on each call, because instances are not safe to share across
			// threads; the pattern gives a zero-padded month and day and a four-digit year,
			// separated by slashes.
			DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
			String dateStr = "";
			try{
			dateStr =df.format(waitlistStartDate);
			}catch (Exception ex){dateStr = "";}
			return dateStr;
		}

		public WaitType getWaitType() {
			return waitType;
		}

		public void setWaitType(WaitType waitType) {
			this.waitType = waitType;
		}
		
		
		/**
		 * Appends entries after those of the superclass; clinicName and vcEligibility are not
		 * included.
		 */
		@Override	
		protected void buildToString(ToStringBuilder builder) {
			super.buildToString(builder);
			builder
			.append("person", person)
			.append("clinicStopcode", clinicStopcode)
			.append("clinicStopcodeName", clinicStopcodeName)
			.append("daysElapsed", daysElapsed)
			.append("desiredAppointmentDate", desiredAppointmentDate)
			.append("recordResolvedInd", recordResolvedInd)
			.append("vaFacility", vaFacility)
			.append("waitlistStartDate", waitlistStartDate)
			.append("waitType", waitType)
			;			
		}
		
		public String toString() {
			String clinicNm = (clinicName != null) ? clinicName:"";
			String clinicSCN = (clinicStopcodeName != null)?	clinicStopcodeName:"";
			String clinicSC = (clinicStopcode != null)?clinicStopcode:"";
			// The desired appointment date goes through ImpreciseDate and fills the fourth field
			// in its yyyyMMdd form.
			String appDDate = (new ImpreciseDate(desiredAppointmentDate)).getyyyyMMddFormat();
			// Expects vaFacility, its VISN value and waitType to be set, because they are read
			// without checks; null clinic fields become empty slots, so a missing clinic name
			// gives ...^stopcodeName^^waitTypeCode^ with a trailing caret.
			return  vaFacility.getVisnValue().getCode()  + "^" +
					vaFacility.getStationNumber()        + "^" +
					vaFacility.getName()                 + "^" +
					appDDate                             + "^" +
					clinicSC                             + "^" +
					clinicSCN                            + "^" +
					clinicNm                             + "^" +
					waitType.getCode() + "^";
			
		}

		public VcEligibility getVcEligibility() {
			return vcEligibility;
		}

		public void setVcEligibility(VcEligibility vcEligibility) {
			this.vcEligibility = vcEligibility;
		}
		
		
		
		
	}
