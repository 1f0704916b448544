<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<%@ taglib uri="/WEB-INF/tld/esr.tld" prefix="esr" %>
<h1><bean:message key="title.personSearch"/></h1>
<html:form action="/personSearch">
  <table>
    <tr><td><bean:message key="label.familyName"/></td><td><html:text property="familyName"/></td></tr>
    <tr><td><bean:message key="label.givenName"/></td><td><html:text property="givenName"/></td></tr>
    <tr><td><bean:message key="label.ssn"/></td><td><html:text property="ssn"/></td></tr>
    <tr><td><bean:message key="label.dateOfBirth"/></td><td><html:text property="dateOfBirth"/></td></tr>
  </table>
  <html:submit property="method"><bean:message key="button.search"/></html:submit>
</html:form>
<p><html:link action="/personAdd?method=addAPerson"><bean:message key="button.addAPerson"/></html:link></p>
<logic:notEmpty name="persons">
<table class="results">
  <tr><th><bean:message key="label.name"/></th><th><bean:message key="label.ssn"/></th>
      <th><bean:message key="label.dateOfBirth"/></th><th></th></tr>
  <logic:iterate name="persons" id="row">
  <tr>
    <td><esr:displayName name="row" nameCollection="names" nameType="legal"/></td>
    <td>${row.officialSsn.ssnText}</td>
    <td>${row.birthRecord.birthDate}</td>
    <td><logic:present name="row" property="personEntityKey">
      <html:link action="/personSearch?method=select" paramId="personId" paramName="row"
        paramProperty="personEntityKey.keyValueAsString"><bean:message key="link.select"/></html:link>
    </logic:present></td>
  </tr>
  </logic:iterate>
</table>
</logic:notEmpty>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
