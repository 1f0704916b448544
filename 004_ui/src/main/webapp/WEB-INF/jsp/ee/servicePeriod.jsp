<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<h1><bean:message key="title.servicePeriod"/></h1>
<p class="servicePeriodNeeded"><bean:message key="text.servicePeriodNeeded"/></p>
<html:form action="/eligibilityEditReview">
  <html:submit property="method"><bean:message key="button.revise"/></html:submit>
  <html:submit property="method"><bean:message key="button.cancel"/></html:submit>
</html:form>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
