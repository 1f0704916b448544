<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<h1><bean:message key="title.log4j"/></h1>
<html:form action="/log4j">
  <bean:message key="label.log4j.loggerFilter"/> <html:text property="loggerFilter"/>
  <%-- the filter type goes as the parameter methodName, by the button's form action --%>
  <input type="submit" name="method" value="<bean:message key="button.beginsWith"/>" formaction="<html:rewrite action="/log4j"/>?methodName=BEGINS%20WITH"/>
  <input type="submit" name="method" value="<bean:message key="button.contains"/>" formaction="<html:rewrite action="/log4j"/>?methodName=CONTAINS"/>
  <html:submit property="method"><bean:message key="button.refresh"/></html:submit>
  <html:submit property="method"><bean:message key="button.reset"/></html:submit>
</html:form>
<logic:present name="vlhlist">
<table class="list">
  <tr><th><bean:message key="label.log4j.logger"/></th><th><bean:message key="label.log4j.level"/></th><th><bean:message key="label.log4j.newLevel"/></th></tr>
  <logic:iterate id="row" name="vlhlist" property="list">
  <tr><td class="logger"><bean:write name="row" property="name"/></td><td class="level"><bean:write name="row" property="level"/></td>
    <td><html:form action="/log4j">
      <input type="hidden" name="logger" value="<bean:write name="row" property="name"/>"/>
      <select name="newLogLevel"><option>OFF</option><option>FATAL</option><option>ERROR</option><option>WARN</option><option>INFO</option><option>DEBUG</option><option>TRACE</option><option>ALL</option></select>
      <html:submit property="method"><bean:message key="button.updateLogLevels"/></html:submit>
    </html:form></td></tr>
  </logic:iterate>
</table>
</logic:present>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
