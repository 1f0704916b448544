<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<h1><bean:message key="title.irsSubmission"/></h1>
<jsp:include page="/WEB-INF/jsp/comms/links.jsp"/>
<p><html:link action="/commsLog?method=displayIRSCorrection"><bean:message key="title.irsCorrection"/></html:link></p>
<table class="results">
  <tr><th><bean:message key="label.taxYear"/></th><th><bean:message key="label.date"/></th><th><bean:message key="label.status"/></th><th><bean:message key="label.comms.error"/></th><th></th></tr>
  <logic:present name="vlhlist">
  <logic:iterate name="vlhlist" property="list" id="row">
  <tr><td>${row.taxYear}</td><td>${row.transmissionLogEntry.transmissionDate}</td><td>${row.transmissionLogEntry.status}</td><td><bean:write name="row" property="errorDescription"/></td>
    <td><logic:notEmpty name="row" property="errorDescription"><a href="<%= request.getContextPath() %>/commsLog.do?method=sendReplacement&submissionId=${row.entityKey.keyValueAsString}&taxYear=${row.taxYear}"><bean:message key="link.comms.sendReplacement"/></a></logic:notEmpty></td></tr>
  </logic:iterate>
  </logic:present>
</table>
<table class="results">
  <tr><th><bean:message key="label.form"/></th><th><bean:message key="label.status"/></th><th><bean:message key="label.date"/></th><th></th></tr>
  <logic:present name="vlhlistmail">
  <logic:iterate name="vlhlistmail" property="list" id="row">
  <tr><td>${row.letterTemplate.commsTemplateFormNumber} ${row.letterTemplate.commsTemplateName}</td><td>${row.status.description}</td><td>${row.statusDate}</td>
    <td><html:link action="/commsLog?method=displayACADetail" paramId="submissionId" paramName="row" paramProperty="entityKey.keyValueAsString"><bean:message key="title.acaDetail"/></html:link>
      | <html:link action="/commsLog?method=remailACA" paramId="submissionId" paramName="row" paramProperty="entityKey.keyValueAsString"><bean:message key="title.remailACA"/></html:link>
      | <html:link action="/commsLog?method=cancelACAMail" paramId="submissionId" paramName="row" paramProperty="entityKey.keyValueAsString"><bean:message key="title.cancelACA"/></html:link></td></tr>
  </logic:iterate>
  </logic:present>
</table>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
