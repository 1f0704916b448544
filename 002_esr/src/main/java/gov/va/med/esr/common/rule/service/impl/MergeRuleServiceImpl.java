package gov.va.med.esr.common.rule.service.impl;

import gov.va.med.esr.common.model.ee.POWEpisode;
import gov.va.med.esr.common.model.ee.PrisonerOfWar;
import gov.va.med.esr.common.model.financials.FinancialStatement;
import gov.va.med.esr.common.model.financials.IncomeTest;
import gov.va.med.esr.common.model.party.Email;
import gov.va.med.esr.common.model.party.Phone;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.rule.service.MergeRuleService;
import gov.va.med.fw.model.AbstractEntity;
import gov.va.med.fw.model.AbstractKeyedEntity;
import gov.va.med.fw.service.ServiceException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Merges incoming data into the data of a person on file, through the persons' own methods. The
 * rules call it from their actions (the Prisoner of War parameter), and the services call it
 * where a submitted person takes over data on file; it runs no rule flow of its own.
 */
public class MergeRuleServiceImpl extends AbstractRuleValidationServiceAwareImpl implements MergeRuleService
{
    private static final long serialVersionUID = -6517390473331183004L;

    /**
     * The incoming record's indicator and registry trait replace those on file; its episodes
     * replace those on file, an on-file episode holding the same values as the incoming one of
     * the same identifier being kept. A person with no record on file takes the incoming record;
     * a null record changes nothing.
     */
    public void mergePrisonerOfWar(PrisonerOfWar prisonerOfWar, Person onFile) throws ServiceException
    {
        Validate.notNull(onFile, "A person on file must not be null");
        if (prisonerOfWar == null)
        {
            return;
        }
        PrisonerOfWar target = onFile.getPrisonerOfWar();
        // Merging a record into itself changes nothing, so it returns before touching the
        // episodes.
        if (target == prisonerOfWar)
        {
            return;
        }
        if (target == null)
        {
            onFile.setPrisonerOfWar(prisonerOfWar);
            return;
        }
        target.setPowIndicator(prisonerOfWar.getPowIndicator());
        target.setRegistryTrait(prisonerOfWar.getRegistryTrait());
        // Both episode lists are copied, so removing from the target or from the incoming list
        // does not disturb the loops and the incoming record's own list is left as it was.
        List incoming = new ArrayList(prisonerOfWar.getEpisodes());
        for (Iterator i = new ArrayList(target.getEpisodes()).iterator(); i.hasNext();)
        {
            POWEpisode current = (POWEpisode)i.next();
            POWEpisode same = (POWEpisode)findSame(incoming, current);
            // An episode with the same identifier but changed values is replaced by the incoming
            // one, not updated in place. An on-file episode without an identifier never matches,
            // so it is always removed.
            if (same != null && AbstractEntity.matchesDomainValues(same, current))
            {
                incoming.remove(same);
            }
            else
            {
                target.removeEpisode(current);
            }
        }
        // Left here are the new episodes and the changed versions of removed ones. Example: on
        // file A (id 1) and B (id 2), incoming A with equal values (id 1) and C (no id): A is
        // kept, B removed, C added.
        for (Iterator i = incoming.iterator(); i.hasNext();)
        {
            target.addEpisode((POWEpisode)i.next());
        }
    }

    /**
     * Each phone of the source whose type the target has no phone of is copied into the target.
     */
    public void mergePhone(Person source, Person target) throws ServiceException
    {
        Validate.notNull(source, "A source person must not be null");
        Validate.notNull(target, "A target person must not be null");
        for (Iterator i = source.getPhones().iterator(); i.hasNext();)
        {
            Phone phone = (Phone)i.next();
            // A phone without a type is always copied, as there is no type to look for in the
            // target. A clone is added rather than the source's own phone.
            if (phone.getType() == null || target.getPhoneOfType(phone.getType()) == null)
            {
                target.addPhone((Phone)phone.clone());
            }
        }
    }

    /**
     * Each e-mail address of the source that the target does not hold (compared ignoring case) is
     * copied into the target.
     */
    public void mergeEmail(Person source, Person target) throws ServiceException
    {
        Validate.notNull(source, "A source person must not be null");
        Validate.notNull(target, "A target person must not be null");
        for (Iterator i = source.getEmails().iterator(); i.hasNext();)
        {
            Email email = (Email)i.next();
            boolean found = false;
            for (Iterator j = target.getEmails().iterator(); j.hasNext() && !found;)
            {
                String address = ((Email)j.next()).getAddress();
                // Two null addresses count as the same; a null address never matches a non-null
                // one.
                found = address == null ? email.getAddress() == null : address.equalsIgnoreCase(email.getAddress());
            }
            if (!found)
            {
                target.addEmail((Email)email.clone());
            }
        }
    }

    /**
     * The incoming person keeps the income tests and financial statements it holds and takes a
     * copy of those on file for the income years it has none of.
     */
    public void mergeFinancialData(Person incoming, Person onFile) throws ServiceException
    {
        Validate.notNull(incoming, "An incoming person must not be null");
        Validate.notNull(onFile, "A person on file must not be null");
        Map tests = onFile.getIncomeTests();
        for (Iterator i = tests.keySet().iterator(); i.hasNext();)
        {
            Integer year = (Integer)i.next();
            IncomeTest test = (IncomeTest)tests.get(year);
            // Null years and null entries on file are skipped. A year the incoming person already
            // holds keeps its own test, so incoming data always wins.
            if (year != null && test != null && incoming.getIncomeTest(year) == null)
            {
                incoming.setIncomeTest(year, (IncomeTest)test.clone());
            }
        }
        Map statements = onFile.getFinancialStatements();
        for (Iterator i = statements.keySet().iterator(); i.hasNext();)
        {
            Integer year = (Integer)i.next();
            FinancialStatement statement = (FinancialStatement)statements.get(year);
            if (year != null && statement != null && incoming.getFinancialStatement(year) == null)
            {
                incoming.setFinancialStatement(year, (FinancialStatement)statement.clone());
            }
        }
    }

    /** The entity of the list with the same identifier as the given one, or null. */
    private static AbstractKeyedEntity findSame(List entities, AbstractKeyedEntity entity)
    {
        // An entity without a key never counts as the same as any other, so unsaved entities are
        // never paired.
        return entity.getEntityKey() == null ? null : AbstractKeyedEntity.getEntityByEntityKey(entities,
            entity.getEntityKey());
    }
}
