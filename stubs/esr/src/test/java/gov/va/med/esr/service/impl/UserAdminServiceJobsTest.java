package gov.va.med.esr.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import gov.va.med.esr.EsrProgram;
import gov.va.med.esr.common.model.lookup.EnrollmentStatus;
import gov.va.med.esr.common.model.security.ESRRolePrincipalImpl;
import gov.va.med.esr.common.model.security.ESRUserPrincipalImpl;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.UnknownLookupCodeException;
import gov.va.med.esr.service.UserAdminService;
import gov.va.med.fw.security.InvalidPasswordException;
import gov.va.med.fw.service.ServiceOptimisticLockException;

import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * User administration through the program's userAdminService (the directory through the LDAP
 * stand-in) and the lookup service.
 */
class UserAdminServiceJobsTest
{
    private static final AtomicInteger SEQ = new AtomicInteger();
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final UserAdminService userAdmin = (UserAdminService) EsrProgram.bean("userAdminService");

    @BeforeEach
    void signOn()
    {
        EsrProgram.signOn();
    }

    @AfterEach
    void signOff()
    {
        EsrProgram.signOff();
    }

    /** The directory names the network account of a new user. */
    @Test
    void directoryLookupOfANetworkId() throws Exception
    {
        ESRUserPrincipalImpl user = userAdmin.getLDAPUserInfo("VHAISWSMITHJ");

        assertEquals("VHAISWSMITHJ", user.getName());
        assertEquals("John", user.getGivenName());
        assertEquals("Smith", user.getFamilyName());
        assertEquals("Smith, John A", user.getFullName());
    }

    /**
     * A user created with a role changes its password: the current password is refused as reused,
     * a new one is stored.
     */
    @Test
    void createUserWithRoleAndChangeItsPassword() throws Exception
    {
        String name = "JOBUSER" + SEQ.incrementAndGet() + System.nanoTime() % 100000;
        ESRUserPrincipalImpl user = new ESRUserPrincipalImpl(name);
        user.setPassword(userAdmin.encryptPassword("First#Pass1"));
        user.setPasswordChangeDate(new Date(System.currentTimeMillis() - 30 * DAY));
        user.addUserRole(role("Enrollment user"));
        userAdmin.addUserAccount(user);

        ESRUserPrincipalImpl stored = userAdmin.getUserByName(name);
        assertNotNull(stored);
        assertEquals("Enrollment user", ((ESRRolePrincipalImpl) stored.getUserRoles().iterator().next()).getName());
        assertThrows(InvalidPasswordException.class, () -> userAdmin.validatePasswordReuse(stored, "First#Pass1"));

        userAdmin.validatePasswordReuse(stored, "Second#Pass2");
        stored.setPassword(userAdmin.encryptPassword("Second#Pass2"));
        stored.setPasswordChangeDate(null);
        userAdmin.updateUserAccount(stored);

        ESRUserPrincipalImpl changed = userAdmin.getUserByName(name);
        assertEquals(userAdmin.encryptPassword("Second#Pass2"), changed.getPassword());
        assertNotEquals(user.getPasswordChangeDate(), changed.getPasswordChangeDate());
    }

    /** A copy of an account edited before someone else's change is refused. */
    @Test
    void updateWithAStaleCopyIsRefused() throws Exception
    {
        String name = "JOBSTALE" + SEQ.incrementAndGet() + System.nanoTime() % 100000;
        ESRUserPrincipalImpl user = new ESRUserPrincipalImpl(name);
        user.setPassword(userAdmin.encryptPassword("Stale#Pass1"));
        userAdmin.addUserAccount(user);
        ESRUserPrincipalImpl first = userAdmin.getUserByName(name);
        ESRUserPrincipalImpl second = userAdmin.getUserByName(name);
        first.setGivenName("FIRST");
        userAdmin.updateUserAccount(first);

        second.setGivenName("SECOND");
        assertThrows(ServiceOptimisticLockException.class, () -> userAdmin.updateUserAccount(second));
        assertEquals("FIRST", userAdmin.getUserByName(name).getGivenName());
    }

    /** The lookup service reads a seeded lookup by its code and refuses a code no row has. */
    @Test
    void lookupByCodeAndUnknownCode() throws Exception
    {
        LookupService lookups = (LookupService) EsrProgram.bean("lookupService");

        EnrollmentStatus verified = (EnrollmentStatus) lookups.getByCode(EnrollmentStatus.class, EnrollmentStatus.CODE_VERIFIED);
        assertEquals("Verified", verified.getName());
        assertThrows(UnknownLookupCodeException.class, () -> lookups.getByCode(EnrollmentStatus.class, "NO-SUCH-CODE"));
    }

    private ESRRolePrincipalImpl role(String roleName) throws Exception
    {
        for (Iterator i = userAdmin.getAllRoles().iterator(); i.hasNext();)
        {
            ESRRolePrincipalImpl role = (ESRRolePrincipalImpl) i.next();
            if (roleName.equals(role.getName()))
            {
                return role;
            }
        }
        throw new IllegalStateException("No role " + roleName + " is seeded");
    }
}
