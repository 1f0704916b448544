package gov.va.med.esr.ui.taglib;

import gov.va.med.esr.common.model.lookup.VAFacility;
import gov.va.med.esr.common.model.lookup.VISN;
import gov.va.med.esr.common.model.security.ESRUserPrincipalImpl;
import gov.va.med.esr.ui.common.beans.VISNSite;
import gov.va.med.esr.ui.common.service.LookupCacheService;
import gov.va.med.fw.model.lookup.Lookup;
import gov.va.med.fw.security.SecurityContextHelper;
import gov.va.med.fw.ui.DelegatingActionUtils;
import gov.va.med.fw.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.taglib.TagUtils;
import org.springframework.web.context.WebApplicationContext;

/**
 * <code>SetLookupP8Tag</code> This tag is used to set code dropdown lists in the various scopes
 * session, page, request, and application.
 * 
 * setLookup class="gov.va.med.esr.common.model.lookup.ServicePeriod" var="bean"
 * removeCollection="request.removeServicePeriod" scope="request"
 */
public class SetLookupP8Tag extends BodyTagSupport {

    private static final long serialVersionUID = 2787899133475609011L;

    // scope constants
    public static final String PAGE_SCOPE = "page";

    public static final String REQUEST_SCOPE = "request";

    public static final String SESSION_SCOPE = "session";

    public static final String APPLICATION_SCOPE = "application";

    // 
    // lookup constants
    // Need constants for lookup classes when Site, VISN or user facility filter is to be applied.
    public static final String VISN_CLASS = "gov.va.med.esr.common.model.lookup.VISN";

    public static final String VISN_SITE_CLASS = "gov.va.med.esr.ui.common.beans.VISNSite";

    public static final String SITE_CLASS = "gov.va.med.esr.ui.common.beans.PreferredFacility";

    public static final String VAFACILITY_CLASS = "gov.va.med.esr.common.model.lookup.VAFacility";

    public static final String HEC_USER_CLASS = "hec.user";

    // class name of the lookup
    private String className;

    // var name 
    private String var;

    // page scope
    private String scope;

    // collection to be removed from the lookup
    private String removeCollection = null;

    // scope of the remove collection
    private String removeCollectionScope = null;

    // reference code for the report id
    private String reportId;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getVar() {
        return this.var;
    }

    public void setVar(String var) {
        this.var = var;
    }

