<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<%@ taglib uri="/WEB-INF/tld/esr.tld" prefix="esr" %>
<h1><bean:message key="title.undeliverableMailSearchResults"/></h1>
<bean:define id="info" name="vlhlist" property="valueListInfo"/>
<html:form action="/undeliverableMailSearchResults">
  <table class="results">
    <tr><th></th><th><bean:message key="label.comms.barcode"/></th><th><bean:message key="label.form"/></th>
        <th><bean:message key="label.personId"/></th><th><bean:message key="label.ssn"/></th><th><bean:message key="label.recipient"/></th>
        <th><bean:message key="label.address"/></th><th><bean:message key="label.status"/></th><th></th></tr>
    <logic:iterate name="vlhlist" property="list" id="row" indexId="i">
    <tr>
      <td><input type="checkbox" name="selected" value="${(info.pagingPage - 1) * info.pagingNumberPer + i}"/></td>
      <td>${row.commsLogEntry.barcode}</td>
      <td>${row.commsLogEntry.formNumber}</td>
      <td>${row.commsLogEntry.personId}</td>
      <td><esr:displaySSN name="row" ssnProperty="commsLogEntry.ssn"/></td>
      <td>${row.commsLogEntry.recipient}</td>
      <td>${row.commsLogEntry.address.line1} ${row.commsLogEntry.address.city} ${row.commsLogEntry.address.state}
          ${row.commsLogEntry.address.zipCode} ${row.commsLogEntry.address.province}
          ${row.commsLogEntry.address.postalCode} ${row.commsLogEntry.address.country}</td>
      <td>${row.commsLogEntry.latestMailingStatus.mailingStatus.description}</td>
      <td><html:link action="/undeliverableMailEditPermAddressFromSearch?method=display" paramId="selectedPersonId"
            paramName="row" paramProperty="commsLogEntry.personId"><bean:message key="link.editPermAddress"/></html:link></td>
    </tr>
    </logic:iterate>
  </table>
  <p><bean:message key="label.page"/> ${info.pagingPage}
    <logic:greaterThan name="info" property="pagingPage" value="1">
      <html:link action="/undeliverableMailSearch?method=search&pagingPage=${info.pagingPage - 1}"><bean:message key="link.previousPage"/></html:link>
    </logic:greaterThan>
    <logic:greaterThan name="info" property="totalNumberOfEntries" value="${info.pagingPage * info.pagingNumberPer}">
      <html:link action="/undeliverableMailSearch?method=search&pagingPage=${info.pagingPage + 1}"><bean:message key="link.nextPage"/></html:link>
    </logic:greaterThan></p>
  <html:submit property="method"><bean:message key="button.update"/></html:submit>
  <html:submit property="method"><bean:message key="button.cancel"/></html:submit>
</html:form>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
