<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<li><html:link action="/undeliverableMailBarcodeScanning?method=display"><bean:message key="menu.undeliverableMailBarcodeScanning"/></html:link></li>
<li><html:link action="/undeliverableMailSearch?method=display"><bean:message key="menu.undeliverableMailSearch"/></html:link></li>
<li><html:link action="/signatureView?method=display"><bean:message key="menu.signatureView"/></html:link></li>
<li><html:link action="/veteranUpdater"><bean:message key="menu.veteranUpdater"/></html:link></li>
