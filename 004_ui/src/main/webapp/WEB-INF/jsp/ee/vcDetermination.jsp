<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<h1><bean:message key="title.vcDetermination"/></h1>
<table class="vcDetermination">
  <tr><th><bean:message key="label.vetChoiceStat"/></th><td>${eligibilityViewForm.ccOutComeCurrent}</td></tr>
  <tr><th><bean:message key="label.ccIndicator"/></th><td>${eligibilityViewForm.ccIndicator} ${eligibilityViewForm.ccManualOverrideReason} ${eligibilityViewForm.ccManualOverrideComments}</td></tr>
  <tr><th><bean:message key="label.effectiveDate"/></th><td>${eligibilityViewForm.effectiveDate}</td></tr>
  <tr><th><bean:message key="label.geocodeDate"/></th><td>${eligibilityViewForm.geocodeDate}</td></tr>
  <tr><th><bean:message key="label.serviceConnectionAward"/></th><td>${eligibilityViewForm.serviceConnectionAward}</td></tr>
  <tr><th><bean:message key="label.combatVeteranStatus"/></th><td>${eligibilityViewForm.combatVeteranStatus}</td></tr>
  <tr><th><bean:message key="label.specialAuthority"/></th><td class="specialAuthority">${eligibilityViewForm.specialAuthority}</td></tr>
  <tr><th><bean:message key="label.siteGranting"/></th><td>${eligibilityViewForm.siteGranting} ${eligibilityViewForm.siteGrantedDate}</td></tr>
  <tr><th><bean:message key="label.phones"/></th><td>${eligibilityViewForm.homePhone} / ${eligibilityViewForm.workPhone} / ${eligibilityViewForm.cellPhone} / ${eligibilityViewForm.tempPhone}</td></tr>
</table>
<logic:equal name="eligibilityViewForm" property="ccShow" value="true">
<h2><bean:message key="title.waitTimes"/></h2>
<table class="waitTimes">
  <logic:present name="eligibilityViewForm" property="waittimeList">
  <logic:iterate name="eligibilityViewForm" property="waittimeList" id="wt">
  <tr><td>${wt.clinicName}</td><td>${wt.waitlistStartDateStr}</td></tr>
  </logic:iterate>
  </logic:present>
  <logic:present name="eligibilityViewForm" property="waitTimeAList">
  <logic:iterate name="eligibilityViewForm" property="waitTimeAList" id="wa">
  <tr><td colspan="2">${wa}</td></tr>
  </logic:iterate>
  </logic:present>
</table>
</logic:equal>
<p><html:link action="/eligibilityView?method=display"><bean:message key="title.eligibilityView"/></html:link></p>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
