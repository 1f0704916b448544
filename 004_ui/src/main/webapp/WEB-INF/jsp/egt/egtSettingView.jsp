<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<%@ taglib uri="/WEB-INF/tld/esr.tld" prefix="esr" %>
<h1><bean:message key="title.egtSettings"/></h1>
<h2><bean:message key="title.egtSettingCurrent"/></h2>
<html:form action="/egtSettingView">
  <table>
    <tr><td><bean:message key="label.priorityGroup"/></td>
        <td><html:select property="priorityGroup" disabled="true"><esr:customOptions
            collection="gov.va.med.esr.common.model.lookup.EnrollmentPriorityGroup" property="code" labelProperty="description"/></html:select></td></tr>
    <tr><td><bean:message key="label.prioritySubGroup"/></td>
        <td><html:select property="prioritySubGroup" disabled="true"><html:option value=""/><esr:customOptions
            collection="gov.va.med.esr.common.model.lookup.EnrollmentPrioritySubGroup" property="code" labelProperty="description"/></html:select></td></tr>
    <tr><td><bean:message key="label.effectiveDate"/></td><td><bean:write name="egtSettingInfoForm" property="effectiveDate"/></td></tr>
  </table>
  <html:submit property="method"><bean:message key="button.display"/></html:submit>
</html:form>
<h2><bean:message key="title.egtSettingFuture"/></h2>
<logic:notEmpty name="gov.va.med.fw.ui.struts.SecurityAction.sandbox.futureEGTSettings" scope="session">
<table class="results">
  <tr><th><bean:message key="label.priorityGroup"/></th><th><bean:message key="label.prioritySubGroup"/></th>
      <th><bean:message key="label.effectiveDate"/></th></tr>
  <logic:iterate name="gov.va.med.fw.ui.struts.SecurityAction.sandbox.futureEGTSettings" scope="session" id="egt">
  <tr><td>${egt.priorityGroup.description}</td><td>${egt.prioritySubGroup.description}</td>
      <td class="effectiveDate"><bean:write name="egt" property="effectiveDate" format="MM/dd/yyyy"/></td></tr>
  </logic:iterate>
</table>
</logic:notEmpty>
<p><html:link action="/egtSettingAdd?method=display"><bean:message key="link.egtSettingAdd"/></html:link></p>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
