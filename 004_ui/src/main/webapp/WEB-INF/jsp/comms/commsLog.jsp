<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<%@ taglib uri="/WEB-INF/tld/esr.tld" prefix="esr" %>
<h1><bean:message key="title.commsLog"/></h1>
<jsp:include page="/WEB-INF/jsp/comms/links.jsp"/>
<esr:setLookup className="gov.va.med.esr.common.model.lookup.MailStopReasonType" var="mailStopReasons" scope="page"/>
<html:form action="/commsLog">
  <p><bean:message key="label.comms.stopComms"/> <html:checkbox property="stopComms"/>
     <bean:message key="label.comms.stopCommReason"/>
     <html:select property="stopCommReason"><html:option value=""/>
       <html:options collection="mailStopReasons" property="code" labelProperty="description"/></html:select>
     <bean:message key="label.comms.commsStopCommExplanation"/> <html:text property="stopCommsReasonDetail" size="60"/></p>
  <html:submit property="method"><bean:message key="button.stopCommUpdate"/></html:submit>
  <html:submit property="method"><bean:message key="button.stopCommCancel"/></html:submit>
</html:form>
<table class="results">
  <tr><th><bean:message key="label.form"/></th><th><bean:message key="label.recipient"/></th>
      <th><bean:message key="label.status"/></th><th><bean:message key="label.date"/></th><th></th></tr>
  <logic:present name="vlhlist">
  <logic:iterate name="vlhlist" property="list" id="row">
  <tr>
    <td>${row.formNumber} ${row.template.commsTemplateName}</td>
    <td>${row.recipient}</td>
    <td>${row.latestMailingStatus.mailingStatus.description}</td>
    <td>${row.latestMailingStatus.mailingStatusDate}</td>
    <td><html:link action="/commsLog?method=displayDetail" paramId="selectedCommsLogId" paramName="row" paramProperty="commsLogIdString"><bean:message key="title.commsDetail"/></html:link>
      | <html:link action="/commsLog?method=remail" paramId="selectedCommsLogId" paramName="row" paramProperty="commsLogIdString"><bean:message key="button.remail"/></html:link></td>
  </tr>
  </logic:iterate>
  </logic:present>
</table>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
