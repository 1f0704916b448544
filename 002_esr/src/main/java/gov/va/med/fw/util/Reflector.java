package gov.va.med.fw.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.lang.ClassUtils;

/**
 * Finds and calls public methods by name and argument types.
 */
public class Reflector
{
    private Reflector()
    {
    }

    /**
     * @return the classes of the arguments; a null argument gives a null class
     */
    public static Class[] typesOf(Object[] args)
    {
        // A null array gives no types, which matches a method with no arguments.
        Class[] types = new Class[args == null ? 0 : args.length];
        for (int i = 0; i < types.length; i++)
        {
            types[i] = args[i] == null ? null : args[i].getClass();
        }
        return types;
    }

    /**
     * Finds a public method of the class, or a method the class itself declares, with that name
     * whose parameters accept arguments of the given types (a null type fits any parameter that is
     * not primitive). The closest match wins.
     * @throws NoSuchMethodException if there is none
     */
    public static Method findMethod(Class type, String name, Class[] argTypes) throws NoSuchMethodException
    {
        Class[] types = argTypes == null ? new Class[0] : argTypes;
        Method found = null;
        // These are the public methods, inherited ones included, plus the class's own non-public
        // ones. A public declared method appears twice, which changes nothing.
        Method[] methods = (Method[])org.apache.commons.lang.ArrayUtils.addAll(type.getMethods(), type.getDeclaredMethods());
        for (int i = 0; i < methods.length; i++)
        {
            Class[] params = methods[i].getParameterTypes();
            if (methods[i].getName().equals(name) && params.length == types.length && accepts(params, types)
                && (found == null || accepts(found.getParameterTypes(), params)))
            {
                found = methods[i];
            }
        }
        if (found == null)
        {
            throw new NoSuchMethodException(type.getName() + "." + name);
        }
        return found;
    }

    /**
     * Calls the named method on the target with the arguments.
     * @throws InvocationTargetException wrapping what the method threw
     * @throws ReflectionException if the method may not be called
     */
    public static Object invoke(Object target, String name, Object[] args)
        throws NoSuchMethodException, InvocationTargetException, ReflectionException
    {
        Method method = findMethod(target.getClass(), name, typesOf(args));
        try
        {
            return method.invoke(target, args);
        }
        catch (IllegalAccessException e)
        {
            // A non-public declared method is found but not made accessible, so a call to it ends
            // here.
            throw new ReflectionException("Method " + method + " may not be called", e);
        }
    }

    private static boolean accepts(Class[] params, Class[] types)
    {
        for (int i = 0; i < params.length; i++)
        {
            // A null argument fits any reference parameter. Autoboxing is allowed, so an Integer
            // fits an int.
            if (types[i] == null ? params[i].isPrimitive() : !ClassUtils.isAssignable(types[i], params[i], true))
            {
                return false;
            }
        }
        return true;
    }
}
