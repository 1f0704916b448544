<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<%@ taglib uri="/WEB-INF/tld/esr.tld" prefix="esr" %>
<%@ page import="java.util.ArrayList, java.util.Collection, java.util.List, gov.va.med.fw.model.lookup.Lookup, gov.va.med.esr.ui.common.beans.VAMC, gov.va.med.esr.ui.util.TreeNodeSiteTree, com.jenkov.prizetags.tree.itf.ITree" %>
<h1><bean:message key="title.handBookBatchRequestNew"/></h1>
<esr:setLookup className="gov.va.med.esr.ui.common.beans.VISNVAMCSite" var="visnVamcSites" scope="request"/>
<% ITree visnVamcTree = TreeNodeSiteTree.getTree(request, "handBookBatchRequestVisnVamcTree", (Collection)request.getAttribute("visnVamcSites"));
   String treeLink = response.encodeURL(request.getContextPath() + "/handBookBatchRequest.do?method=displayNew&"); %>
<html:form action="/handBookBatchRequest">
  <p><bean:message key="label.handBookBatchRequest.releaseDate"/> <html:text property="releaseDate" size="10"/></p>
  <p><bean:message key="label.handBookBatchRequest.maxRecord"/> <html:text property="maxRecord" size="8"/></p>
  <p><bean:message key="label.handBookBatchRequest.priorityGroup"/>
    <html:select property="priorityGroup">
      <html:option value="all"><bean:message key="label.handBookBatchRequest.priorityGroup.all"/></html:option>
      <html:option value="1">1</html:option><html:option value="2">2</html:option><html:option value="3">3</html:option>
      <html:option value="4">4</html:option><html:option value="5">5</html:option><html:option value="6">6</html:option>
      <html:option value="7,1">7a</html:option><html:option value="7,3">7c</html:option>
      <html:option value="8,1">8a</html:option><html:option value="8,2">8b</html:option>
      <html:option value="8,3">8c</html:option><html:option value="8,4">8d</html:option>
    </html:select></p>
  <p><bean:message key="label.handBookBatchRequest.visnVamc"/></p>
  <ul class="tree">
    <% List sites = new ArrayList((Collection)request.getAttribute("visnVamcSites"));
       for (int i = -1; i < sites.size(); i++) {
           Object site = i < 0 ? null : sites.get(i);
           String code = site == null ? TreeNodeSiteTree.ROOT : ((Lookup)site).getCode();
           boolean selected = visnVamcTree.isSelected(code); %>
    <li><a href="<%= treeLink + (selected ? TreeNodeSiteTree.PARAM_UNSELECT : TreeNodeSiteTree.PARAM_SELECT) + "=" + java.net.URLEncoder.encode(code, "UTF-8") %>"><%= selected ? "[x]" : "[&nbsp;]" %></a>
      <% if (site == null) { %><bean:message key="label.handBookBatchRequest.priorityGroup.all"/><% } else { %><%= site instanceof VAMC ? ((VAMC)site).getFacilityName() : ((Lookup)site).getDescription() %><% } %>
      <% if (selected) { %><input type="hidden" name="visnVamc" value="<%= code %>"/><% } %></li>
    <% } %>
  </ul>
  <p><bean:message key="label.handBookBatchRequest.releaseCtl"/> <html:text property="releaseCtl" size="10"/>
     <html:hidden property="defaultReleaseCtl"/>
     <html:checkbox property="updateReleaseCtl"/> <bean:message key="label.handBookBatchRequest.updateReleaseCtl"/></p>
  <p><bean:message key="label.handBookBatchRequest.releaseNote"/><br/><html:textarea property="releaseNote" rows="3" cols="60"/></p>
  <html:submit property="method"><bean:message key="button.handBookBatchRequest.add"/></html:submit>
  <html:submit property="method"><bean:message key="button.handBookBatchRequest.reset"/></html:submit>
  <html:submit property="method"><bean:message key="button.handBookBatchRequest.cancel"/></html:submit>
</html:form>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
