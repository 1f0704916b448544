<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<li><html:link action="/personSearch?method=display"><bean:message key="menu.personSearch"/></html:link></li>
<li><html:link action="/personOverview?method=display"><bean:message key="menu.personOverview"/></html:link></li>
<li><html:link action="/commsLog?method=display"><bean:message key="menu.commsLog"/></html:link></li>
