<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<li><html:link action="/handBookBatchRequest?method=list"><bean:message key="menu.handBookBatchRequest"/></html:link></li>
<li><html:link action="/log4j?method=displayCurrentLogLevels"><bean:message key="menu.log4j"/></html:link></li>
<li><html:link action="/msdsService?method=displayMSDSServiceTest"><bean:message key="menu.msdsService"/></html:link></li>
<li><html:link action="/userAdmin?method=display"><bean:message key="menu.userAdmin"/></html:link></li>
<li><html:link action="/userSessions?method=display"><bean:message key="menu.userSessions"/></html:link></li>
