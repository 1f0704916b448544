<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<h1><bean:message key="title.availForMailing"/></h1>
<jsp:include page="/WEB-INF/jsp/comms/links.jsp"/>
<table class="results">
  <tr><th><bean:message key="label.form"/></th><th></th></tr>
  <logic:iterate name="vlhlist" property="list" id="row">
  <tr><td>${row.commsTemplateFormNumber} ${row.commsTemplateName}</td>
    <td><html:link action="/commsLog?method=mail" paramId="selectedFormNumber" paramName="row" paramProperty="commsTemplateFormNumber"><bean:message key="button.mail"/></html:link></td></tr>
  </logic:iterate>
</table>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
