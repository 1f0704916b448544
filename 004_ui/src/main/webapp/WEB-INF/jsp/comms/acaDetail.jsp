<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<h1><bean:message key="title.acaDetail"/></h1>
<jsp:include page="/WEB-INF/jsp/comms/links.jsp"/>
<p>${commsLogForm.selectedFormNumber} ${commsLogForm.selectedFormName} ${commsLogForm.selectedCorrespondence.status.description}</p>
<table class="results">
  <tr><th><bean:message key="label.status"/></th><th><bean:message key="label.date"/></th></tr>
  <logic:present name="vlhStatusList">
  <logic:iterate name="vlhStatusList" property="list" id="row">
  <tr><td>${row.status.description}</td><td>${row.statusDate}</td></tr>
  </logic:iterate>
  </logic:present>
</table>
<logic:present name="commsLogForm" property="selectedCommsLogId">
<p><html:link action="/commsLog?method=remailACA" paramId="submissionId" paramName="commsLogForm" paramProperty="selectedCommsLogId"><bean:message key="title.remailACA"/></html:link>
 | <html:link action="/commsLog?method=cancelACAMail" paramId="submissionId" paramName="commsLogForm" paramProperty="selectedCommsLogId"><bean:message key="text.cancelACAMail"/></html:link>
 | <html:link action="/commsLog?method=cancelACADetail"><bean:message key="text.returnACA"/></html:link></p>
</logic:present>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
