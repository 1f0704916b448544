/*
 * Gives rule-aware services their collaborators through plain setters, plus two guards to call
 * before rules change a record. ensureEntityChanged compares an incoming entity with the one on
 * file: scalar data through AbstractEntity.matchesDomainValues, then child entities, collections
 * and maps recursively through sameValue, sameCollection and sameEntity. An identity map passed
 * down the recursion records entity pairs already under comparison, so cyclic links end.
 */
package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.rule.service.CommunicationRuleService;
import gov.va.med.esr.common.rule.service.ContactInfoRuleService;
import gov.va.med.esr.common.rule.service.DemographicRuleService;
import gov.va.med.esr.common.rule.service.EventRuleService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PSDelegateService;
import gov.va.med.esr.service.PersonHelperService;
import gov.va.med.esr.service.PersonLockedException;
import gov.va.med.esr.service.PersonService;
import gov.va.med.fw.model.AbstractEntity;
import gov.va.med.fw.model.lookup.Lookup;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.EntityNotChangedException;
import gov.va.med.fw.service.ServiceException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base of the services that change a person's record through the business rules: it holds the
 * person, lookup and identity services and the rule services, and the checks made before rules
 * run on a record.
 */
public abstract class AbstractRuleAwareServiceImpl extends AbstractComponent {

    /**
     * The collaborators start null and are returned exactly as set; nothing here looks them up.
     */
    private LookupService lookupService = null;
    private PersonService personService = null;
    private PersonHelperService helperService = null;
    private PSDelegateService psDelegateService = null;
    private DemographicRuleService demographicRuleService = null;
    private EventRuleService eventRuleService = null;
    private ContactInfoRuleService contactInfoRuleService = null;
    private CommunicationRuleService communicationRuleService = null;
    private TimestampManager timestampManager = null;

    /**
     * Refuses an update that changes nothing: EntityNotChangedException when the incoming entity
     * holds the same data as the one on file, its child entities and collections included.
     */
    protected void ensureEntityChanged(AbstractEntity incoming, AbstractEntity onFile) throws ServiceException {
        // Either side being null skips the check, so a new entity or one with nothing on file is
        // never refused; each call starts with an empty identity map.
        if (incoming != null && onFile != null && sameValue(incoming, onFile, new IdentityHashMap())) {
            throw new EntityNotChangedException("No data of " + onFile.getClass().getName() + " was changed");
        }
    }

    /**
     * Refuses to run the rules on a person whose record is locked (identity trait updates
     * pending, or deprecated by a merge): the enrollment determination may not change then.
     */
    protected void validateEnrollmentDetermination(Person person) throws ServiceException {
        // A null person passes; the message joins the entity key and the lock reason text.
        if (person != null && person.isPersonLocked()) {
            throw new PersonLockedException("The record of person " + person.getEntityKey() + " is locked: "
                + person.getPersonLockedReason().getReason());
        }
    }

