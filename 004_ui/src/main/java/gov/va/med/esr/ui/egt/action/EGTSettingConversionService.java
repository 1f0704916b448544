/*
 * Copies an EGT setting into its screen form as strings and copies the form back into a setting.
 * The runtime types of the two beans pick the direction, and any other pair of types is refused.
 */
package gov.va.med.esr.ui.egt.action;

import gov.va.med.esr.common.model.ee.EGTSetting;
import gov.va.med.esr.common.model.lookup.EnrollmentPriorityGroup;
import gov.va.med.esr.common.model.lookup.EnrollmentPrioritySubGroup;
import gov.va.med.esr.ui.common.util.DateUtils;
import gov.va.med.esr.ui.conversion.UIConversionServiceImpl;
import gov.va.med.fw.conversion.ConversionServiceException;

import org.apache.commons.lang.Validate;

/**
 * Converts an EGTSetting into the EGTSettingInfoForm (id, priority group and sub group codes,
 * effective date) and the form back into the setting (the lookups of the codes and the date).
 */
public class EGTSettingConversionService extends UIConversionServiceImpl
{
    protected void convertBean(Object sourceBean, Object targetBean) throws ConversionServiceException
    {
        // Both beans are checked first, so the type tests below never see null and the mismatch
        // message can call getClass on each.
        Validate.notNull(sourceBean, "EGTSettingConversionService Source is null");
        Validate.notNull(targetBean, "EGTSettingConversionService Target is null");
        if (sourceBean instanceof EGTSetting && targetBean instanceof EGTSettingInfoForm)
        {
            EGTSetting setting = (EGTSetting)sourceBean;
            EGTSettingInfoForm form = (EGTSettingInfoForm)targetBean;
            // A setting not yet saved has no entity key, and the form id is then left null instead
            // of failing.
            form.setEgtSettingId(setting.getEntityKey() == null ? null : setting.getEntityKey().getKeyValueAsString());
            form.setPriorityGroup(getLookupCode(setting.getPriorityGroup()));
            form.setPrioritySubGroup(getLookupCode(setting.getPrioritySubGroup()));
            form.setEffectiveDate(DateUtils.format(setting.getEffectiveDate(), null));
        }
        else if (sourceBean instanceof EGTSettingInfoForm && targetBean instanceof EGTSetting)
        {
            EGTSettingInfoForm form = (EGTSettingInfoForm)sourceBean;
            EGTSetting setting = (EGTSetting)targetBean;
            // Only the group, sub group and date go back. The setting's entity key is not touched,
            // so the form id has no effect in this direction.
            setting.setPriorityGroup((EnrollmentPriorityGroup)getLookup(EnrollmentPriorityGroup.class, form.getPriorityGroup()));
            setting.setPrioritySubGroup((EnrollmentPrioritySubGroup)getLookup(EnrollmentPrioritySubGroup.class,
                form.getPrioritySubGroup()));
            // If DateUtils refuses the text, the error becomes a conversion error that quotes it,
            // e.g. "13/45/2020", and keeps the parse failure as its cause.
            try
            {
                setting.setEffectiveDate(DateUtils.getDate(form.getEffectiveDate()));
            }
            catch (IllegalArgumentException ex)
            {
                throw new ConversionServiceException("Not an effective date: " + form.getEffectiveDate(), ex);
            }
        }
        else
        {
            throw new ConversionServiceException("Type mismatch: Can't convert from " + sourceBean.getClass().getName()
                                                 + " to " + targetBean.getClass().getName());
        }
    }
}
