package gov.va.med.fw.conversion.impl;

import gov.va.med.fw.conversion.CopyService;
import gov.va.med.fw.conversion.CopyServiceException;
import gov.va.med.fw.model.AbstractEntity;
import gov.va.med.fw.model.lookup.Lookup;
import gov.va.med.fw.service.AbstractComponent;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Copies entities field by field, as the person merge does to move a record of the deprecated
 * person onto the primary one.
 * <p>
 * A copy is a new, unsaved entity: the framework's identity, version and audit fields
 * (gov.va.med.fw.model.AbstractKeyedEntity / AbstractVersionedEntity) are left empty, so saving
 * the copy inserts new rows. Everything the entity owns is copied with it: its child entities
 * (in collections, maps or single fields) and their children, with the children's links back to
 * their parent pointing at the parent's copy. What it does not own is shared: lookups (reference
 * data), and an owner outside the copied graph (an entity that holds the copied one, such as the
 * person of an income test), which the copy leaves empty so the caller can attach it to its new
 * owner. Dates are copied; immutable values (strings, numbers, keys, enums) are shared.
 */
public class CopyServiceImpl extends AbstractComponent implements CopyService
{
    /** Framework base classes whose fields hold identity, version and audit data, never copied. */
    private static final String FRAMEWORK_MODEL_PACKAGE = "gov.va.med.fw.model.";

    /**
     * @return a new entity of the source's class holding a copy of its data and of everything it
     *         owns; null for a null source. A lookup is returned as it is.
     */
    public AbstractEntity getCopy(AbstractEntity source) throws CopyServiceException
    {
        if (source == null)
        {
            return null;
        }
        if (source instanceof Lookup)
        {
            return source;
        }
        try
        {
            // The map pairs each source object with its copy by identity, not by equals, so
            // entities equal by key stay apart and cycles end. The root has no holder, so it has
            // no owner to leave out.
            return (AbstractEntity)copyValue(source, new IdentityHashMap(), null);
        }
        catch (CopyServiceException e)
        {
            // Rethrown as it is, so it is not wrapped a second time.
            throw e;
        }
        catch (RuntimeException e)
        {
            throw new CopyServiceException("Failed to copy " + source.getClass().getName(), e);
        }
    }

    /**
     * Copies the data of the source onto the target, which must be of the source's class or a
     * subclass of it. The target keeps its identity, version and audit fields and its own owner;
     * its child collections are filled with copies of the source's children (the collection
     * instances stay, so a persistent target drops the children it had).
     */
    public void copy(Object source, Object target) throws CopyServiceException
    {
        if (source == null || target == null)
        {
            throw new CopyServiceException("Neither source nor target of a copy may be null (source " + source
                + ", target " + target + ")");
        }
        // Copying an object onto itself would replace its children with copies of them.
        if (source == target)
        {
            return;
        }
        // The target may be a subclass; only the fields of the source's classes are copied, so
        // fields the target's subclass adds keep their values.
        if (!source.getClass().isAssignableFrom(target.getClass()))
        {
            throw new CopyServiceException("Can not copy a " + source.getClass().getName() + " onto a "
                + target.getClass().getName());
        }
        try
        {
            Map copies = new IdentityHashMap();
            // Mapping the source to the target makes the children's links back to the source point
            // at the target.
            copies.put(source, target);
            copyFields(source, target, copies, true);
        }
        catch (RuntimeException e)
        {
            throw new CopyServiceException("Failed to copy " + source.getClass().getName() + " onto "
                + target.getClass().getName(), e);
        }
    }

