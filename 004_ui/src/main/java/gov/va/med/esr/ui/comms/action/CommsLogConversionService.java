/*
 * Copies stop-communication settings between a Person and a CommsLogForm in either direction,
 * picking the branch by the runtime types of source and target. Going to the form, the mail stop
 * reason type is reduced to its code. Coming back, that code becomes a MailStopReasonType through
 * the lookup cache when one is set, or by direct construction otherwise. A DeliveryPreference
 * paired with a DeliveryPreferencesForm is accepted and copies nothing. Any other pairing fails
 * with a ConversionServiceException naming both classes.
 */
package gov.va.med.esr.ui.comms.action;

import gov.va.med.esr.common.model.comms.DeliveryPreference;
import gov.va.med.esr.common.model.lookup.MailStopReasonType;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.service.UnknownLookupTypeException;
import gov.va.med.esr.ui.conversion.UIConversionServiceImpl;
import gov.va.med.fw.conversion.ConversionServiceException;

import org.apache.commons.lang.Validate;

/**
 * A bean conversion service for the CommsLog actions.
 * 
 * Converts between a Person and a CommsLogForm, resolving the mail stop
 * reason type by its code, and a DeliveryPreference into a DeliveryPreferencesForm.
 *
 */
public class CommsLogConversionService extends UIConversionServiceImpl
{
    /* (non-Javadoc)
     * @see gov.va.med.fw.conversion.ConversionService#convertBean(java.lang.Object, java.lang.Object)
     */
    protected void convertBean(Object sourceBean, Object targetBean)
            throws ConversionServiceException
    {
        // Both beans must be non-null; Validate throws IllegalArgumentException before any type
        // check runs.
        Validate.notNull(sourceBean, "CommsLogConversionService Source is null");
        Validate.notNull(targetBean, "CommsLogConversionService Target is null");

        if (sourceBean instanceof Person && targetBean instanceof CommsLogForm)
        {
            Person source = (Person)sourceBean;
            CommsLogForm target = (CommsLogForm)targetBean;
            
            // Null values are skipped, so an unset indicator or reason type leaves the form's
            // existing value in place, while the reason detail below is copied even when null.
            if (source.getStopCommunicationInd() != null)
            {
                target.setStopComms(source.getStopCommunicationInd());
            }
            if (source.getMailStopReasonType() != null)
            {
                target.setStopCommReason(source.getMailStopReasonType().getCode());
            }
            target.setStopCommsReasonDetail(source.getMailStopReason());
        }
        else if (sourceBean instanceof CommsLogForm && targetBean instanceof Person)
        {
            Person target = (Person)targetBean;
            CommsLogForm source = (CommsLogForm)sourceBean;
            
            // In this direction the indicator and detail are copied as they are, nulls included,
            // so an empty form field clears the person's value.
            target.setStopCommunicationInd(source.getStopComms());
            target.setMailStopReason(source.getStopCommsReasonDetail());
            if (source.getStopCommReason() != null)
            {
                try
                {
                    logger.debug("CommsLogForm.stopCommReason (type) = ["+source.getStopCommReason()+"]");
                    // The cached lookup entry for the code is used when a cache service is set;
                    // the constructor path is taken only when it is not.
                    if (getLookupCacheService() != null)
                    {
                        logger.debug("using lookup cache service for MailStopReasonType");
                        target.setMailStopReasonType(
                                (MailStopReasonType)getLookupCacheService().getByCodeFromCache(
                                MailStopReasonType.class, source.getStopCommReason()));
                    }
                    else
                    {
                        logger.debug("lookup cache service is null, using MailStopReasonType constructor");
                        target.setMailStopReasonType(new MailStopReasonType(source.getStopCommReason()));
                    }
                }
                catch (UnknownLookupTypeException e)
                {
                    // Every failure becomes a ConversionServiceException; the two specific types
                    // keep the original cause, while the final catch-all keeps only the message.
                    throw new ConversionServiceException("UnknownLookupTypeException", e);
                }
                catch (ClassNotFoundException e)
                {
                    throw new ConversionServiceException("ClassNotFoundException", e);
                }
                catch (Exception e)
                {
                    throw new ConversionServiceException(e.getMessage());
                }
            }
            else
            {
                // A null code explicitly clears any reason type the person already had.
                target.setMailStopReasonType(null);
                logger.debug("CommsLogForm.stopCommReason (type) is null");
            }
        }
        else if (sourceBean instanceof DeliveryPreference && targetBean instanceof DeliveryPreferencesForm)
        {
            // A delivery preference holds no more than its person, so the form takes nothing from it.
        }
        else
        {
            // Any other type pairing is rejected, with both class names in the message to show
            // which conversion was requested.
            throw new ConversionServiceException("Type mismatch: Can't convert from " + sourceBean.getClass().getName()
                                                 + " to " + targetBean.getClass().getName());
        }
    }
}
