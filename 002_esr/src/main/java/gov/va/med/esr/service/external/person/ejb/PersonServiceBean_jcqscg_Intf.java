/*
 * Declares, for the WebLogic EJB container, every public method of a person-service session bean:
 * the EJB lifecycle callbacks, getters and setters for the collaborating services it works with,
 * and the business operations. Most business methods take an EntityFinder or a VPIDEntityKey and
 * return a summary object (EESummary, MSSummary, IVMSummary or an eligibility summary), reporting
 * failure through ESRException. Because the type extends WLEnterpriseBean, the container can reach
 * the bean's callbacks and business methods through this single type.
 */
package gov.va.med.esr.service.external.person.ejb;

public interface  PersonServiceBean_jcqscg_Intf  extends weblogic.ejb.container.interfaces.WLEnterpriseBean 
{

	/**
	 * ejbActivate and ejbPassivate are the EJB session-bean callbacks the container calls around
	 * passivation, and they may fail with the unchecked EJBException.
	 */
	public void ejbActivate() throws  javax.ejb.EJBException;

	/**
	 * ejbCreate takes no arguments, so the bean's collaborators can only arrive through the
	 * setters declared below.
	 */
	public void ejbCreate();

	public void ejbPassivate() throws  javax.ejb.EJBException;

	public void ejbRemove();

	public gov.va.med.esr.service.CommsEmailBulletinService getCommsEmailBulletinService();

	/**
	 * The EESummary queries here and further down share one shape: the EntityFinder selects the
	 * person and the result comes back as an EESummary.
	 */
	public gov.va.med.esr.service.external.person.EESummary getDeliveryPreference(gov.va.med.esr.service.external.EntityFinder ef) throws  gov.va.med.esr.service.external.ESRException;

	public gov.va.med.esr.service.external.person.EESummary getEDStatus(gov.va.med.esr.service.external.EntityFinder ef) throws  gov.va.med.esr.service.external.ESRException;

	public gov.va.med.esr.service.external.person.EESummary getEESummary(gov.va.med.esr.service.external.EntityFinder ef) throws  gov.va.med.esr.service.external.ESRException;

	public gov.va.med.esr.service.external.person.EESummary getEESummaryHistory(gov.va.med.esr.service.external.EntityFinder ef) throws  gov.va.med.esr.service.external.ESRException;

	/**
	 * Unlike the EntityFinder queries, this lookup is keyed directly by a VPIDEntityKey.
	 */
	public gov.va.med.esr.service.external.person.EligibilitySummary getEligibilitySummary(gov.va.med.esr.service.external.person.VPIDEntityKey vpidKey) throws  gov.va.med.esr.service.external.ESRException;

	public gov.va.med.esr.service.external.ExternalHandBookFactory getExternalHandBookFactory();

	public gov.va.med.esr.service.external.ExternalSummaryFactory getExternalSummaryFactory();

	/**
	 * getHBDataString and getHandBook take the same two arguments and both return a raw List, so
	 * callers must know the element type.
	 */
	public java.util.List getHBDataString(gov.va.med.esr.service.external.EntityFinder entityFinder, gov.va.med.esr.service.external.HandBookRequestInfo requestInfo) throws  gov.va.med.esr.service.external.ESRException;

	public java.util.List getHandBook(gov.va.med.esr.service.external.EntityFinder entityFinder, gov.va.med.esr.service.external.HandBookRequestInfo requestInfo) throws  gov.va.med.esr.service.external.ESRException;

	public gov.va.med.esr.service.HandBookService getHandBookService();

	public gov.va.med.esr.service.impl.IdmWebServiceDelegate getIdmServiceDelegate();

	public gov.va.med.esr.service.LookupService getLookupService();

	public gov.va.med.esr.service.external.person.MSSummary getMSSummary(gov.va.med.esr.service.external.EntityFinder ef) throws  gov.va.med.esr.service.external.ESRException;

	public gov.va.med.esr.service.external.person.EESummary getPersonNotificationStatus(gov.va.med.esr.service.external.EntityFinder ef) throws  gov.va.med.esr.service.external.ESRException;

	public gov.va.med.esr.service.PersonService getPersonService();

	/**
	 * This is the only query that takes a plain String, the ssn, instead of a finder or key
	 * object.
	 */
	public gov.va.med.esr.service.external.person.SimpleEligibilitySummary getSimpleEligibilitySummary(java.lang.String ssn) throws  gov.va.med.esr.service.external.ESRException;

	/**
	 * link and move return nothing, so callers learn of failure only through ESRException.
	 */
	public void link(gov.va.med.esr.service.external.person.VPIDEntityKey sourceKey, gov.va.med.esr.service.external.person.VPIDEntityKey targetKey) throws  gov.va.med.esr.service.external.ESRException;

	/**
	 * Besides the two keys, move also needs the source ICN and sigi strings.
	 */
	public void move(java.lang.String sourceIcn, java.lang.String sourceSigi, gov.va.med.esr.service.external.person.VPIDEntityKey sourceKey, gov.va.med.esr.service.external.person.VPIDEntityKey targetKey) throws  gov.va.med.esr.service.external.ESRException;

	public void primaryviewUpdate(gov.va.med.esr.service.external.person.VPIDEntityKey incoming) throws  gov.va.med.esr.service.external.ESRException;

	public gov.va.med.esr.service.external.person.IVMSummary processIVMIncomeTest(gov.va.med.esr.service.external.EntityFinder ef) throws  gov.va.med.esr.service.external.ESRException;

	public gov.va.med.esr.service.external.person.IVMSummary retrieveIVMCandidates(gov.va.med.esr.service.external.EntityFinder ef) throws  gov.va.med.esr.service.external.ESRException;

	/**
	 * This is the only IVM method that takes no argument.
	 */
	public gov.va.med.esr.service.external.person.IVMSummary retrieveIVMLetterCandidates() throws  gov.va.med.esr.service.external.ESRException;

	/**
	 * The clinical determination and demographic services can be set here but have no matching
	 * getter on this interface.
	 */
	public void setClinicalDeterminationService(gov.va.med.esr.service.ClinicalDeterminationService cds);

	public void setCommsEmailBulletinService(gov.va.med.esr.service.CommsEmailBulletinService ces);

	public void setDemographicService(gov.va.med.esr.service.DemographicService pds);

	public void setExternalHandBookFactory(gov.va.med.esr.service.external.ExternalHandBookFactory externalHandBookFactory);

	public void setExternalSummaryFactory(gov.va.med.esr.service.external.ExternalSummaryFactory externalSummaryFactory);

	public void setHandBookService(gov.va.med.esr.service.HandBookService handBookService);

	public void setIdmServiceDelegate(gov.va.med.esr.service.impl.IdmWebServiceDelegate idmServiceDelegate);

	public void setPersonService(gov.va.med.esr.service.PersonService personService);

	/**
	 * This is the EJB callback through which the container supplies the bean's SessionContext.
	 */
	public void setSessionContext(javax.ejb.SessionContext sessionContext);

	/**
	 * updateDeliveryPreference and updateIVMStatus take the same EntityFinder input as the queries
	 * and return a summary object.
	 */
	public gov.va.med.esr.service.external.person.EESummary updateDeliveryPreference(gov.va.med.esr.service.external.EntityFinder ef) throws  gov.va.med.esr.service.external.ESRException;

	public gov.va.med.esr.service.external.person.IVMSummary updateIVMStatus(gov.va.med.esr.service.external.EntityFinder ef) throws  gov.va.med.esr.service.external.ESRException;

}
