<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<h1><bean:message key="link.viewRawData"/></h1>
<jsp:include page="/WEB-INF/jsp/comms/links.jsp"/>
<p><bean:write name="commsLogForm" property="rawData" filter="false"/></p>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
