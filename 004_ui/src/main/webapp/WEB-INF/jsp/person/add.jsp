<%@ include file="/WEB-INF/jsp/common/header.jsp" %>
<%@ taglib uri="/WEB-INF/tld/esr.tld" prefix="esr" %>
<esr:setLookup className="gov.va.med.esr.common.model.lookup.Gender" var="genders" scope="request"/>
<h1><bean:message key="title.personAdd"/></h1>
<html:form action="/personAdd">
  <table>
    <tr><td><bean:message key="label.familyName"/></td><td><html:text property="lastName"/></td></tr>
    <tr><td><bean:message key="label.givenName"/></td><td><html:text property="firstName"/></td></tr>
    <tr><td><bean:message key="label.ssn"/></td><td><html:text property="ssn"/></td></tr>
    <tr><td><bean:message key="label.dateOfBirth"/></td><td><html:text property="dateOfBirth"/></td></tr>
    <tr><td><bean:message key="label.gender"/></td><td><html:select property="gender"><html:option value=""/>
      <html:options collection="genders" property="code" labelProperty="description"/></html:select></td></tr>
  </table>
  <html:submit property="method"><bean:message key="button.add"/></html:submit>
</html:form>
<%@ include file="/WEB-INF/jsp/common/footer.jsp" %>
