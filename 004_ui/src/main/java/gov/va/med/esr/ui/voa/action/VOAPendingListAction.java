/*
 * Struts action for the pending VOA submission list, whose getKeyMethodMap ties button and link
 * keys to the display, filter, reset and resubmit handlers. Display and filter clear the cached
 * results and reload the list through inherited helpers. Filtering skips the reload when
 * validateFilter rejects any field. Resubmit and reset forward to FWD_DISPLAY, whose value matches
 * the display handler's name, instead of loading the list themselves.
 */
package gov.va.med.esr.ui.voa.action;

import gov.va.med.esr.common.model.person.VOAApplication;
import gov.va.med.esr.common.util.CommonDateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts Action class for the VOA Pending List tasks.
 */
public class VOAPendingListAction extends VOAResubmissionAction {
	public static final String PENDING_SUBMISSION = "voaPendingList";

	// Internal forwards
	public static final String FWD_DISPLAY = "displayPendingSubmissions";

	// Form types
	public static final String TXT_1010EZ = "1010EZ";
	/**
	 * The six form codes accepted by validateFilter as a form type filter, compared with equals,
	 * so case must match exactly.
	 */
	public static final String TXT_1010EZR = "1010EZR";
	public static final String TXT_1010HS = "1010HS";
	public static final String TXT_1010SH = "1010SH";
	public static final String TXT_1010CG = "1010CG";
	public static final String TXT_21526EZ = "21526EZ";

	/**
	 * The pending reasons accepted by validateFilter, compared with equalsIgnoreCase, so "person
	 * not found" passes.
	 */
	public static final String PENDING_IDENTITY_TRAITS = "Pending Identity Traits Update";
	public static final String PERSON_NOT_FOUND = "Person not found";
	public static final String PROXY_PF_FAILED = "Proxy PF Add Failed";
	public static final String PERSON_INFO_NOT_ACCEPTED = "Person Info Not Accepted";

	private VOAApplication voaApplication = null;

	// Action listeners
	public ActionForward displayPendingSubmissions(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// The filter is reset before loading, so this entry point always shows the unfiltered
		// list.
		clearCachedResults(request);
		((VOAPendingListForm) form).resetFilter();
		getPendingSubmissions(request, (VOAPendingListForm) form);
		return mapping.findForward(FWD_PENDING_SUBMISSIONS);
	}

	public ActionForward resubmitVOAApplications(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// An empty selection skips both the service call and the cache clearing, but still
		// forwards to FWD_DISPLAY.
		List selectedPendingSubmissions = getSelectedPendingSubmissions(mapping,
				form, request, response);
		if (selectedPendingSubmissions.size() > 0) {
			// resubmit
			getVoaApplicationService().resubmit(selectedPendingSubmissions);
			// refresh pending list
			clearCachedResults(request);
		}
		return mapping.findForward(FWD_DISPLAY);
	}

	public ActionForward applyFilter(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// The cache is cleared before validating, so this happens whether or not the search runs.
		clearCachedResults(request);
		// Only search when the filter is valid
		if (validateFilter(request, (VOAPendingListForm) form)) {
			getPendingSubmissions(request, (VOAPendingListForm) form);
		}
		return mapping.findForward(FWD_PENDING_SUBMISSIONS);
	}

	public ActionForward resetFilter(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Only the cache and the filter are cleared here; the list is loaded by whatever
		// FWD_DISPLAY leads to.
		clearCachedResults(request);
		VOAPendingListForm voaPendingListForm = (VOAPendingListForm) form;
		voaPendingListForm.resetFilter();
		return mapping.findForward(FWD_DISPLAY);
	}

	// Private helper methods
	private boolean validateFilter(HttpServletRequest request,
			VOAPendingListForm form) {
		// Every non-empty field is checked rather than stopping at the first error, so one request
		// can add several messages. Each rejected field is set to null on the form, so the page
		// comes back without the bad value.
		boolean valid = true;
		if (StringUtils.isNotEmpty(form.getApplicationId())) {
			String applicationId = form.getApplicationId();
			// The whole string must be ASCII digits: "123" passes, while "12a" and "-5" fail.
			if (!applicationId.matches("[0-9]+")) {
				addActionMessage(request, "errors.numeric", applicationId);
				valid = false;
				form.setApplicationId(null);
			}
		}
		if (StringUtils.isNotEmpty(form.getReqRecdDateFrom())) {
			String reqRecdDateFrom = form.getReqRecdDateFrom();
			Date date = null;
			// A parse exception is swallowed and handled like a null result, and both lead to the
			// errors.date message.
			try {
				date = CommonDateUtils.getDate(reqRecdDateFrom);
			} catch (Exception e) {
			}
			if (date == null) {
				addActionMessage(request, "errors.date", reqRecdDateFrom);
				valid = false;
				form.setReqRecdDateFrom(null);
			}
		}
		if (StringUtils.isNotEmpty(form.getReqRecdDateTo())) {
			String reqRecdDateTo = form.getReqRecdDateTo();
			Date date = null;
			try {
				date = CommonDateUtils.getDate(reqRecdDateTo);
			} catch (Exception e) {
			}
			if (date == null) {
				addActionMessage(request, "errors.date", reqRecdDateTo);
				valid = false;
				form.setReqRecdDateTo(null);
			}
		}
		// Any value other than the six form codes, for example "1010ez" or "1010EZ " with a
		// trailing space, adds errors.form.type.
		if (StringUtils.isNotEmpty(form.getFormTypeValue())) {
			String formTypeValue = form.getFormTypeValue();
			if (!formTypeValue.equals(TXT_1010EZ)
					&& !formTypeValue.equals(TXT_1010EZR)
					&& !formTypeValue.equals(TXT_1010HS)
					&& !formTypeValue.equals(TXT_1010SH)
					&& !formTypeValue.equals(TXT_1010CG)
					&& !formTypeValue.equals(TXT_21526EZ)) {
				addActionMessage(request, "errors.form.type", formTypeValue);
				valid = false;
				form.setFormType(null);
			}
		}

		// Any value outside the four reason constants adds errors.pending.reason, ignoring case.
		if (StringUtils.isNotEmpty(form.getFormPendingReason())) {
			String formPendingReason = form.getFormPendingReason();
			if (!(formPendingReason.equalsIgnoreCase(PENDING_IDENTITY_TRAITS)
					|| formPendingReason.equalsIgnoreCase(PERSON_NOT_FOUND)
					|| formPendingReason.equalsIgnoreCase(PROXY_PF_FAILED)
					|| formPendingReason
							.equalsIgnoreCase(PERSON_INFO_NOT_ACCEPTED))) {
				addActionMessage(request, "errors.pending.reason",
						formPendingReason);
				valid = false;
				form.setFormPendingReason(null);
			}
		}

		return valid;
	}

	public VOAApplication getVoaApplication() {
		return voaApplication;
	}

	public void setVoaApplication(VOAApplication voaApplication) {
		this.voaApplication = voaApplication;
	}

	/**
	 * Each entry pairs a resource key with the name of a handler method in this class; a new
	 * button needs an entry here as well as its method.
	 */
	protected Map getKeyMethodMap() {
		Map keyMethodMap = new HashMap();
		keyMethodMap.put("link.name.pendingSubmissions",
				"displayPendingSubmissions");
		keyMethodMap.put("button.applyFilter", "applyFilter");
		keyMethodMap.put("button.resetFilter", "resetFilter");
		keyMethodMap.put("button.resubmit", "resubmitVOAApplications");
		return keyMethodMap;
	}

}
