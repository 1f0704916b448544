/*
 * Hibernate user type that spreads an ImpreciseDate across two columns, a timestamp for precise
 * dates and a string for imprecise ones, so a write fills at most one of them. nullSafeGet prefers
 * the timestamp and falls back to parsing the string. nullSafeSet picks the column by isPrecise
 * and sets the other to null. Values are treated as immutable, so the copy, cache and merge
 * methods return the same object.
 */
package gov.va.med.esr.common.persistent.hibernate;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.infra.ImpreciseDateStringFormat;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.hibernate.HibernateException;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.type.StringType;
import org.hibernate.type.TimestampType;
import org.hibernate.usertype.UserType;

public class ImpreciseDateType implements UserType
{
    private final TimestampType timestampType = new TimestampType();
    private final StringType stringType = new StringType();

    public int[] sqlTypes()
    {
        // Column order matters: names[0] and index refer to the timestamp, while names[1] and
        // index + 1 refer to the string.
        return new int[]{ timestampType.sqlType(), stringType.sqlType()};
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
        final Timestamp date = (Timestamp) timestampType.nullSafeGet( resultSet, names[0], sessionImpl );
        final String string = (String) stringType.nullSafeGet( resultSet, names[1], sessionImpl );
        Object val = null;
        // If both columns hold values, the timestamp wins and the string is ignored; if both are
        // null, the result is null.
        if (date != null)
        {
            val = new ImpreciseDate(date);
        }
        else if (string != null)
        {
            // The string is parsed by ImpreciseDateStringFormat into a Calendar, and the
            // ImpreciseDate is built from that Calendar.
            val = new ImpreciseDate(new ImpreciseDateStringFormat(string).getCalendar());
        }
        return val;
    }

    public void nullSafeSet(PreparedStatement statement, Object value, int index, SharedSessionContractImplementor sessionImpl) throws HibernateException, SQLException
    {
    	if (value != null) {
    		ImpreciseDate impreciseDate = (ImpreciseDate)value;
    		if (impreciseDate.isPrecise()) {
    			timestampType.nullSafeSet( statement, impreciseDate.getDate(), index, sessionImpl );
    			// The unused column is explicitly bound to null so that both parameters are always
    			// set and any old value in that column is cleared.
    			stringType.nullSafeSet(statement, null, index + 1, sessionImpl);
    		} else {
    			timestampType.nullSafeSet( statement, null, index, sessionImpl );
    			stringType.nullSafeSet(statement, impreciseDate.getString(), index + 1, sessionImpl);
    		}
    	} else {
			// A null value clears both columns.
			timestampType.nullSafeSet( statement, null, index, sessionImpl );
			stringType.nullSafeSet(statement, null, index + 1, sessionImpl);
    	}
    }

    public Object deepCopy(Object value) throws HibernateException
    {
        return value;
    }

    public boolean isMutable()
    {
        return false;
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

    public int hashCode(Object x) throws HibernateException
    {
        return x != null ? x.hashCode() : 0;
    }
}