    /**
     * The copy of one value reached from the object being copied (the holder).
     */
    private Object copyValue(Object value, Map copies, Object holder) throws CopyServiceException
    {
        if (value == null || isShared(value))
        {
            return value;
        }
        // Reached again: a value shared within the graph, or a link back to an object being
        // copied. Returning its copy keeps the graph's shape and ends cycles.
        if (copies.containsKey(value))
        {
            return copies.get(value);
        }
        if (value instanceof Date)
        {
            // Dates are mutable; a shared instance would let a change to one record reach the
            // other.
            return ((Date)value).clone();
        }
        if (value instanceof Collection)
        {
            Collection copy = newCollection((Collection)value);
            fillCollection((Collection)value, copy, copies);
            return copy;
        }
        if (value instanceof Map)
        {
            Map copy = newMap((Map)value);
            fillMap((Map)value, copy, copies);
            return copy;
        }
        if (value.getClass().isArray())
        {
            int length = Array.getLength(value);
            Object copy = Array.newInstance(value.getClass().getComponentType(), length);
            for (int i = 0; i < length; i++)
            {
                // Elements keep the array's holder, so an owner held in an array is left out as
                // well.
                Array.set(copy, i, copyValue(Array.get(value, i), copies, holder));
            }
            return copy;
        }
        // Elements of collections and maps have no holder, so they are never treated as owners.
        if (value instanceof AbstractEntity && holder != null && isOwnerOf(value, holder))
        {
            // an owner outside the copied graph: the copy gets a new owner from its caller
            return null;
        }
        if (!(value instanceof AbstractEntity) && !hasNoArgConstructor(value.getClass()))
        {
            // a value class that can only be built from its parts (e.g. an immutable date value)
            return value;
        }
        Object copy = newInstance(value.getClass());
        // Registered before its fields are copied, so a child's link back to this value resolves
        // to this copy.
        copies.put(value, copy);
        copyFields(value, copy, copies, false);
        return copy;
    }

    /**
     * Copies every field the classes of the source declare below the framework base classes.
     * keepOwners: a field of the target that refers to an owner outside the copied graph keeps
     * its value (used when copying onto an existing target).
     */
    private void copyFields(Object source, Object target, Map copies, boolean keepOwners) throws CopyServiceException
    {
        // Subclass fields come first; the walk stops at the framework base classes, so identity,
        // version and audit fields are never copied.
        for (Class c = source.getClass(); c != null && c != Object.class && !c.getName().startsWith(FRAMEWORK_MODEL_PACKAGE); c = c.getSuperclass())
        {
            Field[] fields = c.getDeclaredFields();
            for (int i = 0; i < fields.length; i++)
            {
                Field field = fields[i];
                int mod = field.getModifiers();
                // Static fields belong to the class; transient ones are not copied.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod))
                {
                    continue;
                }
                try
                {
                    field.setAccessible(true);
                    Object value = field.get(source);
                    Object current = field.get(target);
                    // A same-instance collection is not cleared, since clearing it would empty the
                    // source.
                    if (value instanceof Collection && current instanceof Collection && current != value)
                    {
                        // keep the target's own (possibly persistent) collection
                        ((Collection)current).clear();
                        fillCollection((Collection)value, (Collection)current, copies);
                        continue;
                    }
                    if (value instanceof Map && current instanceof Map && current != value)
                    {
                        ((Map)current).clear();
                        fillMap((Map)value, (Map)current, copies);
                        continue;
                    }
                    // Only when copying onto an existing target: the target's own owner stays. The
                    // source's value counts as an owner only if it refers back to the source and
                    // is not itself being copied.
                    if (keepOwners && value instanceof AbstractEntity && !copies.containsKey(value)
                        && !isShared(value) && isOwnerOf(value, source))
                    {
                        continue;
                    }
                    // Checked after the collection and map steps, so final collections are still
                    // filled in place.
                    if (Modifier.isFinal(mod))
                    {
                        continue;
                    }
                    // The source is the holder, so a field value that refers back to the source is
                    // its owner and comes out null.
                    field.set(target, copyValue(value, copies, source));
                }
                catch (IllegalAccessException e)
                {
                    throw new CopyServiceException("Can not copy field " + c.getName() + "." + field.getName(), e);
                }
            }
        }
    }

    private void fillCollection(Collection source, Collection target, Map copies) throws CopyServiceException
    {
        // the elements are copied before any is added, so a hashed set hashes complete copies
        List elements = new ArrayList();
        // Iterates over a snapshot of the source.
        for (Iterator i = new ArrayList(source).iterator(); i.hasNext();)
        {
            elements.add(copyValue(i.next(), copies, null));
        }
        target.addAll(elements);
    }

    private void fillMap(Map source, Map target, Map copies) throws CopyServiceException
    {
        for (Iterator i = new ArrayList(source.entrySet()).iterator(); i.hasNext();)
        {
            Map.Entry entry = (Map.Entry)i.next();
            target.put(copyValue(entry.getKey(), copies, null), copyValue(entry.getValue(), copies, null));
        }
    }

