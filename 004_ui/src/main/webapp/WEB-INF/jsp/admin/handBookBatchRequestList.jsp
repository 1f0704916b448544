<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<h1><bean:message key="title.handBookBatchRequest"/></h1>
<html:form action="/handBookBatchRequest">
  <html:submit property="method"><bean:message key="button.handBookBatchRequest.displayNew"/></html:submit>
</html:form>
<logic:notPresent name="handBookBatchRequests"><p><bean:message key="message.handBookBatchRequest.none"/></p></logic:notPresent>
<logic:present name="handBookBatchRequests">
<table class="list">
  <tr><th><bean:message key="label.handBookBatchRequest.id"/></th><th><bean:message key="label.handBookBatchRequest.releaseDate"/></th>
      <th><bean:message key="label.handBookBatchRequest.status"/></th><th><bean:message key="label.handBookBatchRequest.maxRecord"/></th>
      <th><bean:message key="label.handBookBatchRequest.releaseSize"/></th><th><bean:message key="label.handBookBatchRequest.releaseCtl"/></th>
      <th><bean:message key="label.handBookBatchRequest.releaseNote"/></th><th><bean:message key="label.handBookBatchRequest.cancelDate"/></th><th></th></tr>
  <logic:iterate id="batchRequest" name="handBookBatchRequests" type="gov.va.med.esr.common.model.comms.HandBookBatchRequest">
  <tr>
    <td><bean:write name="batchRequest" property="entityKey.keyValueAsString"/></td>
    <td><bean:write name="batchRequest" property="batchReleaseDate" format="MM/dd/yyyy"/>
        <a href="<html:rewrite action="/handBookBatchRequest"/>?method=displayStatistics&amp;releaseDate=<%= java.net.URLEncoder.encode(java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT).format(batchRequest.getBatchReleaseDate()), "UTF-8") %>"><bean:message key="link.handBookBatchRequest.displayStatistics"/></a></td>
    <td><bean:write name="batchRequest" property="handBookRequestStatus.description" ignore="true"/></td>
    <td><bean:write name="batchRequest" property="maxPerJobNumber"/></td>
    <td><bean:write name="batchRequest" property="batchReleaseSize"/></td>
    <td><logic:notEmpty name="batchRequest" property="handBookReleaseControl"><bean:write name="batchRequest" property="handBookReleaseControl.code"/></logic:notEmpty></td>
    <td><bean:write name="batchRequest" property="requestNote"/></td>
    <td><bean:write name="batchRequest" property="batchCancelDate" format="MM/dd/yyyy" ignore="true"/></td>
    <td><logic:equal name="batchRequest" property="handBookRequestStatus.code" value="<%= gov.va.med.esr.common.model.lookup.HandBookRequestStatusType.NEW.getCode() %>">
      <html:form action="/handBookBatchRequest">
        <input type="hidden" name="batchRequestId" value="<bean:write name="batchRequest" property="entityKey.keyValueAsString"/>"/>
        <html:submit property="method"><bean:message key="button.handBookBatchRequest.cancelBatch"/></html:submit>
      </html:form></logic:equal></td>
  </tr>
  </logic:iterate>
</table>
</logic:present>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
