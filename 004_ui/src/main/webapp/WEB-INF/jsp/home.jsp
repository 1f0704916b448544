<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<h1><bean:message key="title.home"/></h1>
<p><bean:message key="text.home"/></p>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
