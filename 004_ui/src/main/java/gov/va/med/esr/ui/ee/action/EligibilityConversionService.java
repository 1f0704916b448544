/*
 * Fills three eligibility forms from a Person, with convertBean picking the case by the runtime
 * types of source and target. The view form only receives the person. The edit review form gets
 * the enrollment, the primary eligibility code and the service connected indicator, both for the
 * person and, when one is present, for the proposed person already on the form. The clinical
 * determination form gets the person's special condition records plus one combined list of
 * descriptors. Any other pair fails with a ConversionServiceException.
 */
package gov.va.med.esr.ui.ee.action;

import gov.va.med.esr.common.model.ee.CatastrophicDisability;
import gov.va.med.esr.common.model.ee.ReceivedEligibility;
import gov.va.med.esr.common.model.ee.ServiceConnectionAward;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.ui.conversion.UIConversionServiceImpl;
import gov.va.med.fw.conversion.ConversionServiceException;

import java.util.Vector;

import org.apache.commons.lang.Validate;

/**
 * A bean conversion service for the eligibility actions.
 *
 * Converts a Person into the forms of the eligibility view, the eligibility edit review (the
 * person on file and the proposed person of the form) and the clinical determination view.
 */
public class EligibilityConversionService extends UIConversionServiceImpl
{
    protected void convertBean(Object sourceBean, Object targetBean) throws ConversionServiceException
    {
        // Validate.notNull throws IllegalArgumentException with this message, so a null source or
        // target never reaches the type checks.
        Validate.notNull(sourceBean, "EligibilityConversionService Source is null");
        Validate.notNull(targetBean, "EligibilityConversionService Target is null");

        if (sourceBean instanceof Person && targetBean instanceof EligibilityViewForm)
        {
            // the view shows the eligibility data as the person holds them
            ((EligibilityViewForm)targetBean).setPerson((Person)sourceBean);
        }
        else if (sourceBean instanceof Person && targetBean instanceof EligibilityEditReviewActionForm)
        {
            Person source = (Person)sourceBean;
            EligibilityEditReviewActionForm target = (EligibilityEditReviewActionForm)targetBean;
            target.setPerson(source);
            target.setEnrollment(source.getEnrollmentDetermination());
            target.setPrimaryEligCode(getPrimaryEligCode(source));
            target.setScIndicator(getScIndicator(source));
            // The proposed person is read from the target, not from the source, so it must be put
            // on the form before conversion; when it is absent, the proposed fields keep their old
            // values.
            Person proposed = target.getProposedPerson();
            if (proposed != null)
            {
                target.setProposedEnrollment(proposed.getEnrollmentDetermination());
                target.setPrimaryEligCodeProposed(getPrimaryEligCode(proposed));
                target.setScIndicatorProposed(getScIndicator(proposed));
            }
        }
        else if (sourceBean instanceof Person && targetBean instanceof ClinicalDeterForm)
        {
            Person source = (Person)sourceBean;
            ClinicalDeterForm target = (ClinicalDeterForm)targetBean;
            CatastrophicDisability cd = source.getCatastrophicDisability();
            target.setCd(cd);
            target.setMst(source.getMilitarySexualTrauma());
            target.setNtr(source.getNoseThroatRadium());
            target.setSci(source.getSpinalCordInjury());
            // Null when the person has no nose and throat radium record or the record has no
            // receiving treatment value; otherwise the toString text of that value.
            target.setNtrTreatment(source.getNoseThroatRadium() == null
                || source.getNoseThroatRadium().getReceivingTreatment() == null ? null
                : source.getNoseThroatRadium().getReceivingTreatment().toString());
            // Starts empty, and with no catastrophic disability the form gets this empty list
            // while conditions, diagnosis and procedures keep their old values.
            Vector descriptors = new Vector();
            if (cd != null)
            {
                // Each collection is copied into a new Vector, so the form's lists are separate
                // from the disability's own collections.
                target.setConditions(new Vector(cd.getConditions()));
                target.setDiagnosis(new Vector(cd.getDiagnoses()));
                target.setProcetures(new Vector(cd.getProcedures()));
                // Joined in order, conditions first, then diagnoses, then procedures: for 2
                // conditions, 1 diagnosis and no procedures the descriptors list holds 3 items,
                // with the conditions first.
                descriptors.addAll(target.getConditions());
                descriptors.addAll(target.getDiagnosis());
                descriptors.addAll(target.getProcetures());
            }
            target.setDescriptors(descriptors);
        }
        else
        {
            throw new ConversionServiceException("Type mismatch: Can't convert from " + sourceBean.getClass().getName()
                                                 + " to " + targetBean.getClass().getName());
        }
    }

    /**
     * Null when the person has no received primary eligibility; otherwise the code of its type,
     * and getLookupCode turns a null type into null.
     */
    private String getPrimaryEligCode(Person person)
    {
        ReceivedEligibility primary = person.getReceivedPrimaryEligibility();
        return primary == null ? null : getLookupCode(primary.getType());
    }

    /**
     * Null when there is no service connection award; otherwise the award's own indicator is
     * returned as it stands.
     */
    private Boolean getScIndicator(Person person)
    {
        ServiceConnectionAward award = person.getServiceConnectionAward();
        return award == null ? null : award.getServiceConnectedIndicator();
    }
}
