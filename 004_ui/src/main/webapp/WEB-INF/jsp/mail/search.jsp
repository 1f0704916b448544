<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<h1><bean:message key="title.undeliverableMailSearch"/></h1>
<html:form action="/undeliverableMailSearch">
  <%@ include file="/WEB-INF/jsp/mail/address.jspf" %>
  <html:submit property="method"><bean:message key="button.search"/></html:submit>
  <html:submit property="method"><bean:message key="button.clear"/></html:submit>
</html:form>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
