/*
 * Copies a Person's enrollment determination and its related records into the
 * EnrollmentDeterminationInfo and EligibilityStatusInfo parts of an EESummary. The related records
 * are eligibilities, the service connection award, the ineligibility factor, cancel/decline,
 * clinical determinations, special factors, monetary benefits and catastrophic disability.
 * applyEnrollmentDeterminationInfo creates a fresh EnrollmentDeterminationInfo and fills every
 * section through the private build and apply helpers. applyDisabilityInfo, applyEligibilityInfo,
 * applyEnrollmentInfo and applyMecInfo instead fetch the summary's existing
 * EnrollmentDeterminationInfo and update only their own section, so one must already be stored on
 * the summary. Each helper returns null when its source record is missing, and
 * getClinicalDetermination, which is also public, feeds the military sexual trauma and nose/throat
 * radium helpers.
 */
package gov.va.med.esr.service.external;

import gov.va.med.esr.common.model.ee.AgentOrangeExposure;
import gov.va.med.esr.common.model.ee.CDCondition;
import gov.va.med.esr.common.model.ee.CDDiagnosis;
import gov.va.med.esr.common.model.ee.CDProcedure;
import gov.va.med.esr.common.model.ee.CampLejeuneVerification;
import gov.va.med.esr.common.model.ee.CancelDecline;
import gov.va.med.esr.common.model.ee.CatastrophicDisability;
import gov.va.med.esr.common.model.ee.ClinicalDetermination;
import gov.va.med.esr.common.model.ee.Eligibility;
import gov.va.med.esr.common.model.ee.EnrollmentDetermination;
import gov.va.med.esr.common.model.ee.EnvironmentalContaminationExposure;
import gov.va.med.esr.common.model.ee.IneligibilityFactor;
import gov.va.med.esr.common.model.ee.MECPeriod;
import gov.va.med.esr.common.model.ee.MilitarySexualTrauma;
import gov.va.med.esr.common.model.ee.MonetaryBenefit;
import gov.va.med.esr.common.model.ee.MonetaryBenefitAward;
import gov.va.med.esr.common.model.ee.NoseThroatRadium;
import gov.va.med.esr.common.model.ee.RadiationExposure;
import gov.va.med.esr.common.model.ee.SpecialFactor;
import gov.va.med.esr.common.model.lookup.Diagnosis;
import gov.va.med.esr.common.model.lookup.Indicator;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.external.person.CDConditionInfo;
import gov.va.med.esr.service.external.person.CDProcedureInfo;
import gov.va.med.esr.service.external.person.CancelDeclineInfo;
import gov.va.med.esr.service.external.person.CatastrophicDisabilityInfo;
import gov.va.med.esr.service.external.person.EESummary;
import gov.va.med.esr.service.external.person.EligibilityInfo;
import gov.va.med.esr.service.external.person.EligibilityStatusInfo;
import gov.va.med.esr.service.external.person.EnrollmentDeterminationInfo;
import gov.va.med.esr.service.external.person.IneligibilityFactorInfo;
import gov.va.med.esr.service.external.person.MilitarySexualTraumaInfo;
import gov.va.med.esr.service.external.person.MonetaryBenefitAwardInfo;
import gov.va.med.esr.service.external.person.MonetaryBenefitInfo;
import gov.va.med.esr.service.external.person.NoseThroatRadiumInfo;
import gov.va.med.esr.service.external.person.ServiceConnectionAwardInfo;
import gov.va.med.esr.service.external.person.SpecialFactorsInfo;
import gov.va.med.esr.service.external.person.collections.CDConditionCollection;
import gov.va.med.esr.service.external.person.collections.CDDiagnosisCollection;
import gov.va.med.esr.service.external.person.collections.CDProcedureCollection;
import gov.va.med.esr.service.external.person.collections.EligibilityCollection;
import gov.va.med.esr.service.external.person.collections.MonetaryBenefitCollection;
import gov.va.med.fw.service.ServiceException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

/**
 * A helper factory that maps a person's EnrollmentDetermination and related
 * data onto an EnrollmentDeterminationInfo object in the summary.
 * 
 */
