<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<h1><bean:message key="title.eligibilityEditReview"/></h1>
<table class="review">
  <tr><th></th><th><bean:message key="label.onFile"/></th><th><bean:message key="label.proposed"/></th></tr>
  <tr><th><bean:message key="label.primaryEligibility"/></th>
    <td>${eligibilityEditReviewForm.person.receivedPrimaryEligibility.type.description}</td>
    <td class="proposed">${eligibilityEditReviewForm.proposedPerson.receivedPrimaryEligibility.type.description}</td></tr>
  <tr><th><bean:message key="label.enrollmentStatus"/></th>
    <td>${eligibilityEditReviewForm.enrollment.enrollmentStatus.description}</td>
    <td>${eligibilityEditReviewForm.proposedEnrollment.enrollmentStatus.description}</td></tr>
  <tr><th><bean:message key="label.scIndicator"/></th>
    <td>${eligibilityEditReviewForm.scIndicator}</td><td>${eligibilityEditReviewForm.scIndicatorProposed}</td></tr>
</table>
<html:form action="/eligibilityEditReview">
  <html:submit property="method"><bean:message key="button.submit"/></html:submit>
  <html:submit property="method"><bean:message key="button.revise"/></html:submit>
  <html:submit property="method"><bean:message key="button.discardChanges"/></html:submit>
  <html:submit property="method"><bean:message key="button.cancel"/></html:submit>
</html:form>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
