/*
 * Round-trips values through ImpreciseDateType, CombinedImpreciseDateType and TriStateType.
 * roundTrip writes each value into a temporary table with the type's nullSafeSet and reads the
 * rows back in insert order with its nullSafeGet. A null value is read back as the string "null",
 * because List.of, used for the expected lists, rejects null elements.
 */
package gov.va.med.esr.common.persistent.hibernate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import gov.va.med.esr.common.infra.ImpreciseDate;
import gov.va.med.esr.common.infra.TriState;
import gov.va.med.esr.common.persistent.EsrTestContext;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.usertype.UserType;
import org.junit.jupiter.api.Test;

/** The three custom column types write a value and read the same value back from the database. */
class CustomTypesTest
{
    @Test
    void valuesRoundTripThroughTheirColumns() throws Exception
    {
        // Calendar months count from 0, so month 4 is May; this value comes from a full date, the
        // next one from the string 200105.
        ImpreciseDate precise = new ImpreciseDate(new GregorianCalendar(2001, 4, 17).getTime());
        ImpreciseDate yearMonth = new ImpreciseDate("200105");
        // ImpreciseDateType spans two columns, a timestamp T and a string S, while the combined
        // type uses only the string column S.
        assertEquals(List.of(precise, yearMonth, "null"),
                roundTrip(new ImpreciseDateType(), "T TIMESTAMP, S VARCHAR(20)", precise, yearMonth, null));
        assertEquals(List.of(precise, yearMonth, "null"),
                roundTrip(new CombinedImpreciseDateType(), "S VARCHAR(20)", precise, yearMonth, null));
        assertEquals(List.of(TriState.TRUE, TriState.FALSE, TriState.UNKNOWN, "null"),
                roundTrip(new TriStateType(), "S VARCHAR(1)", TriState.TRUE, TriState.FALSE, TriState.UNKNOWN, null));
        assertEquals("200105", CombinedImpreciseDateType.toDatabaseValue(yearMonth));
        assertNull(CombinedImpreciseDateType.fromDatabaseValue(null));
    }

    private List<Object> roundTrip(UserType type, String columns, Object... values) throws Exception
    {
        SessionFactory factory = (SessionFactory) EsrTestContext.get().getBean("sessionFactory");
        List<Object> read = new ArrayList<>();
        try (Session session = factory.openSession())
        {
            SharedSessionContractImplementor impl = session.unwrap(SharedSessionContractImplementor.class);
            session.doWork(c -> {
                try (Statement st = c.createStatement())
                {
                    // Column N holds the value's index so the rows can be read back in the order
                    // they were written.
                    st.execute("CREATE LOCAL TEMPORARY TABLE TYPE_CHECK (N INT, " + columns + ")");
                    for (int i = 0; i < values.length; i++)
                    {
                        // One parameter for N plus one per type column: three marks for the
                        // two-column date type, two otherwise; nullSafeSet starts writing at
                        // parameter 2.
                        String marks = columns.contains(",") ? "?, ?, ?" : "?, ?";
                        try (PreparedStatement ps = c.prepareStatement("INSERT INTO TYPE_CHECK VALUES (" + marks + ")"))
                        {
                            ps.setInt(1, i);
                            type.nullSafeSet(ps, values[i], 2, impl);
                            ps.executeUpdate();
                        }
                    }
                    // The names must match the columns nullSafeSet filled, since nullSafeGet reads
                    // the result set by these names.
                    String[] names = columns.contains(",") ? new String[] { "T", "S" } : new String[] { "S" };
                    try (ResultSet rs = st.executeQuery("SELECT * FROM TYPE_CHECK ORDER BY N"))
                    {
                        while (rs.next())
                        {
                            Object v = type.nullSafeGet(rs, names, impl, null);
                            read.add(v == null ? "null" : v);
                        }
                    }
                    // The table is dropped so the next roundTrip call, made three times in this
                    // test, can create it again.
                    st.execute("DROP TABLE TYPE_CHECK");
                }
            });
        }
        return read;
    }
}
