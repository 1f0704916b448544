<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<li><html:link action="/egtSettingView?method=display"><bean:message key="menu.egtSettings"/></html:link></li>
<li><html:link action="/egtSettingAdd?method=display"><bean:message key="menu.egtSettingAdd"/></html:link></li>
<li><html:link action="/completedReports?method=displayReportData"><bean:message key="menu.completedReports"/></html:link></li>
<li><html:link action="/scheduledReports?method=displayReportData"><bean:message key="menu.scheduledReports"/></html:link></li>
<li><html:link action="/voaPendingList?method=displayPendingSubmissions"><bean:message key="menu.voaPendingSubmissions"/></html:link></li>
<li><html:link action="/searchTile"><bean:message key="menu.searchTile"/></html:link></li>
