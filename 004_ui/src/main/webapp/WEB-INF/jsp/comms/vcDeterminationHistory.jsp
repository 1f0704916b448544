<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<h1><bean:message key="title.vcDeterminationHistory"/></h1>
<jsp:include page="/WEB-INF/jsp/comms/links.jsp"/>
<html:form action="/vcDeterminationHistory">
  <html:select property="changeTime"><logic:iterate name="vctimelog" id="time"><html:option value="${time}">${time}</html:option></logic:iterate></html:select>
  <html:submit property="method"><bean:message key="title.vcDeterminationHistory"/></html:submit>
</html:form>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
