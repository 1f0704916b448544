<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<%@ page import="gov.va.med.esr.ui.admin.action.UserForm" %>
<%-- one page for a user account: mode "view" shows it, "edit" changes it, "add" stores a directory account --%>
<bean:define id="userForm" name="userForm" scope="session" type="gov.va.med.esr.ui.admin.action.UserForm"/>
<% String mode = request.getParameter("mode"); boolean editable = !"view".equals(mode); %>
<h1><bean:message key="title.userAdmin"/></h1>
<html:form action="/userAdmin">
  <table class="account">
    <tr><th><bean:message key="label.userid"/></th><td class="name"><bean:write name="userForm" property="name"/></td></tr>
    <tr><th><bean:message key="label.userAdmin.fullName"/></th><td><bean:write name="userForm" property="fullName" ignore="true"/></td></tr>
    <tr><th><bean:message key="label.userAdmin.facility"/></th><td><bean:write name="userForm" property="facility" ignore="true"/></td></tr>
    <tr><th><bean:message key="label.userAdmin.functionalGroup"/></th>
      <td><% if (editable) { %><html:text property="functionalGroup" size="4"/><% } else { %><bean:write name="userForm" property="functionalGroup" ignore="true"/><% } %></td></tr>
    <% if ("edit".equals(mode)) { %>
    <tr><th><bean:message key="label.userAdmin.password"/></th><td><html:password property="password" redisplay="false"/></td></tr>
    <tr><th><bean:message key="label.userAdmin.confirmationPassword"/></th><td><html:password property="confirmationPassword" redisplay="false"/></td></tr>
    <% } %>
  </table>

  <h2><bean:message key="label.userAdmin.roles"/></h2>
  <ul class="roles">
  <logic:iterate id="role" name="userForm" property="assignedRoles" indexId="i">
    <li class="assigned"><% if (editable) { %><input type="checkbox" name="assignedRoleInd[<%= i %>]" value="true" <%= Boolean.TRUE.equals(userForm.getAssignedRoleInd(i.intValue())) ? "checked" : "" %>/><% } %>
      <bean:write name="role" property="name"/> (<bean:message key="label.userAdmin.assigned"/>)</li>
  </logic:iterate>
  <% if (editable) { %>
  <logic:iterate id="role" name="userForm" property="availableRoles" indexId="i">
    <li class="available"><input type="checkbox" name="roleInd[<%= i %>]" value="true" <%= Boolean.TRUE.equals(userForm.getRoleInd(i.intValue())) ? "checked" : "" %>/>
      <bean:write name="role" property="name"/></li>
  </logic:iterate>
  <% } %>
  </ul>

  <h2><bean:message key="label.userAdmin.capabilitySets"/></h2>
  <ul>
  <logic:iterate id="set" name="userForm" property="assignedCapabilitySets" indexId="i">
    <li><% if (editable) { %><input type="checkbox" name="assignedCapabilitySetInd[<%= i %>]" value="true" <%= Boolean.TRUE.equals(userForm.getAssignedCapabilitySetInd(i.intValue())) ? "checked" : "" %>/><% } %>
      <bean:write name="set" property="name"/> (<bean:message key="label.userAdmin.assigned"/>)</li>
  </logic:iterate>
  <% if (editable) { %>
  <logic:iterate id="set" name="userForm" property="availableCapabilitySets" indexId="i">
    <li><input type="checkbox" name="capabilitySetInd[<%= i %>]" value="true" <%= Boolean.TRUE.equals(userForm.getCapabilitySetInd(i.intValue())) ? "checked" : "" %>/>
      <bean:write name="set" property="name"/></li>
  </logic:iterate>
  <% } %>
  </ul>

  <h2><bean:message key="label.userAdmin.capabilities"/></h2>
  <ul>
  <logic:iterate id="capability" name="userForm" property="assignedCapabilities" indexId="i">
    <li><% if (editable) { %><input type="checkbox" name="assignedCapabilityInd[<%= i %>]" value="true" <%= Boolean.TRUE.equals(userForm.getAssignedCapabilityInd(i.intValue())) ? "checked" : "" %>/><% } %>
      <bean:write name="capability" property="capability.name"/> <bean:write name="userForm" property='<%= "assignedCapabilityActiveDate[" + i + "]" %>' ignore="true"/>
      (<bean:message key="label.userAdmin.assigned"/>)</li>
  </logic:iterate>
  <% if (editable) { %>
  <logic:iterate id="capability" name="userForm" property="availableCapabilities" indexId="i">
    <li><input type="checkbox" name="capabilityInd[<%= i %>]" value="true" <%= Boolean.TRUE.equals(userForm.getCapabilityInd(i.intValue())) ? "checked" : "" %>/>
      <bean:write name="capability" property="name"/></li>
  </logic:iterate>
  <% } %>
  </ul>

  <% if ("edit".equals(mode)) { %><html:submit property="method"><bean:message key="button.update"/></html:submit><% } %>
  <% if ("add".equals(mode)) { %><html:submit property="method"><bean:message key="button.add"/></html:submit><% } %>
  <html:submit property="method"><bean:message key="button.cancel"/></html:submit>
</html:form>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
