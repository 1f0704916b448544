package gov.va.med.fw.persistent.hibernate;

import org.hibernate.dialect.H2Dialect;
import org.hibernate.dialect.pagination.LimitHandler;
import org.hibernate.dialect.pagination.SQL2008StandardLimitHandler;

/**
 * The dialect of the program's H2 database, which runs in Oracle compatibility mode: H2 refuses
 * "limit ?" there, so paged and first-row queries use the standard "offset ? rows fetch next ?
 * rows only".
 */
public class H2OracleModeDialect extends H2Dialect
{
    /**
     * Replacing the handler is enough: setFirstResult and setMaxResults on queries of this dialect
     * are rendered through it.
     */
    public LimitHandler getLimitHandler()
    {
        return SQL2008StandardLimitHandler.INSTANCE;
    }
}
