<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<%@ taglib uri="/WEB-INF/tld/esr.tld" prefix="esr" %>
<h1><bean:message key="title.eligibilityView"/></h1>
<p><esr:displayName name="eligibilityViewForm" nameCollection="person.names"/></p>
<table class="eligibility">
  <tr><th><bean:message key="label.enrollmentStatus"/></th><td>${eligibilityViewForm.person.enrollmentDetermination.enrollmentStatus.description}</td></tr>
  <tr><th><bean:message key="label.priorityGroup"/></th><td>${eligibilityViewForm.person.enrollmentDetermination.priorityGroup.description}</td></tr>
  <tr><th><bean:message key="label.primaryEligibility"/></th><td class="primaryEligibility">${eligibilityViewForm.person.receivedPrimaryEligibility.type.description}</td></tr>
  <tr><th><bean:message key="label.scPercentage"/></th><td>${eligibilityViewForm.person.serviceConnectionAward.serviceConnectedPercentage}</td></tr>
  <tr><th><bean:message key="label.vetChoiceStat"/></th><td>${eligibilityViewForm.vetChoiceStat}</td></tr>
</table>
<h2><bean:message key="title.ratedDisabilities"/></h2>
<table class="ratedDisabilities">
  <tr><th><bean:message key="label.disability"/></th><th><bean:message key="label.percentage"/></th></tr>
  <logic:iterate name="vlhlist" property="list" id="row">
  <tr><td>${row.disability.description}</td><td>${row.percentage}</td></tr>
  </logic:iterate>
</table>
<h2><bean:message key="title.eligibilityEdit"/></h2>
<% pageContext.setAttribute("eligibilityTypes", ((gov.va.med.esr.ui.common.service.LookupCacheService)org.springframework.web.context.support.WebApplicationContextUtils
      .getRequiredWebApplicationContext(application).getBean("lookupCacheService")).getFromCache(gov.va.med.esr.common.model.lookup.EligibilityType.class.getName())); %>
<html:form action="/eligibilityEdit">
  <input type="hidden" name="method" value="editEligibility"/>
  <bean:message key="label.primaryEligibility"/>
  <html:select property="primaryEligCode"><html:options collection="eligibilityTypes" property="code" labelProperty="description"/></html:select>
  <html:submit><bean:message key="button.reviewImpact"/></html:submit>
</html:form>
<ul>
  <li><html:link action="/clinicalDeter?method=display"><bean:message key="title.clinicalDeter"/></html:link></li>
  <li><html:link action="/eligibilityVCDetermination?method=vcDetermination"><bean:message key="title.vcDetermination"/></html:link></li>
  <li><html:link action="/eligibilityVCDeterminationHistory?method=vcDeterminationHistory"><bean:message key="title.vcDeterminationHistory"/></html:link></li>
</ul>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