    public String getScope() {
        return this.scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * @return the removeCollection
     */
    public String getRemoveCollection() {
        return removeCollection;
    }

    /**
     * @param removeCollection the removeCollection to set
     */
    public void setRemoveCollection(String removeCollection) {
        this.removeCollection = removeCollection;
    }

    /**
     * @return the removeCollectionScope
     */
    public String getRemoveCollectionScope() {
        return removeCollectionScope;
    }

    /**
     * @param removeCollectionScope the removeCollectionScope to set
     */
    public void setRemoveCollectionScope(String removeCollectionScope) {
        this.removeCollectionScope = removeCollectionScope;
    }

    /**
     * @throws JspException
     * @see javax.servlet.jsp.tagext.Tag#doStartTag()
     */
    public int doStartTag() throws JspException {
        // The lookup is built and stored before the body; EVAL_PAGE is returned from doStartTag,
        // which a container compares against the body constants.
        Collection lookup = getLookup(className);
        setLookup(lookup);
        return EVAL_PAGE;

    }

    // Invoked on all Tag handlers to release state.
    @Override
    public void release() {
        // reportId is not cleared here, so it keeps its last value until it is set again.
        super.release();
        this.className = null;
        this.var = null;
        this.scope = null;
        this.removeCollection = null;
        this.removeCollectionScope = null;
    }

    protected Collection getLookup(String className) throws JspException {
        Collection list = null;
        try {
            // Any failure in this block, including a missing context, a missing bean or a null
            // principal, is wrapped in one JspException.
            WebApplicationContext ac = DelegatingActionUtils
                    .findRequiredWebApplicationContext(pageContext.getServletContext());
            // hec user flag
            if (className.indexOf(HEC_USER_CLASS) < 0) {
                // A class name containing "hec.user" is a flag rather than a lookup class, so no
                // cache read happens and list stays null.
                LookupCacheService lookupCacheService = (LookupCacheService)ac
                        .getBean("lookupCacheService");
                // Removed codes are dropped before the facility filter runs.
                list = filterCollection(lookupCacheService.getFromCache(className));
            }
            // Filter the list by the user's facility:
            // 1. If HEC user then leave the list as is.
            // 2. Else filtering
            ESRUserPrincipalImpl user = (ESRUserPrincipalImpl)SecurityContextHelper
                    .getCurrentUser();
            VAFacility userFacility = user.getFacility();
            // A user with no facility always gets an empty list, even a user who would otherwise
            // see everything.
            if (userFacility == null) {
                // Security issue: userFacility has not been set for the logged in user. Filtering
                // not complete. Return empty list.
                return new ArrayList();
            }
            // Users whose facility is the HEC see the whole list; everyone else sees only their
            // VISN's entries.
            if (!isHECUser()) {
                // filter out the items the user is not allowed to see.
                list = userProfileSecuredList(list, className, userFacility);
            }
            return list;
        } catch (Exception ex) {
            throw new JspException("Error while getting lookup data.", ex);
        }
    }

    /**
     * Check if the user logged in is a hec user
     * 
     * @return boolean
     */
    private boolean isHECUser() {
        // False when the user has no facility. The station number is compared first, then the
        // facility code.
        boolean hecUser = false;
        ESRUserPrincipalImpl user = (ESRUserPrincipalImpl)SecurityContextHelper.getCurrentUser();
        VAFacility userFacility = user.getFacility();
        if (userFacility != null) {
            String stationNumber = userFacility.getStationNumber();
            String hecCode = VAFacility.CODE_HEC.getName();

            // Throws a NullPointerException if the station number is null.
            if (stationNumber.equalsIgnoreCase(hecCode)) {
                hecUser = true;
            } else {
                if (userFacility.getCode().equals(VAFacility.CODE_HEC.getCode())) {
                    hecUser = true;
                }
            }
        }
        return hecUser;
    }

    /**
     * Method to filter out the items in the list based on the user login information.
     * 
     * @param list
     * @param className
     * @param userFacility
     * @return Collection
     */
    private Collection userProfileSecuredList(Collection list, String className,
            VAFacility userFacility) {
        // A null list or facility is returned as it is, with no filtering.
        if ((list != null) && (userFacility != null)) {
            // If VISN list then filter so only the users VISN is shown.
            if (className.indexOf(VISN_CLASS) > -1) {
                list = filterVISNList(list, userFacility);
            }
            // If SITE list then filter so only sites under the users VISN is shown. 
            else if (className.indexOf(SITE_CLASS) > -1) {
                list = filterSiteList(list, userFacility);
            } else if (className.indexOf(VAFACILITY_CLASS) > -1) {
                list = filterSiteList(list, userFacility);
            } else if (className.indexOf(VISN_SITE_CLASS) > -1) {
                list = filterVisnSiteList(list, userFacility);
            }
            return list;
        }
        return list;
    }

    /**
     * Method to filter out the VISN items based on the users VISN.
     * 
     * @param list
     * @param userFacility
     * @return Collection
     */
    private Collection filterVISNList(Collection list, VAFacility userFacility) {
        // Keeps at most one VISN: the first whose identifier equals the user's VISN id, compared
        // by value with compareTo so that 10 and 10.0 match.
        ArrayList securedList = new ArrayList();
        Iterator listIter = list.iterator();
        while (listIter.hasNext()) {
            Object obj = listIter.next();
            VISN visn = (VISN)obj;
            BigDecimal visnId = visn.getIdentifier();
            BigDecimal userFacilityVisnId = userFacility.getVisnId();
            if ((visnId != null) && (userFacilityVisnId != null)) {
                if (visnId.compareTo(userFacilityVisnId) == 0) {
                    // Add the first one and break out of the while loop.
                    // Since only one VISN is going to support the users site
                    // no need to process the list items any further.
                    securedList.add(obj);
                    break;
                }
            }
        }
        return securedList;
    }

    /**
     * This method is for servicing the PreferredFacility and VAFacility lists.
     * 
     * @param list
     * @param userFacility
     * @return Collection
     */
    private Collection filterSiteList(Collection list, VAFacility userFacility) {
        // Keeps every facility in the user's VISN, compared by value. Entries with no VISN id are
        // dropped, and so is the whole list if the user has none.
        ArrayList securedList = new ArrayList();
        Iterator listIter = list.iterator();
        while (listIter.hasNext()) {
            Object obj = listIter.next();
            VAFacility facility = (VAFacility)obj;
            BigDecimal visnId = facility.getVisnId();
            BigDecimal userFacilityVisnId = userFacility.getVisnId();
            if ((visnId != null) && (userFacilityVisnId != null)) {
                if (visnId.compareTo(userFacilityVisnId) == 0) {
                    securedList.add(obj);
                }
            }
        }
        return securedList;
    }

    /**
     * Method to validate the users list for the VISNSites list. This list requires two filter
     * passes. It is a combination of Sites and VISNs
     * 
     * @param list
     * @param userFacility
     * @return Collection
     */
    private Collection filterVisnSiteList(Collection list, VAFacility userFacility) {
        // Relies on the list being ordered as a VISN followed by its VISNSite entries. For a user
        // in VISN 10 the result is VISN 10 and the sites after it up to the next entry that is not
        // a VISNSite.
        ArrayList securedList = new ArrayList();
        Iterator listIter = list.iterator();
        // visnsite tag is populated in VISN order. First the VISN is added
        // followed by its sites. If the user is in VISN 10 then we desire
        // the VISN 10 and its sites added to the securedList.
        // 
        // First the VISNs and their sites are added in order.
        while (listIter.hasNext()) {
            Object obj = listIter.next();
            if (obj instanceof VISN) {
                VISN facility = (VISN)obj;
                BigDecimal visnId = facility.getIdentifier();
                BigDecimal userFacilityVisnId = userFacility.getVisnId();
                if ((visnId != null) && (userFacilityVisnId != null)) {
                    if (visnId.compareTo(userFacilityVisnId) == 0) {
                        securedList.add(obj);

                        // Add its sites.
                        // When the site add stops no further processing needs to be done.
                        while (listIter.hasNext()) {
                            Object facilityObj = listIter.next();
                            if (facilityObj instanceof VISNSite) {
                                // Add the site
                                securedList.add(facilityObj);
                            } else {
                                // The first entry after the sites that is not a VISNSite ends the
                                // walk early, because the matching block is complete.
                                return securedList;
                            }
                        }
                    }
                }
            }
        }
        return securedList;
    }

    /**
     * set the lookup to the specified scope
     * 
     * @param lookup
     * @throws JspException
     */
    protected void setLookup(Collection lookup) throws JspException {

        // With no var set, the class name itself becomes the attribute key.
        String localVar = (StringUtils.isNotEmpty(var)) ? var : className;

        // For the "hec.user" flag no lookup is stored. hecUserflag is set to "true" only for HEC
        // users and is left unset otherwise.
        if (className.indexOf(HEC_USER_CLASS) >= 0) {
            if (isHECUser()) {
                setHECUserLookup();
            }
            return;
        } else {
            // Null, empty or "page" all mean page scope. An unknown scope name stores nothing
            // anywhere.
            if ((scope == null) || StringUtils.isEmpty(scope) || StringUtils.equals(scope, PAGE_SCOPE)) {
                pageContext.setAttribute(localVar, lookup);
                // This test can never succeed, because the hec.user case returned above.
                if (className.indexOf(HEC_USER_CLASS) >= 0) {
                    pageContext.setAttribute(localVar, "false");
                }

            } else {
                HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
                if (StringUtils.equals(scope, REQUEST_SCOPE)) {
                    request.setAttribute(localVar, lookup);
                } else if (StringUtils.equals(scope, SESSION_SCOPE)) {
                    request.getSession().setAttribute(localVar, lookup);
                } else if (StringUtils.equals(scope, APPLICATION_SCOPE)) {
                    request.getSession().getServletContext().setAttribute(localVar, lookup);
                }
            }
        }
    }

    /**
     * set the HEC User lookup value scope
     * 
     * @throws JspException
     */
    protected void setHECUserLookup() throws JspException {
        // The attribute key is fixed, so var has no effect on this flag.
        String localVar = "hecUserflag";
        String lookup = "true";

        if ((scope == null) || StringUtils.isEmpty(scope) || StringUtils.equals(scope, PAGE_SCOPE)) {
            pageContext.setAttribute(localVar, lookup);
        } else {
            HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
            if (StringUtils.equals(scope, REQUEST_SCOPE)) {
                request.setAttribute(localVar, lookup);
            } else if (StringUtils.equals(scope, SESSION_SCOPE)) {
                request.getSession().setAttribute(localVar, lookup);
            } else if (StringUtils.equals(scope, APPLICATION_SCOPE)) {
                request.getSession().getServletContext().setAttribute(localVar, lookup);
            }
        }
    }

    /**
     * removes all the lookup instances from the JSP collection
     * 
     * @param list
     * @return the list without the removable lookups
     */
    protected Collection filterCollection(Collection list) throws JspException {

        // A null or empty list is returned as it is, and the removables are not looked up.
        if ((list == null) || list.isEmpty()) {
            return list;
        }
        Map removables = getRemovables();
        if ((removables == null) || removables.isEmpty()) {
            return list;
        }
        Collection result = new ArrayList();
        Iterator listIter = list.iterator();
        while (listIter.hasNext()) {
            // Every entry must be a Lookup; any entry whose code is a key in the removables map is
            // dropped.
            Lookup lookup = (Lookup)listIter.next();
            if (removables.get(lookup.getCode()) == null) {
                result.add(lookup);
            }
        }
        return result;
    }

    /**
     * get a map of the removable codes
     * 
     * @return the map
     */
    protected Map getRemovables() throws JspException {

        // With no removeCollection set, null means nothing is removed.
        if (StringUtils.isEmpty(getRemoveCollection())) {
            return null;
        }
        Map removeble = new HashMap();
        TagUtils util = TagUtils.getInstance();
        // Struts TagUtils resolves the name in the given scope, or searches all scopes when the
        // scope is null.
        Object col = util.lookup(pageContext, getRemoveCollection(), getRemoveCollectionScope());
        if (col != null) {
            // Convert the col object to a Map for easy lookup of its contents.
            if (col.getClass().isArray()) {
                // Only object arrays can be cast here; a primitive array throws a
                // ClassCastException.
                Object[] array = (Object[])col;
                for (int i = 0; i < array.length; i++) {
                    // Lookup entries are keyed by their code and other entries by themselves, so a
                    // collection of plain codes works too. The empty string value only marks
                    // presence; duplicates collapse.
                    removeble.put((array[i] instanceof Lookup) ? ((Lookup)array[i]).getCode()
                            : array[i], "");
                }
            } else if (col instanceof Collection) {
                Iterator iter = ((Collection)col).iterator();
                while (iter.hasNext()) {
                    Object obj = iter.next();
                    removeble.put((obj instanceof Lookup) ? ((Lookup)obj).getCode() : obj, "");
                }
            }

        }
        return removeble;
    }

    /**
     * @return the reportId
     */
    public String getReportId() {
        return reportId;
    }

    /**
     * @param reportId the reportId to set
     */
    public void setReportId(String reportId) {
        this.reportId = reportId;
    }
}

// END: SetLookupP8Tag.java
