<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<h1><bean:message key="title.commsDetail"/></h1>
<jsp:include page="/WEB-INF/jsp/comms/links.jsp"/>
<table>
  <tr><td><bean:message key="label.form"/></td><td>${commsLogForm.selectedCommsLog.formNumber} ${commsLogForm.selectedCommsLog.template.commsTemplateName}</td></tr>
  <tr><td><bean:message key="label.recipient"/></td><td>${commsLogForm.selectedCommsLog.recipient}</td></tr>
  <tr><td><bean:message key="label.comms.barcode"/></td><td>${commsLogForm.selectedCommsLog.barcode}</td></tr>
  <tr><td><bean:message key="label.comment"/></td><td>${commsLogForm.selectedCommsLog.actionComment}</td></tr>
  <tr><td><bean:message key="label.comms.ipnDate"/></td><td>${commsLogForm.selectedCommsLog.ipnDateforUI} ${commsLogForm.selectedCommsLog.elapsedDays}</td></tr>
</table>
<ul><logic:iterate name="commsLogForm" property="selectedCommsLog.hecRejectionReasons" id="reason"><li>${reason.hecRejectReasonDescription}</li></logic:iterate></ul>
<table class="results">
  <tr><th><bean:message key="label.status"/></th><th><bean:message key="label.date"/></th></tr>
  <logic:iterate name="vlhlist" property="list" id="row">
  <tr><td>${row.mailingStatus.description}</td><td>${row.mailingStatusDate}</td></tr>
  </logic:iterate>
</table>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
