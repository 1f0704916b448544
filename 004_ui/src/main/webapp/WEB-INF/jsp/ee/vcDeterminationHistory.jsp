<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<h1><bean:message key="title.vcDeterminationHistory"/></h1>
<html:form action="/eligibilityVCDeterminationHistory">
  <input type="hidden" name="method" value="vcDeterminationHistory"/>
  <select name="changeTime">
    <logic:present name="vctimelog"><logic:iterate name="vctimelog" id="time"><option>${time}</option></logic:iterate></logic:present>
  </select>
  <html:submit><bean:message key="title.vcDeterminationHistory"/></html:submit>
</html:form>
<table class="vcHistory">
  <tr><th><bean:message key="label.changeTime"/></th><td>${vchist.changeTime}</td></tr>
  <tr><th><bean:message key="label.vetChoiceStat"/></th><td>${vchist.determination1} (${vchist.dateDetermined})</td></tr>
  <tr><th><bean:message key="label.combatVeteranStatus"/></th><td>${vchist.combatVet}</td></tr>
  <tr><th><bean:message key="label.comments"/></th><td>${vchist.comments}</td></tr>
</table>
<p><html:link action="/eligibilityView?method=display"><bean:message key="title.eligibilityView"/></html:link></p>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
