/*
 * Copies data between a stored signature image and the signature edit form in both directions,
 * choosing the direction by which argument is a SignatureImage. From image to form it fills every
 * display field; from form to image it writes back only the signature indicator, resolved from the
 * form's code through the lookup cache.
 */
package gov.va.med.esr.ui.signature.action;

import gov.va.med.esr.common.model.lookup.SignatureIndicator;
import gov.va.med.esr.common.model.person.SignatureImage;
import gov.va.med.esr.ui.common.service.LookupCacheService;
import gov.va.med.esr.ui.conversion.UIConversionServiceImpl;
import gov.va.med.fw.conversion.ConversionServiceException;

/**
 * Supports conversion between SignatureImage and SignatureEditForm.
 */

public class SignatureConversionService
    extends UIConversionServiceImpl
{
	protected void convertBean(Object source, Object target)
	throws ConversionServiceException
	{
		log.trace("SignatureConversionService postProcessConvert() is called.");
		LookupCacheService lookupCacheService = getLookupCacheService();
		SignatureEditForm formBean; 
		SignatureImage signatureImage;

		// The image-to-form branch is taken whenever the source is a SignatureImage, and a target
		// of any other type is a type mismatch. If neither argument is a SignatureImage, the
		// method returns without changing anything.
		if (source instanceof SignatureImage){
			if (target instanceof SignatureEditForm){
			signatureImage = (SignatureImage)source;
			formBean = (SignatureEditForm)target;
			
			formBean.setImageId(signatureImage.getImageIdNumber());
			formBean.setSubmittingFacility(signatureImage.getSiteSubmittingImage());
			formBean.setDateIndexed(signatureImage.getDateIndex());
			formBean.setIndexedBy(signatureImage.getUser());
			// The indicator is optional on the image; when it is null the form's signature-on-file
			// code is left as it was.
			if(signatureImage.getSignatureIndicator() != null){
				formBean.setSignatureonFile(signatureImage.getSignatureIndicator().getCode());
			}
			formBean.setLastUpdated(signatureImage.getModifiedOn());
			}
			else{
				throw new ConversionServiceException(
						"Type mismatch: Expecting SignatureImage, SignatureEditForm Received " + source.getClass().getName() + " and " + target.getClass().getName());
			}
		}else if(target instanceof SignatureImage){
			if (source instanceof SignatureEditForm){
				try {
			
					signatureImage = (SignatureImage)target;
					formBean = (SignatureEditForm)source;
					
					// Only the indicator travels back to the image, so the form's other fields are
					// display-only for this conversion. Any failure of the cache lookup or the
					// cast is rewrapped as a ConversionServiceException.
					signatureImage.setSignatureIndicator((SignatureIndicator)lookupCacheService.getByCodeFromCache(SignatureIndicator.class, formBean.getSignatureonFile()));
				}
				catch (Exception ex) {
					
					throw new ConversionServiceException(
							"Conversion Failed", ex);
				}
			}else{
				throw new ConversionServiceException(
						"Type mismatch: Expecting SignatureImage and SignatureEditForm Received " + target.getClass().getName() + " and " + source.getClass().getName());
			}
		}
		
	}

	

}
