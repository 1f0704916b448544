<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<%@ taglib uri="/WEB-INF/tld/esr.tld" prefix="esr" %>
<h1><bean:message key="title.scheduledReports"/></h1>
<html:form action="/scheduledReports">
<%@ include file="/WEB-INF/jsp/reports/reportFilter.jsp" %>
</table>
  <button type="submit" name="method" value="applyFilter"><bean:message key="button.applyFilter"/></button>
  <button type="submit" name="method" value="resetFilter"><bean:message key="button.resetFilter"/></button>
</html:form>
<logic:equal name="scheduledReportsForm" property="filterApplied" value="true"><p><bean:message key="message.report.filtered"/></p></logic:equal>
<logic:present name="vlhlist">
<table class="results">
  <tr><th><bean:message key="label.report.reportId"/></th><th><bean:message key="label.report.reportTitle"/></th>
      <th><bean:message key="label.report.fileType"/></th><th></th></tr>
  <logic:iterate name="vlhlist" property="list" id="row">
  <tr class="report" id="report${row.entityKey.keyValueAsString}">
    <td>${row.report.code}</td><td>${row.report.description}</td><td>${row.fileType.code}</td>
    <td><a href="scheduledReports.do?method=cancelScheduledReport&amp;cancelReportId=${row.entityKey.keyValueAsString}"><bean:message key="link.report.cancel"/></a></td>
  </tr>
  </logic:iterate>
</table>
</logic:present>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
