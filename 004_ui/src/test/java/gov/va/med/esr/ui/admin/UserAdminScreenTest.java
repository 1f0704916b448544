/*
 * Tests user account administration through /userAdmin.do and, for the role list, through the
 * userProfileConversionService bean. The first test relies on the session keeping the searched
 * account between requests. The Search decides whether the page offers Add or Update, and the Add
 * or Update that follows applies to that account. The role test sets the thread's security context
 * to one user and then another, and resets it to null at the end.
 */
package gov.va.med.esr.ui.admin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.va.med.esr.common.model.security.ESRRolePrincipalImpl;
import gov.va.med.esr.common.model.security.ESRUserPrincipalImpl;
import gov.va.med.esr.service.UserAdminService;
import gov.va.med.esr.ui.EsrWeb;
import gov.va.med.esr.ui.admin.action.UserForm;
import gov.va.med.fw.conversion.ConversionService;
import gov.va.med.fw.security.SecurityContext;
import gov.va.med.fw.security.SecurityContextHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * User accounts. An account the directory knows is added, then found and changed; a
 * network id the directory does not know is refused; the roles offered are those the signed-in
 * user may give.
 */
class UserAdminScreenTest
{
    @Test
    void addedUserCanBeFound()
    {
        EsrWeb.Browser admin = EsrWeb.signIn("admin", "admin");
        String page = admin.post("/userAdmin.do", "method", "Search", "name", "VHAISWJONESM");
        // A network id the directory knows but that has no account yet shows its directory name
        // and an Add button.
        assertTrue(page.contains("value=\"Add\"") && page.contains("Jones, Mary"), page);
        // roleInd[1] ticks the second offered role for the new account.
        page = admin.post("/userAdmin.do", "method", "Add", "functionalGroup", "EE", "roleInd[1]", "true");
        assertTrue(page.contains("The user account was added."), page);

        // After Cancel, a new Search finds the account that now exists, so Update is offered and
        // the given role shows as assignedRoleInd[0].
        page = admin.post("/userAdmin.do", "method", "Cancel");
        page = admin.post("/userAdmin.do", "method", "Search", "name", "VHAISWJONESM");
        assertTrue(page.contains("value=\"Update\"") && page.contains("class=\"name\">VHAISWJONESM<"), page);
        assertTrue(page.contains("class=\"assigned\"><input type=\"checkbox\" name=\"assignedRoleInd[0]\""), page);

        // Keeping assignedRoleInd[0] ticked keeps the role; the search after it checks that the
        // new functional group was stored.
        page = admin.post("/userAdmin.do", "method", "Update", "functionalGroup", "DQ", "assignedRoleInd[0]", "true");
        assertTrue(page.contains("The user account was updated."), page);
        page = admin.post("/userAdmin.do", "method", "Search", "name", "VHAISWJONESM");
        assertTrue(page.contains("name=\"functionalGroup\" size=\"4\" value=\"DQ\"") && page.contains("name=\"assignedRoleInd[0]\""), page);
    }

    @Test
    void unknownNetworkIdIsRefused()
    {
        String page = EsrWeb.signIn("admin", "admin").post("/userAdmin.do", "method", "Search", "name", "NOSUCHID");
        assertTrue(page.contains("No network account has this user id."), page);
    }

    @Test
    void roleListIsFilteredByTheSignedInUsersPermissions() throws Exception
    {
        UserAdminService users = (UserAdminService)EsrWeb.bean("userAdminService");
        ConversionService conversion = (ConversionService)EsrWeb.bean("userProfileConversionService");
        // The account is read from the directory, so it need not have been added as a user.
        ESRUserPrincipalImpl account = users.getLDAPUserInfo("VHAISWSMITHJ");
        try
        {
            // The roles offered depend on the user held in the security context, so the same
            // account is converted once as admin and once as user.
            SecurityContextHelper.setSecurityContext(new SecurityContext(users.getUserByName("admin")));
            UserForm form = new UserForm();
            conversion.convert(account, form);
            assertTrue(roleNames(form).contains("Administrator") && roleNames(form).contains("Enrollment user"), roleNames(form).toString());

            SecurityContextHelper.setSecurityContext(new SecurityContext(users.getUserByName("user")));
            form = new UserForm();
            conversion.convert(account, form);
            assertFalse(roleNames(form).contains("Administrator"), roleNames(form).toString());
            assertTrue(roleNames(form).contains("Enrollment user"), roleNames(form).toString());
        }
        finally
        {
            // Done in finally so that a failed assertion does not leave a security context on the
            // test thread.
            SecurityContextHelper.setSecurityContext(null);
        }
    }

    private static List roleNames(UserForm form)
    {
        List names = new ArrayList();
        for (Iterator i = form.getAvailableRoles().iterator(); i.hasNext();)
        {
            names.add(((ESRRolePrincipalImpl)i.next()).getName());
        }
        return names;
    }
}
