/*
 * Builds the list shown in the signature table for the person selected in the request. display
 * fetches that person, lets getSignatures make sorted copies of the person's signature images with
 * each user code swapped for a readable description, and hands the list to the value-list helper
 * before forwarding to the success page.
 */
package gov.va.med.esr.ui.signature.action;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.SignatureImage;
import gov.va.med.esr.common.model.security.ESRUserPrincipalImpl;
import gov.va.med.esr.ui.common.action.PersonAbstractAction;
import gov.va.med.esr.ui.common.service.LookupCacheService;
import gov.va.med.fw.model.lookup.Lookup;
import gov.va.med.fw.ui.struts.ValueListActionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.mlw.vlh.ValueList;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Displays the signature images of the selected person.
 */
public class SignatureViewAction
extends PersonAbstractAction {

/*
 * (non-Javadoc)
 * 
 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
 */
public void afterPropertiesSet() throws Exception {
	// Do nothing
}

/**
 * Returns sorted copies of the person's signature images with the user code
 * replaced by the user's description, or null if there are none.
 */
private List getSignatures(Person per) {
	// A null person, a missing image set or an empty one all yield null rather than an empty list.
	if (per != null
			&& per.getSignatureImages() != null
			&& per.getSignatureImages().size() != 0) {
		Set signatures = per.getSignatureImages();

		List list = new ArrayList();

		Iterator it = null;
		SignatureImage signature = null;
		SignatureImage clonedSig = null;

		LookupCacheService lookupCacheService = getLookupCacheService();
		Lookup lookup = null;

		it = signatures.iterator();
		while (it.hasNext()) {
			
			signature = (SignatureImage) it.next();
			// Edits go on the result of clone() rather than on the image taken from the person's
			// set.
			clonedSig = (SignatureImage) signature.clone();
			try {
				// The user code is looked up as an ESRUserPrincipalImpl in the lookup cache; on a
				// hit its description replaces the code, and on a miss or any exception the code
				// is left as it is and the image is still added.
				lookup = lookupCacheService.getByCodeFromCache(
						ESRUserPrincipalImpl.class, clonedSig
								.getUser());
				if (lookup != null) {
					clonedSig.setUser(lookup.getDescription());
				}
			}
			catch (Exception e) {
			}
				

			
			list.add(clonedSig);
		}

		// Sorting uses the images' natural ordering, so SignatureImage must be Comparable or this
		// throws ClassCastException.
		Collections.sort(list);

		return list;
	}
	return null;
}

public ActionForward display(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		throws Exception {

	// A form of any other type becomes null before being passed on.
	SignatureViewForm signatureForm = (form instanceof SignatureViewForm) ? (SignatureViewForm) form
			: null;

	Person person = getSelectedPerson(request);

	// The list may be null when the person has no images; it is registered under the
	// signatureTableId table and signatureAdapter adapter, and the result is stored in the request
	// as vlhlist for the page.
	ValueList vl = ValueListActionUtils.getValueList(signatureForm,
			request, "signatureTableId", "signatureAdapter",
			getSignatures(person));
	ValueListActionUtils.setValueList(request, vl, "vlhlist");

	return mapping.findForward("success");

}




}