    /**
     * Compares the domain data of two values: entities field by field (following child entities
     * and collections), lookups and other values by equality, dates by their time. A null and an
     * empty collection are alike.
     */
    private boolean sameValue(Object a, Object b, Map visited) {
        // Identical references, two nulls included, are alike at once.
        if (a == b) {
            return true;
        }
        // The map and collection tests run before the null check on purpose: a null map becomes an
        // empty entry set in sameCollection rather than failing against an empty map.
        if (a instanceof Map || b instanceof Map) {
            return sameCollection(a == null ? null : ((Map) a).entrySet(), b == null ? null : ((Map) b).entrySet(), visited);
        }
        if (a instanceof Collection || b instanceof Collection) {
            return sameCollection((Collection) a, (Collection) b, visited);
        }
        // Past this point a null against any non-collection value differs.
        if (a == null || b == null) {
            return false;
        }
        // Entries, as produced from the maps above, match when both key and value match.
        if (a instanceof Map.Entry && b instanceof Map.Entry) {
            return sameValue(((Map.Entry) a).getKey(), ((Map.Entry) b).getKey(), visited)
                && sameValue(((Map.Entry) a).getValue(), ((Map.Entry) b).getValue(), visited);
        }
        // Only a is tested for being an entity; non-lookup entities go on to field comparison,
        // while lookups fall through to equals.
        if (a instanceof AbstractEntity && !(a instanceof Lookup)) {
            return sameEntity(a, b, visited);
        }
        // Comparing the millisecond time makes a Date and a Timestamp for the same instant alike,
        // though equals between them may be false.
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).getTime() == ((Date) b).getTime();
        }
        return a.equals(b);
    }

    private boolean sameCollection(Collection a, Collection b, Map visited) {
        a = a == null ? Collections.EMPTY_LIST : a;
        b = b == null ? Collections.EMPTY_LIST : b;
        // Sizes must match first; [x] against [x, y] fails here without comparing elements.
        if (a.size() != b.size()) {
            return false;
        }
        // Each element of a must match some element of b, in any order, so [A, B] against [B, A]
        // is alike; the inner loop stops at the first match, and a scan costs up to size squared
        // comparisons.
        for (Iterator i = a.iterator(); i.hasNext();) {
            Object x = i.next();
            boolean found = false;
            for (Iterator j = b.iterator(); j.hasNext() && !found;) {
                found = sameValue(x, j.next(), visited);
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private boolean sameEntity(Object a, Object b, Map visited) {
        // A pair already recorded counts as alike, which ends cycles such as a child entity that
        // points back to its parent.
        if (visited.get(a) == b) {
            return true;
        }
        // The domain-value check runs first, so the reflective walk happens only for entities
        // whose own data already match.
        if (!AbstractEntity.matchesDomainValues(a, b)) {
            return false;
        }
        // The pair is recorded before its children are visited, so a back-reference reached during
        // the walk returns true instead of recursing forever.
        visited.put(a, b);
        // Walks from the concrete class up through its superclasses, stopping at Object or at the
        // first class in the gov.va.med.fw.model package tree, so fields of the framework base
        // classes are not compared.
        for (Class c = a.getClass(); c != null && c != Object.class && !c.getName().startsWith("gov.va.med.fw.model.");
            c = c.getSuperclass()) {
            Field[] fields = c.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                // Static and transient fields are not part of the entity's data and are skipped.
                if ((fields[i].getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) {
                    continue;
                }
                try {
                    // setAccessible lets private fields be read; the same Field reads b, which
                    // works only when b is an instance of the declaring class.
                    fields[i].setAccessible(true);
                    Object x = fields[i].get(a);
                    Object y = fields[i].get(b);
                    // Only child values are compared here, since plain fields were already checked
                    // by matchesDomainValues; a field that is a child on either side is enough to
                    // compare.
                    if ((isChild(x) || isChild(y)) && !sameValue(x, y, visited)) {
                        return false;
                    }
                } catch (IllegalAccessException e) {
                    // An access failure becomes an unchecked IllegalStateException naming the
                    // field.
                    throw new IllegalStateException("Cannot read " + fields[i] + ": " + e.getMessage());
                }
            }
        }
        return true;
    }

    /**
     * What matchesDomainValues leaves out: collections, maps and links to other entities.
     */
    private boolean isChild(Object value) {
        // Lookups count as plain values, not children, matching how sameValue compares them with
        // equals.
        return value instanceof Collection || value instanceof Map
            || (value instanceof AbstractEntity && !(value instanceof Lookup));
    }

    public LookupService getLookupService() {
        return lookupService;
    }

    public void setLookupService(LookupService lookupService) {
        this.lookupService = lookupService;
    }

    public PersonService getPersonService() {
        return personService;
    }

    public void setPersonService(PersonService personService) {
        this.personService = personService;
    }

    public PersonHelperService getHelperService() {
        return helperService;
    }

    public void setHelperService(PersonHelperService helperService) {
        this.helperService = helperService;
    }

    public PSDelegateService getPsDelegateService() {
        return psDelegateService;
    }

    public void setPsDelegateService(PSDelegateService psDelegateService) {
        this.psDelegateService = psDelegateService;
    }

    public DemographicRuleService getDemographicRuleService() {
        return demographicRuleService;
    }

    public void setDemographicRuleService(DemographicRuleService demographicRuleService) {
        this.demographicRuleService = demographicRuleService;
    }

    public EventRuleService getEventRuleService() {
        return eventRuleService;
    }

    public void setEventRuleService(EventRuleService eventRuleService) {
        this.eventRuleService = eventRuleService;
    }

    public ContactInfoRuleService getContactInfoRuleService() {
        return contactInfoRuleService;
    }

    public void setContactInfoRuleService(ContactInfoRuleService contactInfoRuleService) {
        this.contactInfoRuleService = contactInfoRuleService;
    }

    public CommunicationRuleService getCommunicationRuleService() {
        return communicationRuleService;
    }

    public void setCommunicationRuleService(CommunicationRuleService communicationRuleService) {
        this.communicationRuleService = communicationRuleService;
    }

    public TimestampManager getTimestampManager() {
        return timestampManager;
    }

    public void setTimestampManager(TimestampManager timestampManager) {
        this.timestampManager = timestampManager;
    }
}
