package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.ee.EnrollmentDetermination;
import gov.va.med.esr.common.model.lookup.EligibilityType;
import gov.va.med.esr.common.model.lookup.Indicator;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.system.SystemParameter;
import gov.va.med.esr.common.persistent.system.SystemParameterDAO;
import gov.va.med.esr.service.FinancialsHelperService;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;

import java.math.BigDecimal;

/**
 * Financial rules other services ask about a person. The means test thresholds of an income year
 * are system parameters: "Means Test Threshold <year>" (the veteran alone) and
 * "Means Test Threshold Per Dependent <year>" (added for each dependent).
 */
public class FinancialsHelperServiceImpl extends AbstractComponent implements FinancialsHelperService {

    private static final long serialVersionUID = -1542090284640355162L;

    public static final String THRESHOLD_PARAMETER = "Means Test Threshold ";
    public static final String DEPENDENT_THRESHOLD_PARAMETER = "Means Test Threshold Per Dependent ";

    private SystemParameterDAO systemParameterDAO = null;

    /**
     * The threshold of the income year for the number of dependents; null (with a warning) when
     * the year's threshold parameter is not on file.
     */
    public BigDecimal calculateIncomeThresholds(Integer incomeYear, Integer numberOfDependents) throws ServiceException {
        if (incomeYear == null) {
            throw new ServiceException("No income year given");
        }
        // The year is appended to the parameter name, as in "Means Test Threshold <year>". A
        // missing, blank or null value means the year is not on file.
        BigDecimal base = amount(THRESHOLD_PARAMETER + incomeYear);
        if (base == null) {
            logger.warn("No means test threshold on file for income year " + incomeYear);
            return null;
        }
        // A null count is taken as no dependents. A count of zero or less skips the per dependent
        // parameter, so the base alone is returned.
        int dependents = numberOfDependents == null ? 0 : numberOfDependents.intValue();
        if (dependents > 0) {
            // The per dependent parameter is read only when there are dependents, so a year
            // without it fails only for those cases. Example: a base of 30000 plus 2000 each for
            // three dependents gives 36000.
            BigDecimal each = amount(DEPENDENT_THRESHOLD_PARAMETER + incomeYear);
            if (each == null) {
                throw new ServiceException("No per dependent means test threshold on file for income year " + incomeYear);
            }
            base = base.add(each.multiply(BigDecimal.valueOf(dependents)));
        }
        return base;
    }

    /**
     * A veteran is subject to the means test unless an eligibility exempts him: a compensable
     * service connection (10% or more), VA pension, aid and attendance, housebound, former POW or
     * purple heart.
     */
    public boolean isSubjectToMeansTest(Person person) throws ServiceException {
        if (person == null || !Boolean.TRUE.equals(person.getVeteran())) {
            return false;
        }
        // The award percentage and the POW and purple heart records exempt on their own, whatever
        // the primary eligibility says. The 10% bound is inclusive.
        if (scPercent(person) >= 10 || isPow(person) || isPurpleHeart(person)) {
            return false;
        }
        return !primaryIs(person, new EligibilityType.Code[] {EligibilityType.SERVICE_CONNECTED_50_TO_100_PERCENT,
            EligibilityType.NSC_VA_PENSION, EligibilityType.AID_AND_ATTENDANCE, EligibilityType.HOUSEBOUND,
            EligibilityType.PRISONER_OF_WAR, EligibilityType.PURPLE_HEART_RECIPIENT});
    }

    /**
     * Pharmacy co-pay applies to a veteran who is less than 50% service connected and not a
     * former POW.
     */
    public boolean isPhramacyCoPayApplicable(Person person) throws ServiceException {
        if (person == null || !Boolean.TRUE.equals(person.getVeteran())) {
            return false;
        }
        // The 50% bound is exclusive, so a veteran at exactly 50% is outside the co-pay.
        return scPercent(person) < 50 && !isPow(person)
            && !primaryIs(person, new EligibilityType.Code[] {EligibilityType.SERVICE_CONNECTED_50_TO_100_PERCENT,
                EligibilityType.PRISONER_OF_WAR});
    }

    private BigDecimal amount(String name) throws ServiceException {
        try {
            SystemParameter p = systemParameterDAO.getByName(name);
            // A missing parameter or a blank value gives null. A value that is not a number throws
            // instead of counting as missing.
            return p == null || p.getValue() == null || p.getValue().trim().length() == 0 ? null
                : new BigDecimal(p.getValue().trim());
        } catch (DAOException e) {
            throw new ServiceException("Cannot read the system parameter " + name, e);
        } catch (NumberFormatException e) {
            throw new ServiceException("The system parameter " + name + " is not an amount", e);
        }
    }

    /**
     * A missing award or percentage counts as 0%, which is below every bound used here.
     */
    private int scPercent(Person person) {
        return person.getServiceConnectionAward() == null
            || person.getServiceConnectionAward().getServiceConnectedPercentage() == null ? 0
            : person.getServiceConnectionAward().getServiceConnectedPercentage().intValue();
    }

    /**
     * Only the YES code counts. Any other or missing indicator is not a former POW.
     */
    private boolean isPow(Person person) {
        return person.getPrisonerOfWar() != null && person.getPrisonerOfWar().getPowIndicator() != null
            && Indicator.YES.getCode().equals(person.getPrisonerOfWar().getPowIndicator().getCode());
    }

    private boolean isPurpleHeart(Person person) {
        return person.getPurpleHeart() != null && Boolean.TRUE.equals(person.getPurpleHeart().getPhIndicator());
    }

    /**
     * A missing determination, primary eligibility or type matches none of the codes.
     */
    private boolean primaryIs(Person person, EligibilityType.Code[] codes) {
        EnrollmentDetermination ed = person.getEnrollmentDetermination();
        if (ed == null || ed.getPrimaryEligibility() == null || ed.getPrimaryEligibility().getType() == null) {
            return false;
        }
        String code = ed.getPrimaryEligibility().getType().getCode();
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].getCode().equals(code)) {
                return true;
            }
        }
        return false;
    }

    public SystemParameterDAO getSystemParameterDAO() {
        return systemParameterDAO;
    }

    public void setSystemParameterDAO(SystemParameterDAO systemParameterDAO) {
        this.systemParameterDAO = systemParameterDAO;
    }
}
