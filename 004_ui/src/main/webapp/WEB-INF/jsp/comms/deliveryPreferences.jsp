<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<h1><bean:message key="title.deliveryPreferences"/></h1>
<jsp:include page="/WEB-INF/jsp/comms/links.jsp"/>
<logic:equal name="commsDeliveryPreferencesForm" property="addAPerson" value="true"><p><bean:message key="text.comms.addAPerson"/></p></logic:equal>
<logic:notEqual name="commsDeliveryPreferencesForm" property="addAPerson" value="true"><p><bean:message key="text.comms.deliveryByMail"/></p></logic:notEqual>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
