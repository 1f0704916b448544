<%-- The communications screens of the selected person. --%>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<p class="links">
  <html:link action="/personOverview?method=display"><bean:message key="title.personOverview"/></html:link> |
  <html:link action="/commsLog?method=display"><bean:message key="title.commsLog"/></html:link> |
  <html:link action="/commsLog?method=displayAvailMailing"><bean:message key="title.availForMailing"/></html:link> |
  <html:link action="/commsLog?method=displayHandbookStatus"><bean:message key="title.handbookStatus"/></html:link> |
  <html:link action="/deliveryPreferences?method=displayDeliveryPreferences"><bean:message key="title.deliveryPreferences"/></html:link> |
  <html:link action="/commsLog?method=displayVHICCardStatus"><bean:message key="title.vhicCardStatus"/></html:link> |
  <html:link action="/commsLog?method=displayIRSSubmission"><bean:message key="title.irsSubmission"/></html:link> |
  <html:link action="/commsLog?method=displayVCDetermination"><bean:message key="title.vcDetermination"/></html:link> |
  <html:link action="/vcDeterminationHistory?method=displayVCDeterminationHistory"><bean:message key="title.vcDeterminationHistory"/></html:link>
</p>
