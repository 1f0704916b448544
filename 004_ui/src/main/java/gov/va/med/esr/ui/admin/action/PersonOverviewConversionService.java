/*
 * Fills a person overview form from a Person by asking the injected HandBookService for two
 * histories. The handbook entries are looked up by the person's entity key as a string, and the
 * handbook information by the person's VPID. A wrong source or target type is refused before any
 * lookup. A service failure is rethrown as a conversion exception that keeps the cause.
 */
package gov.va.med.esr.ui.admin.action;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.HandBookService;
import gov.va.med.esr.ui.conversion.UIConversionServiceImpl;
import gov.va.med.fw.conversion.ConversionServiceException;
import gov.va.med.fw.service.ServiceException;

import org.apache.commons.lang.Validate;

/**
 * Converts a Person into the PersonOverviewForm: the handbooks mailed to the person (handbook
 * mail queue) and the benefits at a glance documents received for the person (document
 * receipts).
 */
public class PersonOverviewConversionService extends UIConversionServiceImpl
{
    /**
     * Injected through the setter and used directly by convertBean, so it must be set before any
     * conversion.
     */
    private HandBookService handBookService = null;

    protected void convertBean(Object sourceBean, Object targetBean) throws ConversionServiceException
    {
        Validate.notNull(sourceBean, "PersonOverviewConversionService Source is null");
        Validate.notNull(targetBean, "PersonOverviewConversionService Target is null");
        if (!(sourceBean instanceof Person && targetBean instanceof PersonOverviewForm))
        {
            throw new ConversionServiceException("Type mismatch: Can't convert from " + sourceBean.getClass().getName()
                                                 + " to " + targetBean.getClass().getName());
        }
        Person person = (Person)sourceBean;
        PersonOverviewForm form = (PersonOverviewForm)targetBean;
        try
        {
            form.setHandbookHistory(handBookService.findHandbookEntriesByPersonId(
                person.getPersonEntityKey().getKeyValueAsString()));
            // Both setters replace the form's lists, which start empty, so what the service
            // returns is what the page shows.
            form.setBenefitGlanceHistory(handBookService.getHandbookInformation(person.getVPIDValue()));
        }
        catch (ServiceException e)
        {
            throw new ConversionServiceException("Can't read the handbook history of the person", e);
        }
    }

    public HandBookService getHandBookService()
    {
        return handBookService;
    }

    public void setHandBookService(HandBookService handBookService)
    {
        this.handBookService = handBookService;
    }
}
