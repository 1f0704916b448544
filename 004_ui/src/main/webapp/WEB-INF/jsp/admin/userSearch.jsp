<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<h1><bean:message key="title.userAdmin"/></h1>
<% if ("true".equals(request.getParameter("updated"))) { %><p class="info"><bean:message key="message.userAccountUpdated"/></p><% } %>
<html:form action="/userAdmin">
  <bean:message key="label.userid"/> <html:text property="name"/>
  <html:submit property="method"><bean:message key="button.search"/></html:submit>
  <html:submit property="method"><bean:message key="button.selectPerson"/></html:submit>
</html:form>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
