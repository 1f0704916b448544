<%-- The search tile of the Tiles definition esr.searchTile; its title is the message key the
     definition puts in the tile's context. --%>
<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<% String titleKey = (String)org.apache.struts.tiles.ComponentContext.getContext(request).getAttribute("title"); %>
<h1><bean:message key="<%= titleKey %>"/></h1>
<p><html:link action="/completedReports?method=displayReportData"><bean:message key="menu.completedReports"/></html:link></p>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
