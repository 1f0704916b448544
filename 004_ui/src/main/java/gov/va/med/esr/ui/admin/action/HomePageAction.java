/*
 * Chooses a landing page for the user by testing groups of capability codes in a fixed order and
 * forwarding to the page of the first group that matches. When no group matches, it forwards to
 * "success".
 */
package gov.va.med.esr.ui.admin.action;

import gov.va.med.esr.common.model.lookup.Capability;
import gov.va.med.esr.ui.common.action.AbstractAction;
import gov.va.med.fw.util.StringUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class HomePageAction extends AbstractAction {

    /**
     * Order decides the result: a user holding both 1201 and 3001 is sent to veteranMerge, because
     * the merge group is tested before the parameters group.
     */
    public ActionForward display(final ActionMapping mapping,
            final ActionForm form, final HttpServletRequest request,
            final HttpServletResponse response) throws Exception {
        
        if (isAnyPermissionGranted(split("3401,3402,3403"))) {        
            return mapping.findForward("veteranSearch");
        }
        else if (isAnyPermissionGranted(split("3801,3802,3803,3804,3805,3806,3807,3808,3809,3810,3811"))) {
            return mapping.findForward("worklist");
        }
        else if (isAnyPermissionGranted(split("1201,1202,1203"))) {        
            return mapping.findForward("veteranMerge");
        }
        else if (isAnyPermissionGranted(split("1205,1206,1207,1208,1209"))) {        
            return mapping.findForward("dependentMerge");
        }
        else if (isAnyPermissionGranted(split(Capability.UNMERGE_VETERAN_MERGED_PAIRS.getName()))) {        
            return mapping.findForward("veteranUnmerge");
        }
        else if (isAnyPermissionGranted(split("3001,3002,3003,3004,3005,3006,3007,3008,3009,3010,3011"))) {
            return mapping.findForward("parameters");
        }
        else
            return mapping.findForward("success");
    }
    
    /**
     * Splits a comma-separated code list, so "3401,3402,3403" becomes three codes. An empty or
     * null list gives null, not an empty array.
     */
    private String[] split(String list) {
        if (StringUtils.isEmpty(list)) {
            return null;
        }
        
        return list.split(",");
    }    

    /**
     * There are no injected properties to check once setup completes.
     */
    public void afterPropertiesSet() throws Exception {    
    }
}