    /**
     * True when the candidate refers back to the entity (holds it in a field, a collection or a
     * map): the candidate is the entity's owner.
     */
    private boolean isOwnerOf(Object candidate, Object entity)
    {
        // Looks into collections nested in collections and into map values, but not into map keys.
        for (Class c = candidate.getClass(); c != null && c != Object.class && !c.getName().startsWith(FRAMEWORK_MODEL_PACKAGE); c = c.getSuperclass())
        {
            Field[] fields = c.getDeclaredFields();
            for (int i = 0; i < fields.length; i++)
            {
                Field field = fields[i];
                // A primitive field can't hold a reference to the entity.
                if (Modifier.isStatic(field.getModifiers()) || field.getType().isPrimitive())
                {
                    continue;
                }
                try
                {
                    field.setAccessible(true);
                    Object value = field.get(candidate);
                    if (value == entity)
                    {
                        return true;
                    }
                    if (value instanceof Collection && containsSame((Collection)value, entity))
                    {
                        return true;
                    }
                    if (value instanceof Map && (containsSame(((Map)value).values(), entity)))
                    {
                        return true;
                    }
                }
                catch (IllegalAccessException e)
                {
                    // a field that can't be read can't link the two
                }
                catch (RuntimeException e)
                {
                    // e.g. an uninitialized lazy collection: it links nothing we can see
                }
            }
        }
        return false;
    }

    private static boolean containsSame(Collection values, Object entity)
    {
        for (Iterator i = values.iterator(); i.hasNext();)
        {
            Object value = i.next();
            if (value == entity)
            {
                return true;
            }
            if (value instanceof Collection && containsSame((Collection)value, entity))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Values shared between source and copy: lookups, immutable values and classes from outside
     * the application's model.
     */
    private static boolean isShared(Object value)
    {
        if (value instanceof Lookup || value instanceof String || value instanceof Number || value instanceof Boolean
            || value instanceof Character || value instanceof Enum || value instanceof Class)
        {
            return true;
        }
        if (value instanceof Date || value instanceof Collection || value instanceof Map || value.getClass().isArray()
            || value instanceof AbstractEntity)
        {
            return false;
        }
        // other values of the application's model (components, keys) are copied; library values are shared
        String name = value.getClass().getName();
        // Classes outside gov.va.med. and the framework model classes are shared as they are; so
        // are entity keys.
        return !name.startsWith("gov.va.med.") || name.startsWith(FRAMEWORK_MODEL_PACKAGE) || isImmutableKey(value);
    }

    private static boolean isImmutableKey(Object value)
    {
        return value instanceof gov.va.med.fw.model.EntityKey;
    }

    private static Collection newCollection(Collection source)
    {
        // A sorted set keeps its comparator, so the copy iterates in the same order.
        if (source instanceof SortedSet)
        {
            return new TreeSet(((SortedSet)source).comparator());
        }
        if (source instanceof Set)
        {
            // Insertion order is kept only for a LinkedHashSet; other sets become a HashSet and
            // other collections an ArrayList.
            return source instanceof LinkedHashSet ? new LinkedHashSet() : new HashSet();
        }
        return new ArrayList();
    }

    private static Map newMap(Map source)
    {
        if (source instanceof SortedMap)
        {
            return new TreeMap(((SortedMap)source).comparator());
        }
        // Maps that are not sorted become a LinkedHashMap, which keeps the source's iteration
        // order.
        return new LinkedHashMap();
    }

    private static boolean hasNoArgConstructor(Class type)
    {
        try
        {
            // Declared constructors count, so a private no-argument constructor is enough;
            // newInstance makes it accessible.
            type.getDeclaredConstructor(new Class[0]);
            return true;
        }
        catch (NoSuchMethodException e)
        {
            return false;
        }
    }

    private static Object newInstance(Class type) throws CopyServiceException
    {
        try
        {
            Constructor constructor = type.getDeclaredConstructor(new Class[0]);
            constructor.setAccessible(true);
            return constructor.newInstance(new Object[0]);
        }
        catch (Exception e)
        {
            throw new CopyServiceException("Can not create a copy of " + type.getName()
                + ": it needs a constructor without arguments", e);
        }
    }
}
