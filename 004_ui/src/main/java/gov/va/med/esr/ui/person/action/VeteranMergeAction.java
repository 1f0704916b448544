package gov.va.med.esr.ui.person.action;

import gov.va.med.esr.common.model.person.Person;
import gov.va.med.esr.common.model.person.PersonMergeInfo;
import gov.va.med.esr.ui.person.beans.PersonMergeRowInfo;
import gov.va.med.esr.ui.person.beans.PersonMergeRowInfoMeta;
import gov.va.med.fw.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.PropertyUtilsBean;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Merges a pair of person records. The user selects a person and makes it the primary (kept) or
 * the deprecated person of the merge; with both chosen, the page shows the rows of the pair
 * (personMergeRowGroupInfoMetaMap: the section rows of each group; personMergeRowInfoMetaMap: the
 * child rows of a parent row by its field name) and the user picks the primary or the deprecated
 * data of each row. Merge copies the picked deprecated data into the primary person and saves it.
 */
public class VeteranMergeAction extends PersonMergeAction
{
    /** Makes the selected person the primary person of the merge. */
    public ActionForward selectPrimary(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        setPrimaryMergePersonInSession(request, getSelectedPerson(request));
        return display(mapping, form, request, response);
    }

    /** Makes the selected person the deprecated person of the merge. */
    public ActionForward selectDeprecated(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        setDeprecatedMergePersonInSession(request, getSelectedPerson(request));
        return display(mapping, form, request, response);
    }

    /**
     * Shows the rows of the pair once both persons are chosen; keeps them, with the pair, in the
     * session map personMergeInfoMap.
     */
    public ActionForward display(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        Person primary = getPrimaryMergePersonFromSession(request);
        Person deprecated = getDeprecatedMergePersonFromSession(request);
        if (primary == null || deprecated == null || primary.getEntityKey().equals(deprecated.getEntityKey()))
        {
            addActionMessage(request, "error.merge.selectPair");
            return mapping.findForward("success");
        }
        // the rows show the records as they are on file
        primary = getPersonService().getPerson(primary.getPersonEntityKey());
        deprecated = getPersonService().getPerson(deprecated.getPersonEntityKey());

        PersonMergeInfo personMergeInfo = new PersonMergeInfo();
        personMergeInfo.setPrimaryPersonEntityKey(primary.getPersonEntityKey());
        personMergeInfo.setDeprecatedPersonEntityKey(deprecated.getPersonEntityKey());
        Map personMergeInfoMap = new LinkedHashMap();
        personMergeInfoMap.put("person_personMergeInfo", personMergeInfo);
        PropertyUtilsBean propUtils = new PropertyUtilsBean();
        for (Iterator groups = getPersonMergeRowGroupInfoMetaMap().entrySet().iterator(); groups.hasNext();)
        {
            Map.Entry group = (Map.Entry)groups.next();
            List rows = new ArrayList();
            for (Iterator metas = ((List)group.getValue()).iterator(); metas.hasNext();)
            {
                rows.add(createRow(propUtils, (PersonMergeRowInfoMeta)metas.next(), primary, deprecated));
            }
            personMergeInfoMap.put(group.getKey(), rows);
        }
        setPersonMergeInfoMapInSession(request, personMergeInfoMap);
        setPersonMergeInfoInSession(request, personMergeInfo);
        return mapping.findForward("success");
    }

    /**
     * Merges the pair by the user's picks (each row's parameter, named by its field name, holds
     * the key of the primary or of the deprecated side) and saves the merged primary person,
     * which becomes the selected person.
     */
    public ActionForward merge(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        Map personMergeInfoMap = getPersonMergeInfoMapFromSession(request);
        if (personMergeInfoMap == null)
        {
            return display(mapping, form, request, response);
        }
        HashMap userSelections = new HashMap();
        for (Iterator groups = getPersonMergeRowGroupInfoMetaMap().keySet().iterator(); groups.hasNext();)
        {
            addSelections(request, (List)personMergeInfoMap.get(groups.next()), userSelections);
        }
        personMergeInfoMap.put("person_userSelections", userSelections);

        Person merged = getPersonService().save(mergeRecords(mapping, form, request, response));

        updateSelectedPerson(request, merged);
        setPersonMergeInfoMapInSession(request, null);
        setPersonMergeInfoInSession(request, null);
        setPrimaryMergePersonInSession(request, null);
        setDeprecatedMergePersonInSession(request, null);
        addInformationMessage(request, "message.merge.done");
        return mapping.findForward("success");
    }

    private PersonMergeRowInfo createRow(PropertyUtilsBean propUtils, PersonMergeRowInfoMeta meta, Object primary,
            Object deprecated) throws Exception
    {
        PersonMergeRowInfo row = new PersonMergeRowInfo(meta);
        String property = getFieldProperty(row);
        Object primaryValue = primary;
        Object deprecatedValue = deprecated;
        if (StringUtils.isNotEmpty(property))
        {
            primaryValue = getNestedProperty(propUtils, primary, property);
            deprecatedValue = getNestedProperty(propUtils, deprecated, property);
            row.setPrimaryObject(primaryValue);
            row.setDeprecatedObject(deprecatedValue);
        }
        if (row.isSelectable())
        {
            row.setPrimaryInputType("radio");
            row.setDeprecatedInputType("radio");
        }
        List children = (List)getPersonMergeRowInfoMetaMap().get(meta.getFieldName());
        for (Iterator i = children == null ? null : children.iterator(); i != null && i.hasNext();)
        {
            row.addChild(createRow(propUtils, (PersonMergeRowInfoMeta)i.next(), primaryValue, deprecatedValue));
        }
        return row;
    }

    private void addSelections(HttpServletRequest request, List rows, Map userSelections)
    {
        for (Iterator i = rows == null ? null : rows.iterator(); i != null && i.hasNext();)
        {
            PersonMergeRowInfo row = (PersonMergeRowInfo)i.next();
            String[] keys = request.getParameterValues(row.getFieldName());
            for (int k = 0; keys != null && k < keys.length; k++)
            {
                userSelections.put(keys[k], keys[k]);
            }
            addSelections(request, row.getChildren(), userSelections);
        }
    }
}
