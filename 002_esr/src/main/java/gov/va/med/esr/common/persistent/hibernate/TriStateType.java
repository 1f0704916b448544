/*
 * Hibernate user type that converts between TriState constants and a one-character code column.
 * nullSafeGet and nullSafeSet are mirror-image lookups over the same three keys. Anything outside
 * the three known values becomes null in either direction. TriState is treated as immutable, so
 * the copy, cache and merge methods pass the same instance through.
 */
package gov.va.med.esr.common.persistent.hibernate;

import gov.va.med.esr.common.infra.TriState;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.type.StringType;
import org.hibernate.usertype.UserType;

/**
 * Hibernate type mapping TriState values to a single Y/N/U string field
 *
 */
public class TriStateType implements UserType
{
    private final StringType stringType = new StringType();

    /**
     * Reads and writes both compare against these three codes, so changing one breaks the round
     * trip for rows already stored.
     */
    private static final String KEY_TRUE = "Y";
    private static final String KEY_FALSE = "N";
    private static final String KEY_UNKNOWN = "U";

    public int[] sqlTypes()
    {
        return new int[]{ stringType.sqlType() };
    }

    public Class returnedClass()
    {
        return TriState.class;
    }

    public boolean equals(Object x, Object y) throws HibernateException 
    {
        return (x == y) || (x != null && x.equals(y));
    }

    public Object nullSafeGet(ResultSet resultSet, String[] names, SharedSessionContractImplementor sessionImpl, Object owner) throws HibernateException, SQLException
    {
        final String string = (String) stringType.nullSafeGet( resultSet, names[0], sessionImpl );

    	TriState val = null;
    	// Comparing against the constant first keeps a null column from throwing; an unrecognised
    	// code such as "X" or lowercase "y" is read as null.
    	if (KEY_TRUE.equals(string)) {
    		val = TriState.TRUE;
    	} 
    	else if (KEY_FALSE.equals(string)) {
    		val = TriState.FALSE;
    	}
    	else if (KEY_UNKNOWN.equals(string)) {
    		val = TriState.UNKNOWN;
    	}
        return val;
    }

    public void nullSafeSet(PreparedStatement statement, Object value, int index, SharedSessionContractImplementor sessionImpl) throws HibernateException, SQLException
    {
    	String string = null;
    	if (TriState.TRUE.equals(value)) {
    		string = KEY_TRUE;
    	}
    	else if (TriState.FALSE.equals(value)) {
    		string = KEY_FALSE;
    	}
    	else if (TriState.UNKNOWN.equals(value)) {
    		string = KEY_UNKNOWN;
    	}
    	else {
    		// A null value or any object other than the three TriState constants is written as SQL
    		// NULL.
    		string = null;
    	}
    	stringType.nullSafeSet( statement, string, index, sessionImpl );
    }

    public Object deepCopy(Object value) throws HibernateException
    {
        // Returning the same instance is correct only while TriState values are never modified.
        return value;
    }

    public boolean isMutable()
    {
        return false;
    }

    public int hashCode(Object x) throws HibernateException
    {
        return x != null ? x.hashCode() : 0;
    }

    public Serializable disassemble(Object value) throws HibernateException
    {
        return (Serializable) value;
    }

    public Object assemble(Serializable cached, Object owner) throws HibernateException
    {
        return cached;
    }

    public Object replace(Object original, Object target, Object owner) throws HibernateException
    {
        return original;
    }
}
