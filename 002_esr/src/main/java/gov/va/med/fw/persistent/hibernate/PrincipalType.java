/*
 * Maps a principal to a single string column. Writing stores the principal's name, or the string
 * form of any other value. Reading turns that name back into a UserPrincipalImpl. Equality and
 * hashing go by name alone, and values are treated as immutable, so copying, caching and merging
 * all pass the same object through.
 */
package gov.va.med.fw.persistent.hibernate;

import gov.va.med.fw.model.UserPrincipalImpl;
import gov.va.med.fw.security.Principal;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.type.StringType;
import org.hibernate.usertype.UserType;

/**
 * Hibernate type storing the principal who created or changed a record (the entities' createdBy
 * and modifiedBy) as its name; it is read back as a user principal of that name.
 */
public class PrincipalType implements UserType
{
    public int[] sqlTypes()
    {
        return new int[] { StringType.INSTANCE.sqlType() };
    }

    public Class returnedClass()
    {
        return Principal.class;
    }

    public boolean equals(Object x, Object y) throws HibernateException
    {
        // Two distinct principals are equal only when the first has a non-null name equal to the
        // second's name, so two nameless principals differ unless they are the same object.
        return (x == y) || (x != null && y != null && ((Principal)x).getName() != null
                && ((Principal)x).getName().equals(((Principal)y).getName()));
    }

    public int hashCode(Object x) throws HibernateException
    {
        // Null and nameless principals both hash to 0, which keeps this consistent with equals.
        return (x == null || ((Principal)x).getName() == null) ? 0 : ((Principal)x).getName().hashCode();
    }

    public Object nullSafeGet(ResultSet rs, String[] names, SharedSessionContractImplementor session, Object owner)
            throws HibernateException, SQLException
    {
        String name = (String)StringType.INSTANCE.nullSafeGet(rs, names[0], session);
        // A NULL column reads back as a null principal, never as a principal with a null name.
        return name == null ? null : new UserPrincipalImpl(name);
    }

    public void nullSafeSet(PreparedStatement st, Object value, int index, SharedSessionContractImplementor session)
            throws HibernateException, SQLException
    {
        // a bulk statement's parameter may give the name itself (the audit name of a batch process)
        String name = value == null ? null : (value instanceof Principal) ? ((Principal)value).getName() : value.toString();
        StringType.INSTANCE.nullSafeSet(st, name, index, session);
    }

    /**
     * Hibernate may keep this same object as its snapshot because isMutable declares principals
     * unchangeable.
     */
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
