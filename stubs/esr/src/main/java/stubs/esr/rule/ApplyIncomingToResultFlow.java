/*
 * Stands in for the process/manage/update rule flows of the commercial rules engine (their rule sets are
 * not in the repository). One bean per flow name; its "parts" property names which parts of the incoming
 * person the flow applies to the result person, through Person's own getters, setters, adders and removers.
 */
package stubs.esr.rule;

import gov.va.med.esr.common.batchprocess.SSASSNVerificationData;
import gov.va.med.esr.common.model.person.Association;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.rule.data.AssociationInputData;
import gov.va.med.fw.model.AbstractEntity;
import gov.va.med.fw.model.AbstractKeyedEntity;
import gov.va.med.fw.model.lookup.Lookup;
import gov.va.med.fw.rule.SimpleRuleDataAware;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.Closure;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A rule flow that applies the changed parts of the incoming person to the result person. Each part is one
 * of:
 * <ul>
 * <li>"property" - a single value (e.g. "deathRecord", "maritalStatus", "identityTraits"): the result takes
 * the incoming value through setProperty unless both hold the same (same entity with the same values);
 * "property=setterName" names a setter of another name;</li>
 * <li>"property:Element" - a set (e.g. "addresses:Address"): the result keeps each element the incoming set
 * holds unchanged (same identifier, same values), drops the others through removeElement and takes the new
 * or changed incoming ones through addElement;</li>
 * <li>"property:Element:map" - a map by income year (e.g. "incomeTests:IncomeTest:map"): the result takes
 * each incoming year's value that differs through setElement(year, value);</li>
 * <li>"association" - the incoming association of association rule data replaces the result person's
 * association of the same identifier (or is added);</li>
 * <li>"ssaVerification" - for an SSA SSN verification response (incoming) the result SSA data takes the
 * response's verification status and message.</li>
 * </ul>
 * Nothing is applied when the incoming and result person are the same object. The Person methods the parts
 * name are looked up when the parts are set, so a misnamed part fails at startup.
 */
public class ApplyIncomingToResultFlow implements Closure
{
    private static final Log logger = LogFactory.getLog(ApplyIncomingToResultFlow.class);

    private List parts = Collections.EMPTY_LIST;

    private String flowName = null;

    private boolean derivePreferredFacility = false;

    /**
     * Makes the flow also do what the rules do for a person's preferred facilities: a result person without a most
     * recent preferred facility takes the facility of its preferred facility records.
     */
    public void setDerivePreferredFacility(boolean derivePreferredFacility)
    {
        this.derivePreferredFacility = derivePreferredFacility;
    }

    public void setParts(List parts)
    {
        this.parts = parts == null ? Collections.EMPTY_LIST : parts;
        for (Iterator i = this.parts.iterator(); i.hasNext();)
        {
            String part = (String)i.next();
            if ("association".equals(part) || "ssaVerification".equals(part))
            {
                continue;
            }
            String[] spec = StringUtils.split(part, ':');
            try
            {
                Person.class.getMethod("get" + StringUtils.capitalize(propertyOf(spec[0])), new Class[0]);
                if (spec.length == 1)
                {
                    findMethod(setterOf(spec[0]), 1);
                }
                else if (spec.length == 2)
                {
                    findMethod("remove" + spec[1], 1);
                    findMethod("add" + spec[1], 1);
                }
                else
                {
                    findMethod("set" + spec[1], 2);
                }
            }
            catch (NoSuchMethodException e)
            {
                throw new IllegalArgumentException("Part " + part + " names no Person method " + e.getMessage());
            }
        }
    }

    private static String propertyOf(String spec)
    {
        int eq = spec.indexOf('=');
        return eq < 0 ? spec : spec.substring(0, eq);
    }

    private static String setterOf(String spec)
    {
        int eq = spec.indexOf('=');
        return eq < 0 ? "set" + StringUtils.capitalize(spec) : spec.substring(eq + 1);
    }

    public List getParts()
    {
        return parts;
    }

