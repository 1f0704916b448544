<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<%@ taglib uri="/WEB-INF/tld/esr.tld" prefix="esr" %>
<h1><bean:message key="title.undeliverableMailEditPermAddress"/></h1>
<logic:present name="undeliverableMailPermAddrPerson" scope="session">
<table>
  <tr><td><bean:message key="label.name"/></td><td><esr:displayName name="undeliverableMailPermAddrPerson" scope="session" nameCollection="names" nameType="legal"/></td></tr>
  <tr><td><bean:message key="label.ssn"/></td><td><esr:displaySSN name="undeliverableMailPermAddrPerson" scope="session" ssnProperty="officialSsn.ssnText"/></td></tr>
  <tr><td><bean:message key="label.address"/></td><td><esr:displayAddress name="undeliverableMailPermAddrPerson" scope="session" addressCollection="addresses" addressType="correspondence"/></td></tr>
  <tr><td><bean:message key="label.phone"/></td><td><esr:displayPhone name="undeliverableMailPermAddrPerson" scope="session" phoneCollection="phones" phoneType="home" filter="true"/></td></tr>
</table>
</logic:present>
<%-- posts to the screen it was shown by: from the scanned mail or from the search results --%>
<html:form action="<%= ((org.apache.struts.action.ActionMapping)request.getAttribute(org.apache.struts.Globals.MAPPING_KEY)).getPath() %>">
  <html:hidden property="selectedPersonId"/>
  <%@ include file="/WEB-INF/jsp/mail/address.jspf" %>
  <html:submit property="method"><bean:message key="button.update"/></html:submit>
  <html:submit property="method"><bean:message key="button.cancel"/></html:submit>
</html:form>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
