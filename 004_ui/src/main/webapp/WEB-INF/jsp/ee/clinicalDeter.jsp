<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<%@ page import="gov.va.med.esr.common.model.ee.*" %>
<h1><bean:message key="title.clinicalDeter"/></h1>
<table class="cd">
  <tr><th><bean:message key="label.catastrophicallyDisabled"/></th><td>${clinicalDeterForm.cd.catastrophicallyDisabled}</td></tr>
  <tr><th><bean:message key="label.decisionDate"/></th><td>${clinicalDeterForm.cd.decisionDate}</td></tr>
  <tr><th><bean:message key="label.determinedBy"/></th><td>${clinicalDeterForm.cd.determinedBy}</td></tr>
  <tr><th><bean:message key="label.ntrTreatment"/></th><td>${clinicalDeterForm.ntrTreatment}</td></tr>
</table>
<h2><bean:message key="title.cdDescriptors"/></h2>
<table class="cdDescriptors">
  <tr><th><bean:message key="label.descriptorKind"/></th><th><bean:message key="label.descriptor"/></th><th><bean:message key="label.score"/></th></tr>
  <logic:iterate name="vlhlist" property="list" id="row" type="gov.va.med.esr.common.model.ee.CDDescriptor">
  <% Object described = row instanceof CDCondition ? ((CDCondition)row).getCondition()
         : row instanceof CDDiagnosis ? ((CDDiagnosis)row).getDiagnosis() : ((CDProcedure)row).getProcedure(); %>
  <tr><td><%= row.getClass().getSimpleName() %></td>
    <td><%= described == null ? "" : ((gov.va.med.fw.model.lookup.AbstractLookup)described).getDescription() %></td>
    <td><%= row instanceof CDCondition && ((CDCondition)row).getScore() != null ? ((CDCondition)row).getScore() : "" %></td></tr>
  </logic:iterate>
</table>
<p><html:link action="/eligibilityView?method=display"><bean:message key="title.eligibilityView"/></html:link></p>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
