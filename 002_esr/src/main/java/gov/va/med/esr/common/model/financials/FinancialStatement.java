/*
 * Holds a person's financial statement for one income year: a married flag, maps of income,
 * expenses and assets, a debt entity, and two owned sets of SpouseFinancials and
 * DependentFinancials. Each set is created empty on first access, exposed only as an unmodifiable
 * view, and changed through paired add and remove methods that also set or clear the child's link
 * back to this statement. The maps and the debt are plain references with no copying or checks.
 */
package gov.va.med.esr.common.model.financials;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractKeyedEntity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * A person's financial statement for an income year: income, expenses, assets and debt, and the
 * financials of a spouse.
 */
public class FinancialStatement extends AbstractKeyedEntity {

    private static final long serialVersionUID = 181080529079654609L;

    private Person person = null;
    private Integer incomeYear = null;
    private Boolean marriedLastCalendarYear = null;
    /**
     * Raw Maps whose keys and values are not typed here. The same map object that was passed in is
     * kept and returned, so a caller who changes it changes this statement too.
     */
    private Map income = null;
    private Map expenses = null;
    private Map assets = null;
    /**
     * Typed as the general keyed entity, so an entity of any type can be stored as the debt.
     */
    private AbstractKeyedEntity debt = null;
    /**
     * Both sets stay null until first used. The private getters replace null with an empty
     * HashSet, so the public getters never return null.
     */
    private Set internalSpouseFinancials = null;
    private Set internalDependentFinancials = null;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public Integer getIncomeYear() {
        return incomeYear;
    }

    public void setIncomeYear(Integer incomeYear) {
        this.incomeYear = incomeYear;
    }

    public Boolean getMarriedLastCalendarYear() {
        return marriedLastCalendarYear;
    }

    public void setMarriedLastCalendarYear(Boolean marriedLastCalendarYear) {
        this.marriedLastCalendarYear = marriedLastCalendarYear;
    }

    public Map getIncome() {
        return income;
    }

    public void setIncome(Map income) {
        this.income = income;
    }

    public Map getExpenses() {
        return expenses;
    }

    public void setExpenses(Map expenses) {
        this.expenses = expenses;
    }

    public Map getAssets() {
        return assets;
    }

    public void setAssets(Map assets) {
        this.assets = assets;
    }

    public AbstractKeyedEntity getDebt() {
        return debt;
    }

    public void setDebt(AbstractKeyedEntity debt) {
        this.debt = debt;
    }

    private Set getInternalSpouseFinancials() {
        if (internalSpouseFinancials == null) {
            internalSpouseFinancials = new HashSet();
        }
        return internalSpouseFinancials;
    }

    private void setInternalSpouseFinancials(Set spouseFinancials) {
        this.internalSpouseFinancials = spouseFinancials;
    }

    public Set getSpouseFinancials() {
        // A statement with no spouse entries returns an empty view rather than null, and any write
        // through the view throws UnsupportedOperationException.
        return Collections.unmodifiableSet(getInternalSpouseFinancials());
    }

    public void addSpouseFinancials(SpouseFinancials spouseFinancials) {
        // Validate.notNull throws IllegalArgumentException with this message when given null,
        // before the set or the link is touched.
        Validate.notNull(spouseFinancials, "Null spouseFinancials specified.");
        // An entry already present by equals is not added twice, but the next line still points it
        // at this statement.
        getInternalSpouseFinancials().add(spouseFinancials);
        spouseFinancials.setFinancialStatement(this);
    }

    public void removeSpouseFinancials(SpouseFinancials spouseFinancials) {
        Validate.notNull(spouseFinancials, "Null spouseFinancials specified.");
        getInternalSpouseFinancials().remove(spouseFinancials);
        // The link is cleared even when the entry was not in the set, which detaches it from
        // whatever statement it pointed to.
        spouseFinancials.setFinancialStatement(null);
    }

    private Set getInternalDependentFinancials() {
        if (internalDependentFinancials == null) {
            internalDependentFinancials = new HashSet();
        }
        return internalDependentFinancials;
    }

    private void setInternalDependentFinancials(Set dependentFinancials) {
        this.internalDependentFinancials = dependentFinancials;
    }

    public Set getDependentFinancials() {
        return Collections.unmodifiableSet(getInternalDependentFinancials());
    }

    public void addDependentFinancials(DependentFinancials dependentFinancials) {
        Validate.notNull(dependentFinancials, "Null dependentFinancials specified.");
        // Works the same way as the spouse add: a duplicate by equals is not added again, yet its
        // link is still set to this statement.
        getInternalDependentFinancials().add(dependentFinancials);
        dependentFinancials.setFinancialStatement(this);
    }

    public void removeDependentFinancials(DependentFinancials dependentFinancials) {
        Validate.notNull(dependentFinancials, "Null dependentFinancials specified.");
        // As with spouses, the link is cleared even if the entry was never in this statement's
        // set.
        getInternalDependentFinancials().remove(dependentFinancials);
        dependentFinancials.setFinancialStatement(null);
    }
}
