<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<h1><bean:message key="title.veteranMerge"/></h1>
<table class="mergePair">
  <tr><th><bean:message key="label.primaryPerson"/></th><td class="primaryPerson">${sessionScope.primaryMergePerson.personEntityKey.keyValueAsString}</td>
    <td><html:link action="/veteranMerge?method=selectPrimary"><bean:message key="menu.mergePrimary"/></html:link></td></tr>
  <tr><th><bean:message key="label.deprecatedPerson"/></th><td class="deprecatedPerson">${sessionScope.deprecatedMergePerson.personEntityKey.keyValueAsString}</td>
    <td><html:link action="/veteranMerge?method=selectDeprecated"><bean:message key="menu.mergeDeprecated"/></html:link></td></tr>
</table>
<logic:present name="personMergeInfoMap" scope="session">
<form method="post" action="<%= request.getContextPath() %>/veteranMerge.do">
<input type="hidden" name="method" value="merge"/>
<table class="mergeRows">
  <tr><th></th><th><bean:message key="label.primaryPerson"/></th><th><bean:message key="label.deprecatedPerson"/></th></tr>
  <logic:iterate name="personMergeInfoMap" scope="session" id="group">
  <logic:notMatch name="group" property="key" value="person_" location="start">
  <logic:iterate name="group" property="value" id="row" type="gov.va.med.esr.ui.person.beans.PersonMergeRowInfo">
  <tr class="${row.objectsDifferent ? 'different' : 'same'}"><th><bean:message name="row" property="fieldMessageKey"/></th>
    <td><logic:equal name="row" property="selectable" value="true"><input type="radio" name="${row.fieldName}" value="${row.primaryFieldKey}" checked="checked"/></logic:equal>${row.primaryObjectAsString}</td>
    <td><logic:equal name="row" property="selectable" value="true"><input type="radio" name="${row.fieldName}" value="${row.deprecatedFieldKey}"/></logic:equal>${row.deprecatedObjectAsString}</td></tr>
  <logic:iterate name="row" property="children" id="child">
  <tr class="${child.objectsDifferent ? 'different' : 'same'}"><td><bean:message name="child" property="fieldMessageKey"/></td>
    <td><logic:equal name="child" property="selectable" value="true"><input type="radio" name="${child.fieldName}" value="${child.primaryFieldKey}" checked="checked"/></logic:equal>${child.primaryObjectAsString}</td>
    <td><logic:equal name="child" property="selectable" value="true"><input type="radio" name="${child.fieldName}" value="${child.deprecatedFieldKey}"/></logic:equal>${child.deprecatedObjectAsString}</td></tr>
  </logic:iterate>
  </logic:iterate>
  </logic:notMatch>
  </logic:iterate>
</table>
<input type="submit" value="<bean:message key="button.merge"/>"/>
</form>
</logic:present>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