    public void setFlowName(String flowName)
    {
        this.flowName = flowName;
    }

    public void execute(Object input)
    {
        SimpleRuleDataAware data = (SimpleRuleDataAware)input;
        if (parts.contains("ssaVerification") && data.getIncomingData() instanceof SSASSNVerificationData)
        {
            applySsaVerification((SSASSNVerificationData)data.getIncomingData(),
                (SSASSNVerificationData)data.getResultData());
        }
        if (!(data.getResultData() instanceof Person))
        {
            return;
        }
        Person result = (Person)data.getResultData();
        if (derivePreferredFacility && result.getMostRecentPreferredFacility() == null)
        {
            result.setMostRecentPreferredFacility(result.getPreferredFacility());
        }
        if (parts.contains("association") && data instanceof AssociationInputData)
        {
            applyAssociation(((AssociationInputData)data).getAssociation(), result);
        }
        if (!(data.getIncomingData() instanceof Person) || data.getIncomingData() == result)
        {
            return;
        }
        Person incoming = (Person)data.getIncomingData();
        for (Iterator i = parts.iterator(); i.hasNext();)
        {
            String part = (String)i.next();
            if ("association".equals(part) || "ssaVerification".equals(part))
            {
                continue;
            }
            String[] spec = StringUtils.split(part, ':');
            try
            {
                if (spec.length == 1)
                {
                    applyValue(spec[0], incoming, result);
                }
                else if (spec.length == 2)
                {
                    applySet(spec[0], spec[1], incoming, result);
                }
                else
                {
                    applyMap(spec[0], spec[1], incoming, result);
                }
            }
            catch (RuntimeException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                throw new IllegalStateException("Rule flow " + flowName + " failed to apply " + part + ": " + e, e);
            }
        }
    }

    private void applyValue(String spec, Person incoming, Person result) throws Exception
    {
        String property = propertyOf(spec);
        Method getter = Person.class.getMethod("get" + StringUtils.capitalize(property), new Class[0]);
        Object in = getter.invoke(incoming, new Object[0]);
        Object current = getter.invoke(result, new Object[0]);
        if (same(in, current))
        {
            return;
        }
        if (logger.isDebugEnabled())
        {
            logger.debug(flowName + ": " + property + " " + current + " -> " + in);
        }
        if (sameEntity(in, current))
        {
            copyDomainValues(in, current);
            return;
        }
        findMethod(setterOf(spec), 1).invoke(result, new Object[] {in});
    }

    private void applySet(String property, String element, Person incoming, Person result) throws Exception
    {
        Method getter = Person.class.getMethod("get" + StringUtils.capitalize(property), new Class[0]);
        List in = new ArrayList((Collection)getter.invoke(incoming, new Object[0]));
        List current = new ArrayList((Collection)getter.invoke(result, new Object[0]));
        Method remover = findMethod("remove" + element, 1);
        Method adder = findMethod("add" + element, 1);
        for (Iterator i = current.iterator(); i.hasNext();)
        {
            Object kept = i.next();
            Object counterpart = findSame(in, kept);
            if (counterpart != null)
            {
                // the result keeps its own element and takes the incoming values
                if (!AbstractEntity.matchesDomainValues(counterpart, kept))
                {
                    copyDomainValues(counterpart, kept);
                }
                in.remove(counterpart);
            }
            else
            {
                remover.invoke(result, new Object[] {kept});
            }
        }
        for (Iterator i = in.iterator(); i.hasNext();)
        {
            adder.invoke(result, new Object[] {i.next()});
        }
    }

    private void applyMap(String property, String element, Person incoming, Person result) throws Exception
    {
        Method getter = Person.class.getMethod("get" + StringUtils.capitalize(property), new Class[0]);
        Map in = (Map)getter.invoke(incoming, new Object[0]);
        Map current = (Map)getter.invoke(result, new Object[0]);
        Method setter = Person.class.getMethod("set" + element, new Class[] {Integer.class,
            findMethod("set" + element, 2).getParameterTypes()[1]});
        for (Iterator i = new ArrayList(in.keySet()).iterator(); i.hasNext();)
        {
            Object year = i.next();
            Object value = in.get(year);
            if (year != null && value != null && !same(value, current.get(year)))
            {
                setter.invoke(result, new Object[] {year, value});
            }
        }
    }

