<%-- Re-processes one veteran (VeteranUpdaterProcess) and streams what it writes. --%>
<%@ page buffer="none" import="gov.va.med.esr.common.batchprocess.VeteranUpdaterProcess,
    org.apache.commons.lang.StringEscapeUtils, org.apache.commons.lang.StringUtils, org.apache.commons.lang.math.NumberUtils,
    org.apache.commons.logging.LogFactory, org.springframework.web.context.support.WebApplicationContextUtils" %>
<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<h1><bean:message key="title.veteranUpdater"/></h1>
<form method="post" action="<html:rewrite action="/veteranUpdater"/>">
  <bean:message key="label.personId"/> <input name="personId" value="<%= StringEscapeUtils.escapeHtml(StringUtils.defaultString(request.getParameter("personId"))) %>"/>
  <bean:message key="label.vpid"/> <input name="vpid" value="<%= StringEscapeUtils.escapeHtml(StringUtils.defaultString(request.getParameter("vpid"))) %>"/>
  <bean:message key="label.veteranUpdater.index"/> <input name="index" value="<%= NumberUtils.toInt(request.getParameter("index")) %>" size="4"/>
  <input type="submit" value="<bean:message key="button.veteranUpdater.run"/>"/>
</form>
<%
String personId = request.getParameter("personId");
if (personId != null && personId.trim().length() > 0)
{
    VeteranUpdaterProcess process = (VeteranUpdaterProcess)WebApplicationContextUtils
        .getRequiredWebApplicationContext(application).getBean("veteranUpdaterProcess");
    process.setResponse(response);
    process.setJspWriter(out);
    process.setLogStatus(LogFactory.getLog(VeteranUpdaterProcess.class));
    String failure = null;
    try
    {
        process.updateVeteran(personId.trim(), request.getParameter("vpid"), NumberUtils.toInt(request.getParameter("index")));
    }
    catch (Exception e)
    {
        failure = StringEscapeUtils.escapeHtml(e.getClass().getSimpleName() + (e.getMessage() == null ? "" : ": " + e.getMessage()));
    }
    pageContext.setAttribute("failure", failure);
%>
<logic:present name="failure"><p class="error"><bean:message key="errors.veteranUpdater.failed" arg0="<%= failure %>"/></p></logic:present>
<logic:notPresent name="failure"><p class="info"><bean:message key="message.veteranUpdater.done"/></p></logic:notPresent>
<% } %>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
