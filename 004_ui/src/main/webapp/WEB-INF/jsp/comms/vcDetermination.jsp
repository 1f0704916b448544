<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<h1><bean:message key="title.vcDetermination"/></h1>
<jsp:include page="/WEB-INF/jsp/comms/links.jsp"/>
<table>
  <tr><td><bean:message key="label.comms.vetChoiceStat"/></td><td>${commsLogForm.vetChoiceStat}</td></tr>
  <tr><td><bean:message key="label.comms.geocodeDate"/></td><td>${commsLogForm.geocodeDate}</td></tr>
  <tr><td><bean:message key="label.address"/></td><td>${commsLogForm.address.line1} ${commsLogForm.address.city} ${commsLogForm.address.state} ${commsLogForm.address.zipCode}</td></tr>
  <tr><td><bean:message key="label.phone"/></td><td>${commsLogForm.homePhone} / ${commsLogForm.workPhone} / ${commsLogForm.cellPhone} / ${commsLogForm.tempPhone}</td></tr>
  <tr><td><bean:message key="label.comms.serviceConnected"/></td><td>${commsLogForm.serviceConnectionAward}</td></tr>
  <tr><td><bean:message key="label.comms.effectiveDate"/></td><td>${commsLogForm.effectiveDate}</td></tr>
  <tr><td><bean:message key="label.comms.combatVeteran"/></td><td>${commsLogForm.combatVeteranStatus}</td></tr>
  <tr><td><bean:message key="label.comms.specialAuthority"/></td><td>${commsLogForm.specialAuthority}</td></tr>
</table>
<table class="results">
  <tr><th><bean:message key="label.comms.facility"/></th><th><bean:message key="label.comms.clinic"/></th><th><bean:message key="label.comms.waitStart"/></th><th><bean:message key="label.comms.daysElapsed"/></th></tr>
  <logic:present name="commsLogForm" property="waittimeList">
  <logic:iterate name="commsLogForm" property="waittimeList" id="row">
  <tr><td>${row.vaFacility.name}</td><td>${row.clinicName}</td><td>${row.waitlistStartDateStr}</td><td>${row.daysElapsed}</td></tr>
  </logic:iterate>
  </logic:present>
</table>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
