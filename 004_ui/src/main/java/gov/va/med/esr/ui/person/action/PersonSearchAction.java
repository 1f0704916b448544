package gov.va.med.esr.ui.person.action;

import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.esr.service.PersonSearchQueryInfo;
import gov.va.med.esr.ui.common.action.AbstractAction;
import gov.va.med.esr.ui.common.action.PersonAbstractAction;
import gov.va.med.esr.ui.common.util.DateUtils;
import gov.va.med.esr.ui.conversion.UIConversionService;
import gov.va.med.esr.ui.demographic.action.DemographicIdentityTraitsForm;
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
 * one: the selected person, kept in the session, is the person the person screens work on. On the
 * identity traits form (mapping /personAdd) it adds a person, who becomes the selected person.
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
        if (query.getDateOfBirth() != null)
        {
            try
            {
                DateUtils.getImpreciseDate(query.getDateOfBirth());
            }
            catch (IllegalArgumentException e)
            {
                addActionMessage(request, "errors.date", query.getDateOfBirth());
                return mapping.findForward("search");
            }
        }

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

    /**
     * Shows the identity traits form of a person to add.
     */
    public ActionForward addAPerson(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        ((DemographicIdentityTraitsForm)form).setAddAPerson(true);
        return mapping.findForward("addAPerson");
    }

    /**
     * Adds the person of the identity traits form (legal name, SSN, gender and date of birth
     * required) to the identity service and here, and makes it the selected person.
     */
    public ActionForward add(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        DemographicIdentityTraitsForm traitsForm = (DemographicIdentityTraitsForm)form;
        traitsForm.setAddAPerson(true);
        requireField(request, traitsForm.getLastName(), "label.familyName", "lastName");
        requireField(request, traitsForm.getFirstName(), "label.givenName", "firstName");
        requireField(request, traitsForm.getSsn(), "label.ssn", "ssn");
        requireField(request, traitsForm.getGender(), "label.gender", "gender");
        if (requireField(request, traitsForm.getDateOfBirth(), "label.dateOfBirth", "dateOfBirth"))
        {
            try
            {
                DateUtils.getImpreciseDate(traitsForm.getDateOfBirth());
            }
            catch (IllegalArgumentException e)
            {
                addActionMessageForField(request, "errors.date", traitsForm.getDateOfBirth(), "dateOfBirth");
            }
        }
        if (!getErrors(request).isEmpty())
        {
            return mapping.findForward("addAPerson");
        }
        Person person = new Person();
        ((UIConversionService)conversionService).convert(traitsForm, person);
        VPIDEntityKey vpid = getPersonService().addPersonExplicit(person, null);
        request.getSession().setAttribute(PersonAbstractAction.SELECTED_PERSON, getPersonService().getPerson(vpid));
        return mapping.findForward("personOverview");
    }

    /**
     * @return whether the value is given; if not, adds an errors.required message for the field
     */
    private boolean requireField(HttpServletRequest request, String value, String labelKey, String field)
    {
        if (StringUtils.isBlank(value))
        {
            addActionMessageForField(request, "errors.required", getMessage(request, labelKey), field);
            return false;
        }
        return true;
    }

    protected Map getKeyMethodMap()
    {
        Map map = new HashMap();
        map.put("button.search", "search");
        map.put("button.addAPerson", "addAPerson");
        map.put("button.add", "add");
        return map;
    }

    public void afterPropertiesSet() throws Exception
    {
    }
}
