<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<h1><bean:message key="title.handbookDetail"/></h1>
<jsp:include page="/WEB-INF/jsp/comms/links.jsp"/>
<table>
  <tr><td><bean:message key="label.form"/></td><td>${commsLogForm.selectedHandbookLog.template.commsTemplateFormNumber} ${commsLogForm.selectedHandbookLog.template.commsTemplateName}</td></tr>
  <tr><td><bean:message key="label.status"/></td><td>${commsLogForm.selectedHandbookLog.handBookMailStatus.statusType.description}</td></tr>
  <tr><td><bean:message key="label.address"/></td><td>${commsLogForm.selectedHandbookLog.address.line1} ${commsLogForm.selectedHandbookLog.address.city} ${commsLogForm.selectedHandbookLog.address.state} ${commsLogForm.selectedHandbookLog.address.zipCode}</td></tr>
</table>
<h2><bean:message key="label.comment"/></h2>
<ul><logic:iterate name="vlhCommentList" property="list" id="row"><li>${row.statusDate} ${row.statusType.description}</li></logic:iterate></ul>
<table class="results">
  <tr><th><bean:message key="label.status"/></th><th><bean:message key="label.date"/></th></tr>
  <logic:iterate name="vlhStatusList" property="list" id="row">
  <tr><td>${row.statusType.description}</td><td>${row.statusDate}</td></tr>
  </logic:iterate>
</table>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
