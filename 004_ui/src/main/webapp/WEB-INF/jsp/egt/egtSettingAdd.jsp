<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<%@ taglib uri="/WEB-INF/tld/esr.tld" prefix="esr" %>
<h1><bean:message key="title.egtSettingAdd"/></h1>
<html:form action="/egtSettingAdd">
  <table>
    <tr><td><bean:message key="label.priorityGroup"/></td>
        <td><html:select property="priorityGroup"><html:option value=""/><esr:customOptions
            collection="gov.va.med.esr.common.model.lookup.EnrollmentPriorityGroup" property="code" labelProperty="description"/></html:select></td></tr>
    <tr><td><bean:message key="label.prioritySubGroup"/></td>
        <td><html:select property="prioritySubGroup"><html:option value=""/><esr:customOptions
            collection="gov.va.med.esr.common.model.lookup.EnrollmentPrioritySubGroup" property="code" labelProperty="description"/></html:select></td></tr>
    <tr><td><bean:message key="label.effectiveDate"/> (MM/dd/yyyy)</td><td><html:text property="effectiveDate"/></td></tr>
  </table>
  <html:submit property="method"><bean:message key="button.add"/></html:submit>
  <html:submit property="method"><bean:message key="button.clear"/></html:submit>
  <html:submit property="method"><bean:message key="button.cancel"/></html:submit>
</html:form>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
