package gov.va.med.esr.ui.person.action;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.PersonSearchQueryInfo;
import gov.va.med.esr.ui.common.action.AbstractAction;
import gov.va.med.esr.ui.common.action.PersonAbstractAction;
import gov.va.med.fw.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * Finds persons by their traits (name, SSN, date of birth) through the person service and selects
 * one: the selected person, kept in the session, is the person the person screens work on.
 */
public class PersonSearchAction extends AbstractAction
{
    /** The most persons a search lists. */
    private static final int MAX_RESULTS = 100;

    public ActionForward display(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        return mapping.findForward("search");
    }

    /**
     * Lists the persons found (request attribute "persons"); every trait given must agree.
     */
    public ActionForward search(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        DynaActionForm searchForm = (DynaActionForm)form;
        PersonSearchQueryInfo query = new PersonSearchQueryInfo();
        query.setFamilyName(StringUtils.trimToNull(searchForm.getString("familyName")));
        query.setGivenName(StringUtils.trimToNull(searchForm.getString("givenName")));
        query.setUnformattedSsn(StringUtils.trimToNull(searchForm.getString("ssn")));
        query.setDateOfBirth(StringUtils.trimToNull(searchForm.getString("dateOfBirth")));

        List persons = getPersonService().search(query, true, false, MAX_RESULTS);
        if (persons.isEmpty())
        {
            addActionMessage(request, "message.personSearch.noneFound");
        }
        request.setAttribute("persons", persons);
        return mapping.findForward("search");
    }

    /**
     * Makes the person of the parameter personId the selected person and shows its overview.
     */
    public ActionForward select(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        String personId = StringUtils.trimToNull(request.getParameter("personId"));
        Person person = personId == null ? null
            : getPersonService().getPerson(CommonEntityKeyFactory.createPersonIdEntityKey(personId));
        if (person == null)
        {
            addActionMessage(request, "message.personSearch.noneFound");
            return mapping.findForward("search");
        }
        request.getSession().setAttribute(PersonAbstractAction.SELECTED_PERSON, person);
        return mapping.findForward("personOverview");
    }

    protected Map getKeyMethodMap()
    {
        Map map = new HashMap();
        map.put("button.search", "search");
        return map;
    }

    public void afterPropertiesSet() throws Exception
    {
    }
}