public class EnrollmentDeterminationFactoryimpl implements EnrollmentDeterminationFactory,
		BeanFactoryAware {

	/**
	 * Injected through the setter below; applyEnrollmentDeterminationInfo and applyDisabilityInfo
	 * both call it, so it must be set before either of them runs.
	 */
	private ServiceConnectionAwardFactory serviceConnectionAwardFactory;

	/**
	 * SimpleDateFormat pattern used by toPreciseDateTimeFormat, giving 14 digits from the
	 * four-digit year down to seconds with no separators.
	 */
	private String preciseDateTimeFormat = "yyyyMMddHHmmss";

	private BeanFactory beanFactory;

	/**
	 * establish relationship with the containing Spring bean factory, allowing
	 * for 'injection' with spring configuration file
	 */
	public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
		// Spring calls this during bean setup through the BeanFactoryAware callback, before the
		// service methods are used.
		this.beanFactory = beanFactory;
	}

	public ServiceConnectionAwardFactory getServiceConnectionAwardFactory() {
		return serviceConnectionAwardFactory;
	}

	public void setServiceConnectionAwardFactory(
			ServiceConnectionAwardFactory serviceConnectionAwardFactory) {
		this.serviceConnectionAwardFactory = serviceConnectionAwardFactory;
	}

	@Override
	public void applyEnrollmentDeterminationInfo(Person person, EESummary summary) {
		// Without a determination there is nothing to map, and the summary's
		// EnrollmentDeterminationInfo is left as it was.
		EnrollmentDetermination ed = person.getEnrollmentDetermination();
		if (ed == null) {
			return;
		}
		// A new object is built on each call, so any sections written by earlier calls on this
		// summary are replaced when it is stored at the end.
		EnrollmentDeterminationInfo edInfo = new EnrollmentDeterminationInfo();

		// setBaseFields reads the enrollment determination without a null check, so this call must
		// come after the null return above.
		this.setBaseFields(person, edInfo);

		// PrimaryEligibilities
		Set<Eligibility> pEligibilitySet = new HashSet<Eligibility>();
		// The single primary eligibility is wrapped in a one-element set so the same
		// getEligibilities conversion serves the primary, secondary and other lists; an empty set
		// yields null and leaves the primary unset.
		if (ed.getPrimaryEligibility() != null) {
			pEligibilitySet.add(ed.getPrimaryEligibility());
		}
		EligibilityInfo[] primaryEligibilities = this.getEligibilities(pEligibilitySet);
		if (primaryEligibilities != null && primaryEligibilities.length == 1) {
			edInfo.setPrimaryEligibility(primaryEligibilities[0]);
		}
		// Secondary eligibilities
		EligibilityInfo[] secEligibilities = this.getEligibilities(ed.getSecondaryEligibilities());
		// getEligibilities returns null for a null or empty set, so a collection is created only
		// when there is at least one entry.
		if (secEligibilities != null && secEligibilities.length > 0) {
			edInfo.setSecondaryEligibilities(new EligibilityCollection(secEligibilities));
		}
		// otherEligibilities
		EligibilityInfo[] otherEligibilities = this.getEligibilities(ed.getOtherEligibilities());
		if (otherEligibilities != null && otherEligibilities.length > 0) {
			edInfo.setOtherEligibilities(new EligibilityCollection(otherEligibilities));
		}

		// ServiceConnectionAward
		ServiceConnectionAwardInfo serviceConnectionAwardInfo = this.serviceConnectionAwardFactory
				.buildServiceConnectionAward(person);
		// Set even when the factory returns null, which clears this section, unlike the
		// ineligibility, cancel/decline, trauma and radium sections below that are skipped on
		// null.
		edInfo.setServiceConnectionAward(serviceConnectionAwardInfo);

		// Ineligibility Factor
		IneligibilityFactorInfo ineligibilityFactorInfo = this.buildIneligibilityFactor(person);
		if (ineligibilityFactorInfo != null) {
			edInfo.setIneligibilityFactor(ineligibilityFactorInfo);
		}

		// Cancel Decline
		CancelDeclineInfo cancelDeclineInfo = this.buildCancelDecline(person);
		if (cancelDeclineInfo != null)
			edInfo.setCancelDeclineInfo(cancelDeclineInfo);

		// Military Sexual Trauma
		MilitarySexualTraumaInfo militarySexualTraumaInfo = this.applyMilitarySexualTrauma(person);
		if (militarySexualTraumaInfo != null)
			edInfo.setMilitarySexualTraumaInfo(militarySexualTraumaInfo);

		// Nose Throat Radium
		NoseThroatRadiumInfo noseThroatRadiumInfo = this.buildNSTData(person);
		if (noseThroatRadiumInfo != null)
			edInfo.setNoseThroatRadiumInfo(noseThroatRadiumInfo);

		// SpecialFactors
		SpecialFactorsInfo specialFactorsInfo = this.applySpecialFactors(person);
		// applySpecialFactors returns null when the person has no special factor set, and that
		// null is stored as is.
		edInfo.setSpecialFactors(specialFactorsInfo);

		// Monetary Benefit Award
		edInfo.setMonetaryBenefitAwardInfo(this.applyMonetaryBenefitAward(person));

		// Catastrophic Disability
		edInfo.setCatastrophicDisabilityInfo(this.applyCatastrophicDisabilityInf(person));

		// The summary receives the object only after every section has been filled.
		summary.setEnrollmentDeterminationInfo(edInfo);

	}

	/**
	 * Reduces the enrollment state to one of the two strings "Eligible" and "Not Eligible". No
	 * determination gives Not Eligible, a determination without a status gives Eligible, and
	 * otherwise the status name decides; a status is stored on the summary on every path.
	 */
	@Override
	public void applyEligibilityStatusInfo(Person person, EESummary summary) {
		EnrollmentDetermination ed = person.getEnrollmentDetermination();
		EligibilityStatusInfo info = new EligibilityStatusInfo();
		if (ed == null) {
			info.setEligibilityStatus("Not Eligible");
			summary.setEligibilityStatusInfo(info);
			return;
		}
		if (ed.getEnrollmentStatus() == null) {
			info.setEligibilityStatus("Eligible");
			summary.setEligibilityStatusInfo(info);
			return;
		}
		if (ed.getEnrollmentStatus() != null) {
			// Names are trimmed and compared ignoring case against a fixed list; for example "
			// verified " matches "Verified" and gives Eligible. The two "Not Eligible; Ineligible
			// Date" variants and "Not Applicable" are in the list and so also give Eligible, while
			// any name outside it gives Not Eligible.
			if (ed.getEnrollmentStatus().getName().trim().equalsIgnoreCase("Verified")
					|| ed.getEnrollmentStatus().getName().trim().equalsIgnoreCase("Pending")
					|| ed.getEnrollmentStatus().getName().trim().equalsIgnoreCase(
							"Pending;No Eligibility Code")
					|| ed.getEnrollmentStatus().getName().trim().equalsIgnoreCase(
							"Pending; Means Test Required")
					|| ed.getEnrollmentStatus().getName().trim().equalsIgnoreCase(
							"Pending; Eligibility Status is Unverified")
					|| ed.getEnrollmentStatus().getName().trim().equalsIgnoreCase("Pending; Other")
					|| ed.getEnrollmentStatus().getName().trim().equalsIgnoreCase(
							"Not Eligible; Ineligible Date")
					|| ed.getEnrollmentStatus().getName().trim().equalsIgnoreCase(
							"Not Eligible; Ineligible Date; Null")
					|| ed.getEnrollmentStatus().getName().trim().equalsIgnoreCase("Not Applicable")
					|| ed.getEnrollmentStatus().getName().trim().equalsIgnoreCase(
							"Pending; Purple Heart Unconfirmed")) {
				info.setEligibilityStatus("Eligible");
			} else {
				info.setEligibilityStatus("Not Eligible");
			}
			summary.setEligibilityStatusInfo(info);
			return;
		}
	}

	/**
	 * Refreshes only the service connection award on the summary's existing
	 * EnrollmentDeterminationInfo, writing into that object, so the summary must already hold one,
	 * for example from applyEnrollmentDeterminationInfo.
	 */
	@Override
	public void applyDisabilityInfo(Person person, EESummary summary) {
		EnrollmentDetermination ed = person.getEnrollmentDetermination();
		if (ed == null) {
			return;
		}
		EnrollmentDeterminationInfo edInfo = summary.getEnrollmentDeterminationInfo();
		// ServiceConnectionAward
		ServiceConnectionAwardInfo serviceConnectionAwardInfo = this.serviceConnectionAwardFactory
				.buildServiceConnectionAward(person);
		// Stored even when the factory returns null, so a missing award clears what was there
		// before.
		edInfo.setServiceConnectionAward(serviceConnectionAwardInfo);

		summary.setEnrollmentDeterminationInfo(edInfo);
	}

	/**
	 * Updates the eligibility lists and the ineligibility factor on the existing
	 * EnrollmentDeterminationInfo using the same rules as applyEnrollmentDeterminationInfo; lists
	 * whose source is empty and a missing factor keep their earlier values rather than being
	 * cleared.
	 */
	@Override
	public void applyEligibilityInfo(Person person, EESummary summary) {
		EnrollmentDetermination ed = person.getEnrollmentDetermination();
		if (ed == null) {
			return;
		}
		EnrollmentDeterminationInfo edInfo = summary.getEnrollmentDeterminationInfo();

		// PrimaryEligibilities
		Set<Eligibility> pEligibilitySet = new HashSet<Eligibility>();
		if (ed.getPrimaryEligibility() != null) {
			pEligibilitySet.add(ed.getPrimaryEligibility());
		}
		EligibilityInfo[] primaryEligibilities = this.getEligibilities(pEligibilitySet);
		if (primaryEligibilities != null && primaryEligibilities.length == 1) {
			edInfo.setPrimaryEligibility(primaryEligibilities[0]);
		}
		// Secondary eligibilities
		EligibilityInfo[] secEligibilities = this.getEligibilities(ed.getSecondaryEligibilities());
		if (secEligibilities != null && secEligibilities.length > 0) {
			edInfo.setSecondaryEligibilities(new EligibilityCollection(secEligibilities));
		}
		// otherEligibilities
		EligibilityInfo[] otherEligibilities = this.getEligibilities(ed.getOtherEligibilities());
		if (otherEligibilities != null && otherEligibilities.length > 0) {
			edInfo.setOtherEligibilities(new EligibilityCollection(otherEligibilities));
		}

		// Ineligibility Factor
		IneligibilityFactorInfo ineligibilityFactorInfo = this.buildIneligibilityFactor(person);
		if (ineligibilityFactorInfo != null) {
			edInfo.setIneligibilityFactor(ineligibilityFactorInfo);
		}

		summary.setEnrollmentDeterminationInfo(edInfo);
	}

	/**
	 * Rewrites only the base fields (status, category, priority, dates, Medicaid, site) on the
	 * existing EnrollmentDeterminationInfo, which must already be on the summary.
	 */
	@Override
	public void applyEnrollmentInfo(Person person, EESummary summary) {
		EnrollmentDetermination ed = person.getEnrollmentDetermination();
		if (ed == null) {
			return;
		}
		EnrollmentDeterminationInfo edInfo = summary.getEnrollmentDeterminationInfo();
		this.setBaseFields(person, edInfo);
		summary.setEnrollmentDeterminationInfo(edInfo);
	}

	/**
	 * Overwrites the category with ENROLLED or NOT_ENROLLED and, when covered and a MEC period is
	 * given, clips that period into the window from acaStart to acaEnd.
	 */
	@Override
	public void applyMecInfo(Person person, EESummary summary, boolean covered, MECPeriod period,
			Date acaStart, Date acaEnd) throws ServiceException {
		EnrollmentDeterminationInfo edInfo = summary.getEnrollmentDeterminationInfo();
		try {
			// The category depends only on covered; the period and the window play no part in it.
			if (covered) {
				edInfo.setEnrollmentCategoryName(ENROLLED);
			} else {
				edInfo.setEnrollmentCategoryName(NOT_ENROLLED);
			}
			if (covered) {
				// When covered but the period is null, or when not covered, the enrollment and end
				// dates keep whatever setBaseFields or an earlier call wrote.
				if (period != null) {
					if (period.getMecEndDate() != null) {
						// The end date is the earlier of the MEC end and acaEnd, with an open MEC
						// end taking acaEnd; for a window of months 1 to 12 and a period from
						// month 3 to month 14, the end becomes month 12.
						if (period.getMecEndDate().after(acaEnd))
							edInfo.setEndDate(acaEnd);
						else
							edInfo.setEndDate(period.getMecEndDate());
					} else {
						edInfo.setEndDate(acaEnd);
					}
					if (period.getMecStartDate() != null) {
						// The start is the later of the MEC start and acaStart, so the same
						// example gives an enrollment date of month 3; an open MEC start takes
						// acaStart.
						if (period.getMecStartDate().before(acaStart))
							edInfo.setEnrollmentDate(acaStart);
						else
							edInfo.setEnrollmentDate(period.getMecStartDate());
					} else {
						edInfo.setEnrollmentDate(acaStart);
					}
				}
			}

		} catch (Exception e) {
			// Any runtime failure in the block, such as a null EnrollmentDeterminationInfo or a
			// null window bound passed to after or before, is rethrown as ServiceException with
			// the cause kept.
			throw new ServiceException("Unknown Lookup Exception in applyMecInfo", e);
		}

		summary.setEnrollmentDeterminationInfo(edInfo);

	}

	/**
	 * Category names written by applyMecInfo in place of the enrollment category name that
	 * setBaseFields copies from the status.
	 */
	private static final String ENROLLED = "ENROLLED";
	private static final String NOT_ENROLLED = "NOT_ENROLLED";

	/**
	 * Copies person-level and determination-level fields; callers must have checked that the
	 * enrollment determination is non-null. Application date, site and Medicaid values become null
	 * when their parent object is missing.
	 */
	private void setBaseFields(Person person,
			EnrollmentDeterminationInfo enrollmentDeterminationInfo) {
		enrollmentDeterminationInfo.setApplicationDate(person.getApplication() != null ? person
				.getApplication().getApplicationDate() : null);

		enrollmentDeterminationInfo.setUserEnrolleeValidThrough(person
				.getUserEnrolleeValidThrough());
		enrollmentDeterminationInfo.setUserEnrolleeSite(person.getUserEnrolleeSite() != null ? person
				.getUserEnrolleeSite().getSiteNumberAndName() : null);

		enrollmentDeterminationInfo.setEligibleForMedicaid(person.getMedicaidFactor() != null ? person
				.getMedicaidFactor().getEligibleForMedicaid() : null);
		enrollmentDeterminationInfo.setMedicaidLastModifiedDate(person.getMedicaidFactor() != null ? person
				.getMedicaidFactor().getModifiedOn()
				: null);

		// Enrollment Determination Base fields
		EnrollmentDetermination ed = person.getEnrollmentDetermination();
		if (ed.getEnrollmentStatus() != null) {
			// The category name is taken from the status's enrollment category and is read only
			// when a status exists.
			enrollmentDeterminationInfo.setEnrollmentCategoryName(ed.getEnrollmentStatus()
					.getEnrollmentCategory().getName());
		}
		if (ed.getPriorityGroup() != null) {
			enrollmentDeterminationInfo.setPriorityGroup(ed.getPriorityGroup().getDescription());
		}
		if (ed.getPrioritySubGroup() != null) {
			enrollmentDeterminationInfo.setPrioritySubGroup(ed.getPrioritySubGroup()
					.getDescription());
		}
		if (ed.getCalculationSource() != null) {
			enrollmentDeterminationInfo.setCalculationSource(ed.getCalculationSource()
					.getDescription());
		}
		if (ed.getEnrollmentStatus() != null) {
			enrollmentDeterminationInfo.setEnrollmentStatus(ed.getEnrollmentStatus().getName());
		}
		// Dates are copied directly, so null dates in the determination also overwrite the info's
		// dates with null.
		enrollmentDeterminationInfo.setEnrollmentDate(ed.getEnrollmentDate());
		enrollmentDeterminationInfo.setEffectiveDate(ed.getEffectiveDate());
		enrollmentDeterminationInfo.setEndDate(ed.getEndDate());

		enrollmentDeterminationInfo.setRecordCreatedDate(ed.getCreatedOn());
		enrollmentDeterminationInfo.setRecordModifiedDate(ed.getModifiedOn());

		if (ed.getFacilityReceived() != null)
			enrollmentDeterminationInfo.setFacilityReceived(ed.getFacilityReceived()
					.getSiteNumberAndName());
		
		if (ed.getPriorityGroup() != null) {
			enrollmentDeterminationInfo.setPriorityGroup(ed.getPriorityGroup().getDescription());
		}
		if (ed.getPrioritySubGroup() != null) {
			enrollmentDeterminationInfo.setPrioritySubGroup(ed.getPrioritySubGroup()
					.getDescription());
		}

		// The info ends with the status description, because this write comes after the one above
		// that used the name; with no status it becomes null.
		enrollmentDeterminationInfo
				.setEnrollmentStatus(ed.getEnrollmentStatus() != null ? ed.getEnrollmentStatus()
						.getDescription() : null);
		enrollmentDeterminationInfo
				.setEffectiveDate(ed.getEffectiveDate());
		
		
		enrollmentDeterminationInfo.setVeteran(person.getVeteran());

	}

	/**
	 * Converts each Eligibility to an EligibilityInfo in set iteration order and returns null, not
	 * an empty array, for a null or empty set. The array is sized from size() before the walk, so
	 * the set must not change while it is iterated.
	 */
	private EligibilityInfo[] getEligibilities(Set eligibilities) {
		if (eligibilities != null && eligibilities.size() > 0) {
			Iterator<Eligibility> eligIterator = eligibilities.iterator();
			EligibilityInfo[] eInfos = new EligibilityInfo[eligibilities.size()];
			int i = 0;
			while (eligIterator.hasNext()) {
				Eligibility e = eligIterator.next();
				EligibilityInfo eInfo = new EligibilityInfo();
				if (e.getType() != null) {
					eInfo.setType(e.getType().getDescription());
				}
				if (e.getFactor() != null) {
					// When both a type and a factor exist, the factor description replaces the
					// type description, because both write the same type field.
					eInfo.setType(e.getFactor().getDescription());
				}
				eInfo.setIndicator(e.getIndicator());
				eInfo.setCreateDate(e.getCreatedOn());
				// The report date comes from the eligibility's last modification, and the create
				// date from its creation.
				eInfo.setEligibilityReportDate(e.getModifiedOn());
				eInfos[i++] = eInfo;
			}
			return eInfos;
		} else {
			return null;
		}

	}

	/**
	 * Returns null when the person has no ineligibility factor; a missing receiving facility maps
	 * to null and the remaining fields are copied directly.
	 */
	private IneligibilityFactorInfo buildIneligibilityFactor(Person person) {
		IneligibilityFactor ieFactor = person.getIneligibilityFactor();
		if (ieFactor == null) {
			return null;
		}
		IneligibilityFactorInfo iefInfo = new IneligibilityFactorInfo();
		iefInfo
				.setFacilityReceived(ieFactor.getFacilityReceived() != null ? ieFactor
						.getFacilityReceived().getSiteNumberAndName() : null);

		iefInfo.setIneligibleDate(ieFactor.getIneligibleDate());
		iefInfo.setReason(ieFactor.getReason());
		iefInfo.setVaroDecision(ieFactor.getVaroDecision());
		iefInfo.setRecordCreatedDate(ieFactor.getCreatedOn());
		return iefInfo;
	}

	/**
	 * Null when the person has no cancel/decline record; the reason is reduced to its description,
	 * or null when absent.
	 */
	private CancelDeclineInfo buildCancelDecline(Person person) {
		CancelDecline cd = person.getCancelDecline();
		if (cd == null) {
			return null;
		}
		CancelDeclineInfo cdInfo = new CancelDeclineInfo();
		cdInfo.setCancelDeclineIndicator(cd.getCancelDeclineIndicator());
		cdInfo.setReason(cd.getReason() != null ? cd.getReason().getDescription() : null);
		cdInfo.setRemarks(cd.getRemarks());
		return cdInfo;
	}

	/**
	 * Finds the person's MilitarySexualTrauma through getClinicalDetermination, which matches on
	 * runtime class, and returns null when none matches; facility and status become null when
	 * absent.
	 */
	private MilitarySexualTraumaInfo applyMilitarySexualTrauma(Person person) {
		MilitarySexualTrauma mst = (MilitarySexualTrauma) getClinicalDetermination(
				MilitarySexualTrauma.class, person);

		if (mst == null) {
			return null;
		}

		MilitarySexualTraumaInfo mstInfo = new MilitarySexualTraumaInfo();
		mstInfo
				.setDeterminationFacility(mst.getDeterminationFacility() != null ? mst
						.getDeterminationFacility().getSiteNumberAndName() : null);
		mstInfo.setStatus(mst.getStatus() != null ? mst.getStatus().getDescription() : null);
		mstInfo.setStatusChangeDate(mst.getStatusChangeDate());
		return mstInfo;
	}

	/**
	 * Same lookup for NoseThroatRadium; the lookup-backed fields are set only when present and
	 * otherwise keep the info's defaults, and the treatment value is rendered with toString().
	 */
	private NoseThroatRadiumInfo buildNSTData(Person person) {
		NoseThroatRadium ntr = (NoseThroatRadium) getClinicalDetermination(NoseThroatRadium.class,
				person);
		if (ntr == null) {
			return null;
		}

		NoseThroatRadiumInfo ntrinfo = new NoseThroatRadiumInfo();
		ntrinfo.setVerificationDate(ntr.getVerificationDate());
		if (ntr.getVerificationMethod() != null)
			ntrinfo.setVerificationMethod(ntr.getVerificationMethod().getDescription());
		if (ntr.getVerificationFacility() != null)
			ntrinfo.setVerificationFacility(ntr.getVerificationFacility().getSiteNumberAndName());
		if (ntr.getDeterminationFacility() != null)
			ntrinfo.setDeterminationFacility(ntr.getDeterminationFacility().getSiteNumberAndName());
		if (ntr.getReceivingTreatment() != null)
			ntrinfo.setReceivingTreatment(ntr.getReceivingTreatment().toString());
		ntrinfo.setFromAviatorServiceBefore1955(ntr.getFromAviatorServiceBefore1955());
		ntrinfo.setFromSubmarinerServiceBefore1965(ntr.getFromSubmarinerServiceBefore1965());
		ntrinfo.setDiagnosedWithCancer(ntr.getDiagnosedWithCancer());
		ntrinfo.setDiagnosisVerifiedDate(ntr.getDiagnosisVerifiedDate());
		return ntrinfo;
	}

	/**
	 * Folds a set of special factors into one SpecialFactorsInfo by runtime type, so when two
	 * factors of the same type are present the one iterated later overwrites the earlier values.
	 * An empty set gives an info with nothing set, and a null set gives null.
	 */
	private SpecialFactorsInfo applySpecialFactors(Person person) {
		Set specialFactors = person.getSpecialFactors();
		if (specialFactors == null) {
			return null;
		}
		SpecialFactorsInfo specialFactorInfo = new SpecialFactorsInfo();
		Iterator sfIterator = specialFactors.iterator();
		while (sfIterator.hasNext()) {
			SpecialFactor sf = (SpecialFactor) sfIterator.next();
			if (sf instanceof CampLejeuneVerification) {
				CampLejeuneVerification cl = (CampLejeuneVerification) sf;
				if (cl.getSpecialFactorIndicator() != null) {
					// Camp Lejeune is recorded only for the YES or NO codes; any other indicator
					// code leaves it unset, whereas the other exposures convert whatever indicator
					// is present.
					if (Indicator.YES.getCode().equals(cl.getSpecialFactorIndicator().getCode())
							|| Indicator.NO.getCode().equals(
									cl.getSpecialFactorIndicator().getCode())) {
						specialFactorInfo.setCampLejeuneInd(cl.getSpecialFactorIndicator()
								.toBoolean());
					}
				}
			} else if (sf instanceof AgentOrangeExposure) {
				AgentOrangeExposure ao = (AgentOrangeExposure) sf;
				if (ao.getAgentOrangeExposureIndicator() != null) {
					specialFactorInfo.setAgentOrangeInd(ao.getAgentOrangeExposureIndicator()
							.toBoolean());
				}
				if (ao.getLocation() != null) {
					specialFactorInfo.setAgentOrangeLocation(ao.getLocation().getDescription());
				}
			} else if (sf instanceof RadiationExposure) {
				RadiationExposure re = (RadiationExposure) sf;
				if (re.getRadiationExposureIndicator() != null) {
					specialFactorInfo.setRadiationExposureInd(re.getRadiationExposureIndicator()
							.toBoolean());
				}
				if (re.getExposureMethod() != null) {
					specialFactorInfo
							.setRadiationExposureMethod(re.getExposureMethod().getDescription());
				}
			} else if (sf instanceof EnvironmentalContaminationExposure) {
				EnvironmentalContaminationExposure ec = (EnvironmentalContaminationExposure) sf;
				if (ec.getEnvironmentalContaminationExposureIndicator() != null) {
					specialFactorInfo.setEnvContaminantsInd(ec
							.getEnvironmentalContaminationExposureIndicator().toBoolean());
				}
			}
		}

		return specialFactorInfo;
	}

	private LookupService getLookupService() {
		return null;
	}

	/**
	 * Returns null without an award; otherwise copies the check amount and converts each
	 * MonetaryBenefit in set iteration order.
	 */
	private MonetaryBenefitAwardInfo applyMonetaryBenefitAward(Person person) {
		MonetaryBenefitAward mAward = person.getMonetaryBenefitAward();
		if (mAward == null) {
			return null;
		}

		MonetaryBenefitAwardInfo mAwardInfo = new MonetaryBenefitAwardInfo();
		mAwardInfo.setCheckAmount(mAward.getCheckAmount());
		Set mBenefits = mAward.getMonetaryBenefits();

		Iterator mBenefitsItr = null;
		int setSize = 0;
		// A null benefit set leaves setSize at 0 and the iterator null, so the loop is skipped and
		// the zero-length array leaves monetary benefits unset.
		if (mBenefits != null) {
			mBenefitsItr = mBenefits.iterator();
			setSize = mBenefits.size();
		}

		MonetaryBenefitInfo[] mBenefitInfos = new MonetaryBenefitInfo[setSize];
		int i = 0;
		while (mBenefitsItr != null && mBenefitsItr.hasNext()) {
			MonetaryBenefit mBenefit = (MonetaryBenefit) mBenefitsItr.next();
			MonetaryBenefitInfo mBenefitInfo = new MonetaryBenefitInfo();
			if (mBenefit.getMonetaryBenefitIndicator() != null)
				mBenefitInfo.setMonetaryBenefitIndicator(mBenefit.getMonetaryBenefitIndicator()
						.toBoolean());
			mBenefitInfo.setType(mBenefit.getType() != null ? mBenefit.getType().getDescription()
					: null);
			// The report date is the benefit's last modification time, copied as is including
			// null.
			mBenefitInfo
					.setMonetaryBenefitReportDate(mBenefit.getModifiedOn() != null ? mBenefit
							.getModifiedOn() : null);
			mBenefitInfos[i++] = mBenefitInfo;
		}
		// Only a non-empty array becomes a collection; for example, three benefits yield a
		// three-element MonetaryBenefitCollection.
		if (mBenefitInfos != null && mBenefitInfos.length > 0) {
			mAwardInfo.setMonetaryBenefits(new MonetaryBenefitCollection(mBenefitInfos));
		}

		return mAwardInfo;
	}

	/**
	 * Maps the catastrophic disability record together with its diagnoses, procedures and
	 * conditions, returning null when the person has none.
	 */
	private CatastrophicDisabilityInfo applyCatastrophicDisabilityInf(Person person) {

		CatastrophicDisability cd = person.getCatastrophicDisability();

		if (cd == null) {
			return null;
		}

		CatastrophicDisabilityInfo cdInfo = new CatastrophicDisabilityInfo();

		cdInfo.setReviewDate(cd.getReviewDate());
		cdInfo.setDeterminedBy(cd.getDeterminedBy());
		if (cd.getDeterminationFacility() != null)
			cdInfo.setDeterminationFacility(cd.getDeterminationFacility().getSiteNumberAndName());
		cdInfo.setDecisionDate(cd.getDecisionDate());
		if (cd.getDeterminationMethod() != null)
			cdInfo.setDeterminationMethod(cd.getDeterminationMethod().getDescription());
		cdInfo.setVeteranRequestedCDReviewDate(cd.getVeteranRequestedCDReviewDate());
		cdInfo.setVeteranWasNotifiedCDDate(cd.getVeteranWasNotifiedCDDate());
		cdInfo.setCatastrophicallyDisabled(cd.getCatastrophicallyDisabled());
		if (cd.getDiagnoses() != null) {
			Set diagnoses = cd.getDiagnoses();
			// Each CDDiagnosis contributes only its Diagnosis description, placed in set iteration
			// order.
			String[] diagArr = new String[diagnoses.size()];
			Iterator diagIter = diagnoses.iterator();
			int i = 0;
			while (diagIter.hasNext()) {
				CDDiagnosis cdDiagnosis = (CDDiagnosis) diagIter.next();
				Diagnosis diagnosis = cdDiagnosis.getDiagnosis();
				String d = diagnosis.getDescription();
				diagArr[i++] = d;
			}
			// A collection is built only when there was at least one diagnosis, so an empty set
			// leaves diagnoses unset.
			if (diagArr != null && diagArr.length > 0) {
				cdInfo.setDiagnoses(new CDDiagnosisCollection(diagArr));
			}

		}
		if (cd.getProcedures() != null) {
			Set procedures = cd.getProcedures();
			Iterator procedureItr = procedures.iterator();
			CDProcedureInfo[] procedureArr = new CDProcedureInfo[procedures.size()];
			int i = 0;
			while (procedureItr.hasNext()) {
				CDProcedure p = (CDProcedure) procedureItr.next();
				CDProcedureInfo pInfo = new CDProcedureInfo();
				if (p.getProcedure() != null)
					pInfo.setProcedure(p.getProcedure().getDescription());
				if (p.getAffectedExtremity() != null)
					pInfo.setAffectedExtremity(p.getAffectedExtremity().getDescription());
				procedureArr[i++] = pInfo;
			}

			// As with diagnoses, procedures are stored only when the set had at least one entry.
			if (procedureArr != null && procedureArr.length > 0) {
				cdInfo.setCdProcedures(new CDProcedureCollection(procedureArr));
			}

		}
		if (cd.getConditions() != null) {
			Set conditions = cd.getConditions();
			Iterator conditionsItr = conditions.iterator();
			CDConditionInfo[] conditionArr = new CDConditionInfo[conditions.size()];

			int i = 0;
			while (conditionsItr.hasNext()) {
				CDCondition c = (CDCondition) conditionsItr.next();
				CDConditionInfo cInfo = new CDConditionInfo();
				if (c.getCondition() != null)
					cInfo.setCondition(c.getCondition().getName());
				if (c.getPermanentIndicator() != null)
					cInfo.setPermanentIndicator(c.getPermanentIndicator().toBoolean());
				cInfo.setScore(c.getScore());
				conditionArr[i++] = cInfo;
			}
			// The array is always non-null here, so an empty condition set still produces an empty
			// CDConditionCollection.
			if (conditionArr != null)
				cdInfo.setCdConditions(new CDConditionCollection(conditionArr));
		}
		return cdInfo;
	}

	// Returns the first clinical determination whose class is assignable from the given class
	@Override
	public ClinicalDetermination getClinicalDetermination(Class classObject, Person person) {
		// A null person yields null, as does a person whose clinical determination set is null or
		// empty.
		if (person == null) {
			return null;
		}
		Set clinicalDeterminations = person.getClinicalDeterminations();
		ClinicalDetermination clinicalDetermination = null;
		if (clinicalDeterminations != null && clinicalDeterminations.size() > 0) {
			Iterator iterClinicalDeterminations = clinicalDeterminations.iterator();
			while (iterClinicalDeterminations.hasNext()) {
				ClinicalDetermination temp = (ClinicalDetermination) iterClinicalDeterminations
						.next();
				// isAssignableFrom is called on the element's class, so an element matches when
				// its runtime class equals classObject or is a superclass or interface of it, and
				// an instance of a subclass of classObject does not match; the set's iteration
				// order decides which match is returned.
				if (temp != null && temp.getClass().isAssignableFrom(classObject)) {
					clinicalDetermination = temp;
					break;
				}
			}
		}
		return clinicalDetermination;
	}

	/**
	 * Creates a new SimpleDateFormat on each call, so no formatter instance is shared between
	 * callers; a null date gives an empty string.
	 */
	private String toPreciseDateTimeFormat(Date date) {
		if (date != null) {
			SimpleDateFormat format = new SimpleDateFormat(preciseDateTimeFormat);
			return format.format(date);
		} else
			return "";
	}

}
