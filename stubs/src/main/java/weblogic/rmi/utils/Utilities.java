/*
 * Stand-in for the WebLogic application server's EJB and RMI internals that the generated EJB stubs,
 * skeletons and home/object classes of 002_esr use (see README). Not a rebuilt server: only the called
 * members, enough to deploy a stateless session bean in this JVM and hand calls on to it.
 */
package weblogic.rmi.utils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

/** RMI helpers. */
public final class Utilities
{
    private Utilities()
    {
    }

    /**
     * The methods of the remote interfaces, one per signature, in the order the generated stubs and
     * skeletons number them: by name, then by parameter types.
     */
    public static Method[] getRemoteRMIMethods(Class<?>[] interfaces)
    {
        Map<String, Method> bySignature = new LinkedHashMap<String, Method>();
        for (Class<?> c : interfaces)
        {
            for (Method m : c.getMethods())
            {
                bySignature.putIfAbsent(m.getName() + Arrays.toString(m.getParameterTypes()), m);
            }
        }
        Method[] methods = bySignature.values().toArray(new Method[0]);
        Arrays.sort(methods, Comparator.comparing(Method::getName)
            .thenComparing(m -> Arrays.toString(Arrays.stream(m.getParameterTypes()).map(Class::getName).toArray())));
        return methods;
    }
}
