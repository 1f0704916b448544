package gov.va.med.term.access.maint.xml.factory.castor;

import gov.va.med.term.access.maint.xml.ClasspathResolver;
import gov.va.med.term.access.maint.xml.Mapping;
import gov.va.med.term.access.maint.xml.Unmarshaller;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * A Castor-based implementation of the Unmarshaller interface.
 */
public class CastorUnmarshaller implements Unmarshaller
{
    /**
     * Creates an unmarshaller that uses the given mapping.
     *
     * @param mapping the mapping to use in unmarshalling
     */
	public CastorUnmarshaller(Mapping mapping)
	{
		this(mapping, null);
	}

	/**
	 * Creates an unmarshaller that uses the given mapping and root class.
	 *
	 * @param mapping the mapping to use in unmarshalling
	 * @param rootClass the class passed to the Castor unmarshaller, may be null
	 */
	public CastorUnmarshaller(Mapping mapping, Class rootClass)
	{
		unmarshaller = new org.exolab.castor.xml.Unmarshaller(rootClass);
		// The resolver is set before any unmarshal call, so entity lookups go through the
		// classpath resolver.
		unmarshaller.setEntityResolver(resolver);

		try
		{
			// Mappings come from MappingCache rather than being loaded again for each
			// unmarshaller.
			MappingCache.Entry entry = MappingCache.get(mapping);
			unmarshaller.setMapping(entry.mapping);
		}
		catch (org.exolab.castor.mapping.MappingException x)
		{
			// A mapping failure is rethrown unchecked, so construction either succeeds with a
			// mapping or throws.
			throw new RuntimeException("Problem with Castor mapping.", x);
		}
	}
	
    /**
     * Unmarshall.
     * 
     * @param source the source
     * @return the object representation of the source.
     */
	public Object unmarshal(InputSource source)
	{
		try
		{
			return unmarshaller.unmarshal(source);
		}
		catch (org.exolab.castor.xml.ValidationException x)
		{
			// Validation failures keep the Castor exception as the cause, unlike marshal failures
			// below.
			throw new RuntimeException("Validation problem with XML document from input source.", x);
		}
		catch (org.exolab.castor.xml.MarshalException x)
		{
			// The innermost cause is attached, so the original parser or IO error shows in the
			// stack trace.
			throw new RuntimeException("Problem unmarshalling XML document from input source.", rootCause(x));
		}
	}
	
    /**
     * Unmarshall.
     * 
     * @param node the source
     * @return the object representation of the source.
     */
	public Object unmarshal(org.w3c.dom.Node node)
	{
		try
		{
			return unmarshaller.unmarshal(node);
		}
		catch (org.exolab.castor.xml.ValidationException x)
		{
			throw new RuntimeException("Validation problem with XML document from DOM node.", x);
		}
		catch (org.exolab.castor.xml.MarshalException x)
		{
			throw new RuntimeException("Problem unmarshalling XML document from DOM node.", rootCause(x));
		}
	}
	
    /**
     * Unmarshall.
     * 
     * @param reader the source
     * @return the object representation of the source.
     */
	public Object unmarshal(java.io.Reader reader)
	{
		try
		{
			return unmarshaller.unmarshal(reader);
		}
		catch (org.exolab.castor.xml.ValidationException x)
		{
			throw new RuntimeException("Validation problem with XML document from reader.", x);
		}
		catch (org.exolab.castor.xml.MarshalException x)
		{
			throw new RuntimeException("Problem unmarshalling XML document from reader.", rootCause(x));
		}
	}
	
	/*
	 * Follows getCause() and a public getException() down to the innermost throwable.
	 */
	private static Throwable rootCause(Throwable x)
	{
		// getCause() is tried first; recursion stops at a throwable with no cause and no non-null
		// getException() result.
		if (x.getCause() != null) return rootCause(x.getCause());
		Class c = x.getClass();
		try
		{
			// Exceptions that carry the wrapped error only in getException() are unwrapped by
			// reflection; a missing or failing method is ignored.
			java.lang.reflect.Method getException = c.getMethod("getException", null);
			if (getException != null && java.lang.reflect.Modifier.isPublic(getException.getModifiers()))
			{
				Throwable rootCause = (Throwable) getException.invoke(x, null);
				if (rootCause != null) return rootCause(rootCause);
			}
		}
		catch (Exception y)
		{
		}

		return x;
	}

    /**
     * One resolver is shared by all instances, as it is static and final.
     */
    private final static EntityResolver resolver = new ClasspathResolver("vha.med.va.gov"); 
	private org.exolab.castor.xml.Unmarshaller unmarshaller;
}
