<%-- Statically included at the top of every page: the signed-in user, sign-out, the menu to every
     screen (one menu part per group of screens) and the messages of the request. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<!DOCTYPE html>
<html>
<head><title><bean:message key="app.title"/></title></head>
<body>
<div class="header">
  <bean:message key="app.title"/> |
  <bean:message key="header.signedInAs"/>
  <span class="user"><%= gov.va.med.fw.security.SecurityContextHelper.getUserName(gov.va.med.fw.security.SecurityContextHelper.getCurrentUser()) %></span> |
  <a href="<%= request.getContextPath() %>/signout"><bean:message key="header.signOut"/></a>
</div>
<ul class="menu">
  <li><html:link action="/home?method=display"><bean:message key="menu.home"/></html:link></li>
  <jsp:include page="/WEB-INF/jsp/common/menu-admin.jsp"/>
  <jsp:include page="/WEB-INF/jsp/common/menu-reports.jsp"/>
  <jsp:include page="/WEB-INF/jsp/common/menu-comms.jsp"/>
  <jsp:include page="/WEB-INF/jsp/common/menu-person.jsp"/>
  <jsp:include page="/WEB-INF/jsp/common/menu-merge.jsp"/>
</ul>
<div class="messages">
  <html:errors/>
  <html:messages id="message" message="true"><p class="info"><bean:write name="message"/></p></html:messages>
</div>
