<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<%@ taglib uri="/WEB-INF/tld/esr.tld" prefix="esr" %>
<h1><bean:message key="title.completedReports"/></h1>
<html:form action="/completedReports">
<%@ include file="/WEB-INF/jsp/reports/reportFilter.jsp" %>
  <tr><td><bean:message key="label.report.dateFrom"/></td><td><html:text property="dateFrom"/></td>
      <td><bean:message key="label.report.dateTo"/></td><td><html:text property="dateTo"/></td></tr>
  <tr><td><bean:message key="label.report.status"/></td>
      <td><html:select property="reportStatus"><html:option value=""/><logic:present name="reportStatusList"><esr:customOptions
          collection="reportStatusList" property="code" labelProperty="description"/></logic:present></html:select></td>
      <td><bean:message key="label.report.inactivatedDate"/></td><td><html:text property="inactivatedDate"/></td></tr>
</table>
  <button type="submit" name="method" value="applyFilter"><bean:message key="button.applyFilter"/></button>
  <button type="submit" name="method" value="resetFilter"><bean:message key="button.resetFilter"/></button>
</html:form>
<logic:equal name="completedReportsForm" property="filterApplied" value="true"><p><bean:message key="message.report.filtered"/></p></logic:equal>
<logic:present name="vlhlist">
<table class="results">
  <tr><th><bean:message key="label.report.reportId"/></th><th><bean:message key="label.report.reportTitle"/></th>
      <th><bean:message key="label.report.fileType"/></th><th><bean:message key="label.report.completedDate"/></th>
      <th><bean:message key="label.report.inactivatedDate"/></th><th></th></tr>
  <logic:iterate name="vlhlist" property="list" id="row">
  <tr class="report" id="report${row.entityKey.keyValueAsString}">
    <td>${row.standardReport.code}</td><td>${row.standardReport.description}</td><td>${row.fileType.code}</td>
    <td><bean:write name="row" property="completedDate" format="MM/dd/yyyy HH:mm"/></td>
    <td><bean:write name="row" property="inactivatedDate" format="MM/dd/yyyy" ignore="true"/></td>
    <td><a href="completedReports.do?method=deleteCompletedReport&amp;deleteReportId=${row.entityKey.keyValueAsString}&amp;isInactiveReport=${row.inactivatedDate != null}"><bean:message key="link.report.delete"/></a>
      <logic:notPresent name="row" property="inactivatedDate">
      <a href="completedReports.do?method=inactivateCompletedReport&amp;inactivateReportId=${row.entityKey.keyValueAsString}"><bean:message key="link.report.inactivate"/></a>
      </logic:notPresent></td>
  </tr>
  </logic:iterate>
</table>
</logic:present>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
