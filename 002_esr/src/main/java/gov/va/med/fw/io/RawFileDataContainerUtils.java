package gov.va.med.fw.io;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Helpers for data container beans: lists of values within one field, and fields converted from
 * their text into the type of the bean property.
 */
public class RawFileDataContainerUtils {

    /** Property type -> the constructor (String) or the setCode(String) method that converts to it. */
    private static final Map CONVERTERS = new ConcurrentHashMap();

    private RawFileDataContainerUtils() {
    }

    /**
     * Registers converters for the property types of the calling class: a type converts from text
     * through its String constructor or, lacking one (a lookup), as a new instance given the text
     * as its code.
     */
    public static void autoRegisterConvertersForClass() {
        // The caller's class is the one inspected, so this must be called from the bean class
        // itself.
        Class beanClass = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass();
        PropertyDescriptor[] properties = PropertyUtils.getPropertyDescriptors(beanClass);
        for (int i = 0; i < properties.length; i++) {
            Class type = properties[i].getPropertyType();
            // Read-only properties, primitives, String and types already registered get no
            // converter.
            if (properties[i].getWriteMethod() == null || type == null || type.isPrimitive()
                    || type == String.class || CONVERTERS.containsKey(type)) {
                continue;
            }
            try {
                // A String constructor wins over setCode, and the first class to register a type
                // fixes its converter for every bean.
                CONVERTERS.put(type, type.getConstructor(new Class[] {String.class}));
            } catch (NoSuchMethodException e) {
                try {
                    // A type with neither a String constructor nor setCode(String) stays
                    // unregistered.
                    CONVERTERS.put(type, type.getMethod("setCode", new Class[] {String.class}));
                } catch (NoSuchMethodException noCode) {
                    // not convertible from text
                }
            }
        }
    }

    /**
     * Sets the bean property from its text, converted to the property's type; blank text sets null.
     */
    public static void setConvertedField(Object bean, String propertyName, String rawValue) throws Exception {
        Object value = null;
        // Blank or null text skips conversion and sets the property to null.
        if (StringUtils.isNotBlank(rawValue)) {
            Class type = PropertyUtils.getPropertyType(bean, propertyName);
            Object converter = CONVERTERS.get(type);
            if (converter instanceof Constructor) {
                // Converted text is trimmed: " 12 " for an Integer property gives new
                // Integer("12").
                value = ((Constructor) converter).newInstance(new Object[] {rawValue.trim()});
            } else if (converter instanceof Method) {
                // The no-argument constructor may be non-public; setAccessible opens it.
                Constructor constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                value = constructor.newInstance();
                ((Method) converter).invoke(value, new Object[] {rawValue.trim()});
            } else if (type.isAssignableFrom(String.class)) {
                value = rawValue;
            } else {
                throw new IllegalStateException("No converter is registered for " + type + " of " + propertyName);
            }
        }
        PropertyUtils.setProperty(bean, propertyName, value);
    }

    /**
     * @return the values of the field, split at the delimiter; an empty value is null
     */
    public static List parseMultipleValues(String fieldValue, String delimiter) {
        // A null field gives an empty list, never null.
        List values = new ArrayList();
        if (fieldValue != null) {
            // Empty and blank values become null entries, so "a,,b" at "," gives a, null and b and
            // positions hold.
            String[] parts = StringUtils.splitByWholeSeparatorPreserveAllTokens(fieldValue, delimiter);
            for (int i = 0; i < parts.length; i++) {
                values.add(StringUtils.trimToNull(parts[i]));
            }
        }
        return values;
    }

    /**
     * @return the values joined by the delimiter, a null value as empty text
     */
    public static String formatMultipleValues(List values, String delimiter) {
        StringBuffer field = new StringBuffer();
        for (Iterator i = values.iterator(); i.hasNext();) {
            Object value = i.next();
            // A null value is written as empty text, so [a, null, b] at "," gives "a,,b", which
            // parseMultipleValues reads back with a null in the middle.
            field.append(value == null ? "" : value.toString());
            if (i.hasNext()) {
                field.append(delimiter);
            }
        }
        return field.toString();
    }
}
