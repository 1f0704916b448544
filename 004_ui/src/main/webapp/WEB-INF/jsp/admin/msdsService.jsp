<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<h1><bean:message key="title.msdsService"/></h1>
<p><bean:message key="text.msdsService"/></p>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
