<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<h1><bean:message key="title.irsCorrection"/></h1>
<jsp:include page="/WEB-INF/jsp/comms/links.jsp"/>
<p><bean:message key="label.address"/>: ${commsLogForm.address.line1} ${commsLogForm.address.city} ${commsLogForm.address.state} ${commsLogForm.address.zipCode}</p>
<html:form action="/commsLog">
  <p><bean:message key="label.taxYear"/>
    <html:select property="taxYearSel"><logic:iterate name="commsLogForm" property="taxYearList" id="year"><html:option value="${year}">${year}</html:option></logic:iterate></html:select>
    <html:submit property="method"><bean:message key="button.viewDataTaxYear"/></html:submit></p>
  <p><bean:message key="label.months"/>:
    1 <html:checkbox property="coveredJan"/> 2 <html:checkbox property="coveredFeb"/> 3 <html:checkbox property="coveredMar"/>
    4 <html:checkbox property="coveredApr"/> 5 <html:checkbox property="coveredMay"/> 6 <html:checkbox property="coveredJun"/>
    7 <html:checkbox property="coveredJul"/> 8 <html:checkbox property="coveredAug"/> 9 <html:checkbox property="coveredSep"/>
    10 <html:checkbox property="coveredOct"/> 11 <html:checkbox property="coveredNov"/> 12 <html:checkbox property="coveredDec"/></p>
  <html:submit property="method"><bean:message key="button.submitIRS"/></html:submit>
  <html:submit property="method"><bean:message key="button.cancelIRS"/></html:submit>
</html:form>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
