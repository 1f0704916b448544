<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<h1><bean:message key="title.rejectReason"/></h1>
<jsp:include page="/WEB-INF/jsp/comms/links.jsp"/>
<p>${commsLogForm.selectedFormNumber} ${commsLogForm.selectedFormName}</p>
<logic:notEmpty name="commsLogForm" property="failedConditions">
<logic:notEmpty name="commsLogForm" property="failedConditions[0]">
  <h2><bean:message key="label.comms.missingFields"/></h2>
  <ul><logic:iterate name="commsLogForm" property="failedConditions[0]" id="condition"><li><bean:write name="condition"/></li></logic:iterate></ul>
</logic:notEmpty>
<logic:notEmpty name="commsLogForm" property="failedConditions[1]">
  <h2><bean:message key="label.comms.rejections"/></h2>
  <ul><logic:iterate name="commsLogForm" property="failedConditions[1]" id="condition"><li><bean:write name="condition"/></li></logic:iterate></ul>
</logic:notEmpty>
</logic:notEmpty>
<html:form action="/commsLog">
  <html:hidden property="selectedFormNumber"/>
  <html:hidden property="selectedCaseId"/>
  <html:hidden property="selectedCommsLogId"/>
  <html:hidden property="remailInd"/>
  <p><bean:message key="label.comms.override"/> <html:checkbox property="override"/>
     <bean:message key="label.comms.newComment"/> <html:text property="newComment" size="60"/></p>
  <html:submit property="method"><bean:message key="button.update"/></html:submit>
  <html:submit property="method"><bean:message key="button.cancelRejection"/></html:submit>
</html:form>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
