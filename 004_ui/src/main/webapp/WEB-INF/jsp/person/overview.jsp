<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<%@ taglib uri="/WEB-INF/tld/esr.tld" prefix="esr" %>
<h1><bean:message key="title.personOverview"/></h1>
<table>
  <tr><td><bean:message key="label.name"/></td><td><esr:displayName name="personOverviewForm" nameCollection="person.names" nameType="legal"/></td></tr>
  <tr><td><bean:message key="label.ssn"/></td><td><esr:displaySSN name="personOverviewForm" ssnProperty="person.officialSsn.ssnText"/></td></tr>
  <tr><td><bean:message key="label.address"/></td><td><esr:displayAddress name="personOverviewForm" addressCollection="person.addresses" addressType="correspondence"/></td></tr>
  <tr><td><bean:message key="label.phone"/></td><td><esr:displayPhone name="personOverviewForm" phoneCollection="person.phones" phoneType="home" filter="true"/></td></tr>
  <tr><td><bean:message key="label.dateOfBirth"/></td><td>${personOverviewForm.person.birthRecord.birthDate}</td></tr>
  <tr><td><bean:message key="label.vpid"/></td><td>${personOverviewForm.person.VPIDValue}</td></tr>
  <tr><td><bean:message key="label.personId"/></td><td>${personOverviewForm.person.personEntityKey.keyValueAsString}</td></tr>
</table>
<jsp:include page="/WEB-INF/jsp/comms/links.jsp"/>
<h2><bean:message key="title.handbookHistory"/></h2>
<table class="results">
  <tr><th><bean:message key="label.form"/></th><th><bean:message key="label.status"/></th><th><bean:message key="label.date"/></th></tr>
  <logic:iterate name="vlhlist" property="list" id="row">
  <tr><td>${row.template.commsTemplateFormNumber} ${row.template.commsTemplateName}</td>
      <td>${row.handBookMailStatus.statusType.description}</td><td>${row.handBookMailStatus.statusDate}</td></tr>
  </logic:iterate>
</table>
<h2><bean:message key="title.benefitsAtAGlance"/></h2>
<table class="results">
  <tr><th><bean:message key="label.receiptDate"/></th><th><bean:message key="label.releaseControl"/></th><th><bean:message key="label.version"/></th><th></th></tr>
  <logic:iterate name="vhlbenefit" property="list" id="row">
  <tr><td>${row.receiptDate}</td><td>${row.releaseControlNumber}</td><td>${row.versionNumber}</td>
    <td><html:link action="/commsLog?method=viewRawData" paramId="ver" paramName="row" paramProperty="entityKey.keyValueAsString"><bean:message key="link.viewRawData"/></html:link></td></tr>
  </logic:iterate>
</table>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
