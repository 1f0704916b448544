<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<h1><bean:message key="title.vhicCardStatus"/></h1>
<jsp:include page="/WEB-INF/jsp/comms/links.jsp"/>
<table class="results">
  <tr><th><bean:message key="label.comms.cardId"/></th><th><bean:message key="label.status"/></th><th><bean:message key="label.date"/></th></tr>
  <logic:iterate name="vlhlist" property="list" id="row">
  <tr><td>${row.cardId}</td><td>${row.cardStatus}</td><td>${row.statusDate}</td></tr>
  </logic:iterate>
</table>
<html:form action="/commsLog">
  <html:submit property="method"><bean:message key="button.queryVHIC"/></html:submit>
</html:form>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
