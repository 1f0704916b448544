<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<h1><bean:message key="title.voaPendingSubmissions"/></h1>
<html:form action="/voaPendingList">
  <table class="filter">
    <tr><td><bean:message key="label.voa.applicationId"/></td><td><html:text property="applicationId"/></td>
        <td><bean:message key="label.voa.formType"/></td>
        <td><html:select property="formTypeValue"><html:option value=""/><html:option value="1010EZ"/><html:option value="1010EZR"/>
            <html:option value="1010HS"/><html:option value="1010SH"/><html:option value="1010CG"/><html:option value="21526EZ"/></html:select></td></tr>
    <tr><td><bean:message key="label.voa.reqRecdDateFrom"/></td><td><html:text property="reqRecdDateFrom"/></td>
        <td><bean:message key="label.voa.reqRecdDateTo"/></td><td><html:text property="reqRecdDateTo"/></td></tr>
    <tr><td><bean:message key="label.voa.pendingReason"/></td>
        <td><html:select property="formPendingReason"><html:option value=""/><html:option value="Pending Identity Traits Update"/>
            <html:option value="Person not found"/><html:option value="Proxy PF Add Failed"/><html:option value="Person Info Not Accepted"/></html:select></td></tr>
  </table>
  <html:submit property="method"><bean:message key="button.applyFilter"/></html:submit>
  <html:submit property="method"><bean:message key="button.resetFilter"/></html:submit>
<logic:present name="vlhlist">
<bean:define id="info" name="vlhlist" property="valueListInfo"/>
<table class="results">
  <tr><th></th><th><bean:message key="label.voa.applicationId"/></th><th><bean:message key="label.name"/></th>
      <th><bean:message key="label.ssn"/></th><th><bean:message key="label.voa.formType"/></th>
      <th><bean:message key="label.voa.reqRecdDate"/></th><th><bean:message key="label.voa.errorText"/></th></tr>
  <logic:iterate name="vlhlist" property="list" id="row" indexId="i">
  <tr class="submission">
    <td><input type="checkbox" name="selected" value="${(info.pagingPage - 1) * info.pagingNumberPer + i}"/></td>
    <td>${row.applicationId}</td><td>${row.lastName}, ${row.firstName}</td><td>${row.ssn}</td>
    <td>${row.formTypeValue}</td><td>${row.reqRecdDate}</td><td>${row.errorText}</td>
  </tr>
  </logic:iterate>
</table>
  <html:submit property="method"><bean:message key="button.resubmit"/></html:submit>
</logic:present>
</html:form>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
