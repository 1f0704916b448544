<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<h1><bean:message key="title.handBookBatchRequestStatistics"/></h1>
<logic:present name="handBookBatchRequestStats">
<ul><logic:iterate id="stats" name="handBookBatchRequestStats"><li><bean:write name="stats"/></li></logic:iterate></ul>
</logic:present>
<html:form action="/handBookBatchRequest">
  <html:submit property="method"><bean:message key="button.handBookBatchRequest.list"/></html:submit>
</html:form>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
