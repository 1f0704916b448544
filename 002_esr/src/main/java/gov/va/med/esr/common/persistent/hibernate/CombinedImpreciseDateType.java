/*
 * Hibernate user type that stores an ImpreciseDate in one string column and rebuilds it on read.
 * Reads go from nullSafeGet to the static fromDatabaseValue, and writes go from nullSafeSet to
 * toDatabaseValue. The two static helpers can also be called directly to convert values outside
 * Hibernate. Values are treated as immutable, so the copy, cache and merge methods hand back the
 * same instance.
 */
package gov.va.med.esr.common.persistent.hibernate;

import gov.va.med.esr.common.infra.ImpreciseDate;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

import org.hibernate.HibernateException;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.type.StringType;
import org.hibernate.usertype.UserType;

/**
 * Special hibernate ImpreciseDate type used to combine possible
 * whole day value and precise Date values into a single field
 *
 */
public class CombinedImpreciseDateType implements UserType
{
    private final StringType stringType = new StringType();

	public static final String DATABASE_FORMAT = "yyyyMMdd"; 

    public int[] sqlTypes()
    {
        return new int[]{ stringType.sqlType() };
    }

    public Class returnedClass()
    {
        return ImpreciseDate.class;
    }

    public boolean equals(Object x, Object y) throws HibernateException 
    {
        return (x == y) || (x != null && x.equals(y));
    }

    public Object nullSafeGet(ResultSet resultSet, String[] names, SharedSessionContractImplementor sessionImpl, Object owner) throws HibernateException, SQLException
    {
        // Only the first column name is read, matching the single SQL type declared in sqlTypes.
        final String string = (String) stringType.nullSafeGet( resultSet, names[0], sessionImpl );
        try
        {
            return fromDatabaseValue(string);
        }
        catch (ParseException e)
        {
            // Parse failures are rethrown as HibernateException with the ParseException attached
            // as the cause.
            throw new HibernateException("Can not parse database String date into ImpreciseDate", e);
        }
    }

    public static ImpreciseDate fromDatabaseValue(String string) throws ParseException
    {
        ImpreciseDate val = null;

        // A null column stays null; otherwise the ImpreciseDate constructor parses the text and
        // may throw ParseException.
        if (string != null)
        {
        	val = new ImpreciseDate(string);
        }

        return val;
    }

    public void nullSafeSet(PreparedStatement statement, Object value, int index, SharedSessionContractImplementor sessionImpl) throws HibernateException, SQLException
    {
        stringType.nullSafeSet( statement, toDatabaseValue( (ImpreciseDate)value ), index, sessionImpl );
    }

    public static String toDatabaseValue(ImpreciseDate date)
    {
        // A null date writes SQL NULL; otherwise the date's standard format string is stored.
        return (date != null) ? date.toStandardFormat() : null;
    }

    public Object deepCopy(Object value) throws HibernateException
    {
        // Returning the same reference is consistent with isMutable returning false and holds only
        // while ImpreciseDate values are never modified in place.
        return value;
    }

    public boolean isMutable()
    {
        return false;
    }

    public Serializable disassemble(Object value) throws HibernateException
    {
        // The cast throws ClassCastException at runtime if the value is not Serializable.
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

    public int hashCode(Object x) throws HibernateException
    {
        return x != null ? x.hashCode() : 0;
    }
}
