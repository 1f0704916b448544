<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<%@ taglib uri="/WEB-INF/tld/esr.tld" prefix="esr" %>
<h1><bean:message key="title.undeliverableMailBarcodeScanning"/></h1>
<html:form action="/undeliverableMailBarcodeScanning">
  <p><bean:message key="label.comms.barcode"/> <html:text property="barcode"/>
     <html:submit property="method"><bean:message key="button.search"/></html:submit></p>
  <table class="results">
    <tr><th></th><th><bean:message key="label.comms.barcode"/></th><th><bean:message key="label.form"/></th>
        <th><bean:message key="label.personId"/></th><th><bean:message key="label.ssn"/></th><th><bean:message key="label.recipient"/></th>
        <th><bean:message key="label.address"/></th><th><bean:message key="label.status"/></th><th></th></tr>
    <logic:iterate name="undeliverableMailScannedResultsSessionKey" scope="session" id="row" indexId="i">
    <tr>
      <td><input type="checkbox" name="selected" value="${i}" ${selected[i]}/></td>
      <td>${row.result.commsLogEntry.barcode}</td>
      <td>${row.result.commsLogEntry.formNumber}</td>
      <td>${row.result.commsLogEntry.personId}</td>
      <td><esr:displaySSN name="row" ssnProperty="result.commsLogEntry.ssn"/></td>
      <td>${row.result.commsLogEntry.recipient}</td>
      <td>${row.result.commsLogEntry.address.line1} ${row.result.commsLogEntry.address.city}
          ${row.result.commsLogEntry.address.state} ${row.result.commsLogEntry.address.zipCode}
          ${row.result.commsLogEntry.address.province} ${row.result.commsLogEntry.address.postalCode}
          ${row.result.commsLogEntry.address.country}</td>
      <td>${row.result.commsLogEntry.latestMailingStatus.mailingStatus.description}</td>
      <td><html:link action="/undeliverableMailEditPermAddress?method=display" paramId="selectedPersonId" paramName="row"
            paramProperty="result.commsLogEntry.personId"><bean:message key="link.editPermAddress"/></html:link></td>
    </tr>
    </logic:iterate>
  </table>
  <html:submit property="method"><bean:message key="button.update"/></html:submit>
  <html:submit property="method"><bean:message key="button.clear"/></html:submit>
</html:form>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
