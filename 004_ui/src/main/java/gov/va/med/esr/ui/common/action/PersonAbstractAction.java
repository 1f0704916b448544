package gov.va.med.esr.ui.common.action;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.security.SecurityContext;
import gov.va.med.fw.security.SecurityContextHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Base of the actions on the person the user has selected. The selected person, and the changes
 * proposed for it (the updated person), are kept in the session.
 */
public abstract class PersonAbstractAction extends AbstractAction
{
    /** Session attribute holding the selected person. */
    public static final String SELECTED_PERSON = "selectedPerson";

    /** Session attribute holding the person with the proposed changes, not saved yet. */
    public static final String UPDATED_PERSON = "updatedPerson";

    /** Forward taken when the action needs a selected person and there is none. */
    public static final String FWD_SELECT_PERSON = "selectPerson";

    /** Message shown when the action needs a selected person and there is none. */
    public static final String NO_PERSON_SELECTED_KEY = "error.noPersonSelected";

    protected PersonAbstractAction()
    {
        super();
    }

    /**
     * Turns the user to the person selection (the selectPerson forward, else the input forward)
     * when the action requires a selected person and none is selected; else dispatches.
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        // The check runs before dispatch, so no subclass method runs without a selected person
        // unless requiresSelectedPerson is overridden to return false.
        if (requiresSelectedPerson() && getSelectedPerson(request) == null)
        {
            // The message is added before forwarding, so the page the user is sent to can show
            // why.
            addActionMessage(request, NO_PERSON_SELECTED_KEY);
            ActionForward forward = mapping.findForward(FWD_SELECT_PERSON);
            // A mapping with no selectPerson forward falls back to its input forward.
            return forward != null ? forward : mapping.getInputForward();
        }
        return super.execute(mapping, form, request, response);
    }

    /**
     * @return whether the action works on the selected person; true unless overridden
     */
    protected boolean requiresSelectedPerson()
    {
        return true;
    }

    /**
     * Frame method: shows the page of the action (the success forward). Subclasses fill the form
     * before.
     */
    public ActionForward display(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        return mapping.findForward("success");
    }

    /**
     * Frame method: shows the page again, for example after a failed update; the same as display
     * unless overridden.
     */
    public ActionForward redisplay(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        // Overriding display changes redisplay too, unless redisplay is overridden as well.
        return display(mapping, form, request, response);
    }

    /**
     * @return the selected person, or null
     */
    protected Person getSelectedPerson(HttpServletRequest request)
    {
        // getSession() creates a session when there is none, so a new visitor gets null here
        // rather than a failure.
        return (Person)request.getSession().getAttribute(SELECTED_PERSON);
    }

    /**
     * Makes the person the selected person.
     */
    protected void updateSelectedPerson(HttpServletRequest request, Person person) throws Exception
    {
        updateSelectedPerson(request, person, false);
    }

    /**
     * Makes the person the selected person.
     *
     * @param reload whether to select the person as it is on file now (read again through the
     *            person service) rather than the given copy; a person not on file yet is
     *            selected as given
     */
    protected void updateSelectedPerson(HttpServletRequest request, Person person, boolean reload)
        throws Exception
    {
        Person selected = person;
        // reload is ignored for a null person or one without an entity key, and the given object
        // is stored as is.
        if (reload && person != null && person.getPersonEntityKey() != null)
        {
            // The person read back replaces the given one, so changes made to the argument do not
            // reach the selected person.
            selected = getPersonService().getPerson(person.getPersonEntityKey());
        }
        // Under the servlet API, storing null removes the attribute, so a null person leaves no
        // person selected.
        request.getSession().setAttribute(SELECTED_PERSON, selected);
    }

    /**
     * @return the person with the proposed changes, or null when none are proposed
     */
    protected Person getUpdatedPerson(HttpServletRequest request)
    {
        return (Person)request.getSession().getAttribute(UPDATED_PERSON);
    }

    /**
     * Keeps the person with the proposed changes; null discards them.
     */
    protected void setUpdatedPerson(HttpServletRequest request, Person person)
    {
        if (person == null)
        {
            request.getSession().removeAttribute(UPDATED_PERSON);
        }
        else
        {
            request.getSession().setAttribute(UPDATED_PERSON, person);
        }
    }

    /**
     * @return the security context of the user of the request, or null when none is logged in
     */
    protected SecurityContext getSecurityContext(HttpServletRequest request)
    {
        // The request is not read; the context comes from SecurityContextHelper alone.
        return SecurityContextHelper.getSecurityContext();
    }
}