    private void applyAssociation(Association association, Person result)
    {
        if (association == null)
        {
            return;
        }
        Association current = association.getEntityKey() == null ? null : result.getAssociationByEntityKey(
            association.getEntityKey());
        if (current == association || (current != null && AbstractEntity.matchesDomainValues(current, association)))
        {
            return;
        }
        if (current != null)
        {
            result.removeAssociation(current);
        }
        result.addAssociation(association);
    }

    private void applySsaVerification(SSASSNVerificationData response, SSASSNVerificationData result)
    {
        if (result != null && response != result)
        {
            result.setSsaVerificationStatus(response.getSsaVerificationStatus());
            result.setSsaMessage(response.getSsaMessage());
        }
    }

    /** Both null, the same object, equal values, or the same entity holding the same values. */
    private static boolean same(Object a, Object b)
    {
        if (a == b)
        {
            return true;
        }
        if (a == null || b == null)
        {
            return false;
        }
        if (a instanceof AbstractKeyedEntity && b instanceof AbstractKeyedEntity)
        {
            return ObjectUtils.equals(((AbstractKeyedEntity)a).getEntityKey(), ((AbstractKeyedEntity)b).getEntityKey())
                && AbstractEntity.matchesDomainValues(a, b);
        }
        if (a instanceof AbstractEntity)
        {
            return AbstractEntity.matchesDomainValues(a, b);
        }
        return a.equals(b);
    }

    /** Two keyed entities with the same key: one record, possibly read in different units of work. */
    private static boolean sameEntity(Object a, Object b)
    {
        return a instanceof AbstractKeyedEntity && b instanceof AbstractKeyedEntity && !(a instanceof Lookup)
            && ((AbstractKeyedEntity)a).getEntityKey() != null
            && ((AbstractKeyedEntity)a).getEntityKey().equals(((AbstractKeyedEntity)b).getEntityKey());
    }

    /**
     * Copies the domain values that AbstractEntity.matchesDomainValues compares (the fields the entity classes
     * declare, less collections and links to other records) from one record to another copy of it.
     */
    private static void copyDomainValues(Object from, Object to) throws IllegalAccessException
    {
        for (Class c = from.getClass(); c != null && c != Object.class && !c.getName().startsWith("gov.va.med.fw.model.");
            c = c.getSuperclass())
        {
            Field[] fields = c.getDeclaredFields();
            for (int i = 0; i < fields.length; i++)
            {
                Field f = fields[i];
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT | Modifier.FINAL)) != 0
                    || Collection.class.isAssignableFrom(f.getType()) || Map.class.isAssignableFrom(f.getType()))
                {
                    continue;
                }
                f.setAccessible(true);
                Object value = f.get(from);
                if (!(value instanceof AbstractKeyedEntity) || value instanceof Lookup)
                {
                    f.set(to, value);
                }
            }
        }
    }

    /** The element of the list with the same identifier as the given entity, or null. */
    private static Object findSame(List entities, Object entity)
    {
        if (!(entity instanceof AbstractKeyedEntity) || ((AbstractKeyedEntity)entity).getEntityKey() == null)
        {
            return null;
        }
        return AbstractKeyedEntity.getEntityByEntityKey(entities, ((AbstractKeyedEntity)entity).getEntityKey());
    }

    private static Method findMethod(String name, int arguments) throws NoSuchMethodException
    {
        Method[] methods = Person.class.getMethods();
        for (int i = 0; i < methods.length; i++)
        {
            if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == arguments)
            {
                return methods[i];
            }
        }
        throw new NoSuchMethodException(Person.class.getName() + "." + name);
    }
}
