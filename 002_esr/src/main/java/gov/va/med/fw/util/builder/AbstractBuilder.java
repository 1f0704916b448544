package gov.va.med.fw.util.builder;

import gov.va.med.fw.service.AbstractComponent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Base of the builders. Subclasses declare typed build methods, such as build(AddressMetaData);
 * build(Object) hands the input to the public one-argument build method whose parameter type fits
 * the input most closely.
 */
public abstract class AbstractBuilder extends AbstractComponent implements Builder
{
    /**
     * @return the built object, or null for a null input
     * @throws BuilderException if no build method takes the input, or the one that does fails
     */
    public Object build(Object input) throws BuilderException
    {
        if (input == null)
        {
            return null;
        }
        Method method = null;
        // getMethods lists only public methods, inherited ones included, so a non-public build
        // method is never chosen.
        Method[] methods = getClass().getMethods();
        for (int i = 0; i < methods.length; i++)
        {
            Class[] params = methods[i].getParameterTypes();
            // Among build methods whose parameter accepts the input, a later candidate replaces
            // the current one only when its type is a subtype, so the most specific wins;
            // build(Object) is left out or it would pick itself.
            if (methods[i].getName().equals("build") && params.length == 1 && params[0] != Object.class
                && params[0].isInstance(input)
                && (method == null || method.getParameterTypes()[0].isAssignableFrom(params[0])))
            {
                method = methods[i];
            }
        }
        if (method == null)
        {
            throw new BuilderException(getClass().getName() + " has no build method for " + input.getClass().getName());
        }
        try
        {
            return method.invoke(this, new Object[] {input});
        }
        catch (InvocationTargetException e)
        {
            // Unwraps the reflection wrapper so callers get the build method's own
            // BuilderException or runtime exception; other checked exceptions are wrapped.
            if (e.getCause() instanceof BuilderException)
            {
                throw (BuilderException)e.getCause();
            }
            if (e.getCause() instanceof RuntimeException)
            {
                throw (RuntimeException)e.getCause();
            }
            throw new BuilderException("Failed to build from " + input.getClass().getName(), e.getCause());
        }
        catch (IllegalAccessException e)
        {
            throw new BuilderException("Build method " + method + " may not be called", e);
        }
    }
}
