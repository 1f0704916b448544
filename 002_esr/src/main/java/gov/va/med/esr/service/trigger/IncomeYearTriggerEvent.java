package gov.va.med.esr.service.trigger;


/**
 * A person trigger event about the person's data of one income year.
 */
public class IncomeYearTriggerEvent extends PersonTriggerEvent {

    private static final long serialVersionUID = -8469106318063813322L;

    private final Integer incomeYear;

    /**
     * The income year is fixed at construction and may be null. It enters neither the event's name
     * nor its text.
     */
    public IncomeYearTriggerEvent(PersonTriggerIdentity triggerIdentity, Integer incomeYear) {
        super(triggerIdentity);
        this.incomeYear = incomeYear;
    }

    public Integer getIncomeYear() {
        return incomeYear;
    }
}
