package gov.va.med.esr.service.impl;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.VHICCardInfoService;
import gov.va.med.esr.service.external.VHICCardInfo;
import gov.va.med.esr.service.external.VHICCardSystem;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * Asks the VHIC card system (vhicCardSystem) for the cards of the person the user works on. The
 * service's one operation takes no person: its caller (the VHIC card status screen) works on the
 * person selected in the user's session, so the person is read from the current request's session
 * (attribute selectedPersonAttribute, the screens' "selectedPerson"), which Spring's
 * RequestContextHolder binds for the request (RequestContextListener in web.xml). The card system
 * knows a person by the ICN (VPID).
 */
public class VHICCardInfoServiceImpl extends AbstractComponent implements VHICCardInfoService
{
    private static final long serialVersionUID = 6620945164735519880L;

    private VHICCardSystem vhicCardSystem = null;
    private String selectedPersonAttribute = "selectedPerson";

    public void afterPropertiesSet() throws Exception
    {
        super.afterPropertiesSet();
        // A missing card system fails the bean at startup rather than at the first call.
        Validate.notNull(vhicCardSystem, "vhicCardSystem must be configured");
    }

    /**
     * @return the cards of the selected person as the VHIC system reports them
     */
    public VHICCardInfo getVhicCardInfo() throws ServiceException
    {
        Person person = selectedPerson();
        String icn = person.getVPIDValue();
        // The card system knows a person only by ICN, so a blank ICN is rejected before any call
        // is made.
        if (StringUtils.isBlank(icn))
        {
            throw new ServiceException("The selected person has no ICN (VPID) to ask the VHIC system with");
        }
        VHICCardInfo info = new VHICCardInfo();
        try
        {
            // The card system's result is copied into a new list, so the returned info holds its
            // own list. Any runtime failure of the card system becomes a ServiceException, keeping
            // the method's single checked failure type.
            info.setVhicCardDetailInfoList(new ArrayList(vhicCardSystem.getCards(icn)));
        }
        catch (RuntimeException e)
        {
            throw new ServiceException("The VHIC card system could not be reached: " + e.getMessage(), e);
        }
        return info;
    }

    private Person selectedPerson() throws ServiceException
    {
        RequestAttributes request = RequestContextHolder.getRequestAttributes();
        // With no request bound to this thread, as for a call made outside a web request, this is
        // null and ends in the same "no person selected" failure.
        Object person = request == null ? null : request.getAttribute(selectedPersonAttribute, RequestAttributes.SCOPE_SESSION);
        // The instanceof test is false for null too, so a missing attribute and an object of
        // another type both fail here.
        if (!(person instanceof Person))
        {
            throw new ServiceException("No person is selected in the current request's session");
        }
        return (Person)person;
    }

    public VHICCardSystem getVhicCardSystem()
    {
        return vhicCardSystem;
    }

    public void setVhicCardSystem(VHICCardSystem vhicCardSystem)
    {
        this.vhicCardSystem = vhicCardSystem;
    }

    public String getSelectedPersonAttribute()
    {
        return selectedPersonAttribute;
    }

    public void setSelectedPersonAttribute(String selectedPersonAttribute)
    {
        // This must match the session attribute name under which the screens store the selected
        // person.
        this.selectedPersonAttribute = selectedPersonAttribute;
    }
}
