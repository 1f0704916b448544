<%-- The filter panel of the report lists (statically included inside their html:form): report id,
     title, type and file type from the choices the action keeps in the session. --%>
<table class="filter">
  <tr><td><bean:message key="label.report.reportId"/></td>
      <td><html:select property="reportId"><html:option value=""/><logic:present name="reportIdList"><esr:customOptions
          collection="reportIdList" property="code" labelProperty="code"/></logic:present></html:select></td>
      <td><bean:message key="label.report.reportTitle"/></td>
      <td><html:select property="reportTitle"><html:option value=""/><logic:present name="reportTitleList"><esr:customOptions
          collection="reportTitleList" property="code" labelProperty="description"/></logic:present></html:select></td></tr>
  <tr><td><bean:message key="label.report.reportType"/></td>
      <td><html:select property="reportType"><html:option value=""/><logic:present name="reportTypeList"><esr:customOptions
          collection="reportTypeList" property="code" labelProperty="description"/></logic:present></html:select></td>
      <td><bean:message key="label.report.fileType"/></td>
      <td><html:select property="fileType"><html:option value=""/><logic:present name="fileTypeList"><esr:customOptions
          collection="fileTypeList" property="code" labelProperty="description"/></logic:present></html:select></td></tr>
