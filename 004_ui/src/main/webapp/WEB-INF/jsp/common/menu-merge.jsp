<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<li><html:link action="/eligibilityView?method=display"><bean:message key="menu.eligibilityView"/></html:link></li>
<li><html:link action="/clinicalDeter?method=display"><bean:message key="menu.clinicalDeter"/></html:link></li>
<li><html:link action="/veteranMerge?method=display"><bean:message key="menu.veteranMerge"/></html:link></li>
