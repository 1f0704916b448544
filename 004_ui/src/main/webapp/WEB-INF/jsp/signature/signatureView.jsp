<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<h1><bean:message key="title.signatureView"/></h1>
<table class="results">
  <tr><th><bean:message key="label.signature.imageId"/></th><th><bean:message key="label.signature.incomeYear"/></th>
      <th><bean:message key="label.signature.submittingFacility"/></th><th><bean:message key="label.signature.dateIndexed"/></th>
      <th><bean:message key="label.signature.indexedBy"/></th><th><bean:message key="label.signature.onFile"/></th></tr>
  <logic:iterate name="vlhlist" property="list" id="row">
  <tr><td>${row.imageIdNumber}</td><td>${row.incomeYear}</td><td>${row.siteSubmittingImage.name}</td>
      <td>${row.dateIndex}</td><td>${row.user}</td><td>${row.signatureIndicator.description}</td></tr>
  </logic:iterate>
</table>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
