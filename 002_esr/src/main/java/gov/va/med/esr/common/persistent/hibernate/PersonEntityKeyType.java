package gov.va.med.esr.common.persistent.hibernate;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.fw.model.EntityKey;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.type.BigDecimalType;
import org.hibernate.usertype.UserType;

/**
 * Hibernate type storing a person entity key (a field of type PersonEntityKey, e.g.
 * IVMMigration.personEntityKey) as the person's internal id in one numeric column; it is read back
 * as a person id key of that value. Only keys holding the numeric person id can be stored: a VPID
 * key has no person id and is refused.
 */
public class PersonEntityKeyType implements UserType
{
    public int[] sqlTypes()
    {
        return new int[] { BigDecimalType.INSTANCE.sqlType() };
    }

    public Class returnedClass()
    {
        return PersonEntityKey.class;
    }

    public boolean equals(Object x, Object y) throws HibernateException
    {
        // Keys compare by their own equals. Two nulls are equal.
        return (x == y) || (x != null && y != null && x.equals(y));
    }

    public int hashCode(Object x) throws HibernateException
    {
        return x == null ? 0 : x.hashCode();
    }

    public Object nullSafeGet(ResultSet rs, String[] names, SharedSessionContractImplementor session, Object owner)
            throws HibernateException, SQLException
    {
        BigDecimal personId = (BigDecimal)BigDecimalType.INSTANCE.nullSafeGet(rs, names[0], session);
        // A null column reads back as a null key. Any stored number comes back as a person id key.
        return personId == null ? null : CommonEntityKeyFactory.createPersonIdEntityKey(personId);
    }

    public void nullSafeSet(PreparedStatement st, Object value, int index, SharedSessionContractImplementor session)
            throws HibernateException, SQLException
    {
        BigDecimalType.INSTANCE.nullSafeSet(st, toPersonId(value), index, session);
    }

    /**
     * The numeric person id a key holds; null for a null key or a key without a value.
     */
    private static BigDecimal toPersonId(Object value) throws HibernateException
    {
        if (value == null)
        {
            return null;
        }
        // The value must be an EntityKey, or the cast fails.
        Serializable keyValue = ((EntityKey)value).getKeyValue();
        // A key without a value is written as SQL null.
        if (keyValue == null || keyValue instanceof BigDecimal)
        {
            return (BigDecimal)keyValue;
        }
        if (keyValue instanceof Number)
        {
            // Going through toString keeps the exact digits. For example, Long 42 becomes 42 with
            // no floating point step.
            return new BigDecimal(keyValue.toString());
        }
        try
        {
            // Strings are trimmed, so " 123 " stores 123. Anything non-numeric, such as a VPID, is
            // refused below.
            return new BigDecimal(keyValue.toString().trim());
        }
        catch (NumberFormatException e)
        {
            throw new HibernateException("Person key without a numeric person id can not be stored: " + value, e);
        }
    }

    public Object deepCopy(Object value) throws HibernateException
    {
        // Keys are treated as immutable (isMutable is false), so the same instance serves as the
        // snapshot for dirty checking.
        return value;
    }

    public boolean isMutable()
    {
        return false;
    }

    public Serializable disassemble(Object value) throws HibernateException
    {
        // The cast requires the key to be Serializable for caching.
        return (Serializable)value;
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
