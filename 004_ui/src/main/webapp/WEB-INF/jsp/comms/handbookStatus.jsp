<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<h1><bean:message key="title.handbookStatus"/></h1>
<jsp:include page="/WEB-INF/jsp/comms/links.jsp"/>
<logic:notEmpty name="commsLogForm" property="handbookMailValidationErrors">
  <ul><logic:iterate name="commsLogForm" property="handbookMailValidationErrors" id="reason"><li><bean:write name="reason"/></li></logic:iterate></ul>
</logic:notEmpty>
<table class="results">
  <tr><th><bean:message key="label.form"/></th><th><bean:message key="label.status"/></th><th><bean:message key="label.date"/></th></tr>
  <logic:present name="vlhlist">
  <logic:iterate name="vlhlist" property="list" id="row">
  <tr><td><html:link action="/commsLog?method=displayHandbookDetail" paramId="selectedCommsLogId" paramName="row" paramProperty="id">${row.template.commsTemplateFormNumber} ${row.template.commsTemplateName}</html:link></td>
      <td>${row.handBookMailStatus.statusType.description}</td><td>${row.handBookMailStatus.statusDate}</td></tr>
  </logic:iterate>
  </logic:present>
</table>
<h2><bean:message key="title.handbooks"/></h2>
<table class="results">
  <logic:present name="vlhlistHandbook">
  <logic:iterate name="vlhlistHandbook" property="list" id="row">
  <tr><td>${row.commsTemplateFormNumber} ${row.commsTemplateName}</td>
    <td><html:link action="/commsLog?method=mail&handbook=Y" paramId="selectedFormNumber" paramName="row" paramProperty="commsTemplateFormNumber"><bean:message key="button.mail"/></html:link></td></tr>
  </logic:iterate>
  </logic:present>
</table>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
