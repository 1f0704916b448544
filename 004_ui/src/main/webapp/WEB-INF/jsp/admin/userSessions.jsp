<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<h1><bean:message key="title.userSessions"/></h1>
<logic:present name="asyncMessages">
  <h2><bean:message key="label.userSessions.messages"/></h2>
  <ul class="asyncMessages"><logic:iterate id="asyncMessage" name="asyncMessages"><li><bean:write name="asyncMessage"/></li></logic:iterate></ul>
</logic:present>
<table class="list">
  <tr><th><bean:message key="label.userSessions.id"/></th><th><bean:message key="label.userSessions.created"/></th>
      <th><bean:message key="label.userSessions.lastAccessed"/></th><th><bean:message key="label.userSessions.message"/></th></tr>
  <logic:iterate id="userSession" name="userSessions" type="javax.servlet.http.HttpSession">
  <tr><td class="session"><%= userSession.getId() %>
        <% if (userSession.getId().equals(request.getAttribute("currentSessionId"))) { %><span class="current"><bean:message key="label.userSessions.current"/></span><% } %></td>
      <td><%= new java.util.Date(userSession.getCreationTime()) %></td>
      <td><%= new java.util.Date(userSession.getLastAccessedTime()) %></td>
      <td><form method="post" action="<html:rewrite action="/userSessions"/>">
        <input type="hidden" name="sessionId" value="<%= userSession.getId() %>"/>
        <input type="text" name="message" size="40"/>
        <html:submit property="method"><bean:message key="button.userSessions.send"/></html:submit>
      </form></td></tr>
  </logic:iterate>
</table>
<form method="post" action="<html:rewrite action="/userSessions"/>">
  <bean:message key="label.userSessions.message"/> <input type="text" name="message" size="40"/>
  <html:submit property="method"><bean:message key="button.userSessions.broadcast"/></html:submit>
  <html:submit property="method"><bean:message key="button.userSessions.refresh"/></html:submit>
</form>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
