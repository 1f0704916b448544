<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<h1><bean:message key="title.handBookBatchRequestStatistics"/></h1>
<logic:present name="handBookBatchRequestStats">
<table>
  <tr><th><bean:message key="label.handBookBatchRequest.id"/></th><th><bean:message key="label.handBookBatchRequest.status"/></th>
    <th><bean:message key="label.handBookBatchRequest.releaseSize"/></th><th><bean:message key="label.handBookBatchRequest.maxRecord"/></th></tr>
  <logic:iterate id="stats" name="handBookBatchRequestStats">
  <tr><td><bean:write name="stats" property="batchRequest.entityKey.keyValueAsString"/></td>
    <td><bean:write name="stats" property="batchRequest.handBookRequestStatus.description"/></td>
    <td class="estimatedCount"><bean:write name="stats" property="estimatedCount"/></td><td><bean:write name="stats" property="maximumCount"/></td></tr>
  </logic:iterate>
</table>
</logic:present>
<html:form action="/handBookBatchRequest">
  <html:submit property="method"><bean:message key="button.handBookBatchRequest.list"/></html:submit>
</html:form>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
