/*
 * Creates empty instances of the web-service message and data types in this package, and wraps
 * certain request and response payloads in named XML elements so JAXB can marshal them. JAXB reads
 * this @XmlRegistry class to learn the package's element declarations: each @XmlElementDecl method
 * maps an element name to the Java type its content binds to. The static QName constants are
 * shared by those wrapper methods, so the name a JAXBElement carries matches the name its
 * annotation declares. The class keeps no state between calls, and each create method returns a
 * new object, so one instance can be reused by any number of callers.
 */
package gov.va.med.esr.voa.webservice;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	private static final QName _GetDeliveryPreferenceRequest_QNAME = new QName("http://jaxws.webservices.esr.URL       /schemas", "getDeliveryPreferenceRequest");
	private static final QName _GetEligibilityDeterminationRequest_QNAME = new QName("http://jaxws.webservices.esr.URL       /schemas", "getEligibilityDeterminationRequest");
	private static final QName _GetDeliveryPreferenceResponse_QNAME = new QName("http://jaxws.webservices.esr.URL       /schemas", "getDeliveryPreferenceResponse");
	private static final QName _GetEligibilityDeterminationResponse_QNAME = new QName("http://jaxws.webservices.esr.URL       /schemas", "getEligibilityDeterminationResponse");
	/**
	 * The status element lives in the second namespace and carries a plain String, not a class
	 * from this package. Its only binding to a name is the wrapper built in createStatus.
	 */
	private static final QName _Status_QNAME = new QName("http://DNS   /schema/esr/voa/v1", "status");
	private static final QName _GetEESummaryRequest_QNAME = new QName("http://jaxws.webservices.esr.URL       /schemas", "getEESummaryRequest");
	private static final QName _GetEESummaryHistoryRequest_QNAME = new QName("http://jaxws.webservices.esr.URL       /schemas", "getEESummaryHistoryRequest");
	private static final QName _UpdateDeliveryPreferenceRequest_QNAME = new QName("http://jaxws.webservices.esr.URL       /schemas", "updateDeliveryPreferenceRequest");
	/**
	 * The timeStamp element is the other name in the second namespace; it wraps an
	 * XMLGregorianCalendar instead of a bean.
	 */
	private static final QName _TimeStamp_QNAME = new QName("http://DNS   /schema/esr/voa/v1", "timeStamp");
	private static final QName _UpdateDeliveryPreferenceResponse_QNAME = new QName("http://jaxws.webservices.esr.URL       /schemas", "updateDeliveryPreferenceResponse");
	private static final QName _GetEESummaryHistoryResponse_QNAME = new QName("http://jaxws.webservices.esr.URL       /schemas", "getEESummaryHistoryResponse");
	private static final QName _GetPersonNotificationRequest_QNAME = new QName("http://jaxws.webservices.esr.URL       /schemas", "getPersonNotificationRequest");
	private static final QName _GetPersonNotificationResponse_QNAME = new QName("http://jaxws.webservices.esr.URL       /schemas", "getPersonNotificationResponse");
	private static final QName _GetEESummaryResponse_QNAME = new QName("http://jaxws.webservices.esr.URL       /schemas", "getEESummaryResponse");

	/**
	 * The constructor is public and takes no arguments, so JAXB or any caller can instantiate the
	 * factory reflectively; it sets up nothing, because all shared data is in static constants.
	 */
	public ObjectFactory() {
	}

	/**
	 * VoaFaultException has two levels of nested types, each with its own factory method below.
	 * Building the outer object does not create the nested FaultExceptions holder; callers must
	 * create and attach it themselves.
	 */
	public VoaFaultException createVoaFaultException() {
		return new VoaFaultException();
	}

	/**
	 * Form has a nested Attachments type, created separately by createFormAttachments, so a new
	 * Form starts with whatever default its own class gives that member.
	 */
	public Form createForm() {
		return new Form();
	}

	/**
	 * SendIVMUpdatesRequest has two nested types, SendIVMInfo and IvmLetterInfo, made by their own
	 * factory methods further down. Unlike the GetEESummary and delivery-preference payloads, this
	 * request gets no JAXBElement wrapper in this class.
	 */
	public SendIVMUpdatesRequest createSendIVMUpdatesRequest() {
		return new SendIVMUpdatesRequest();
	}
	
	/**
	 * For a nested type, the factory name joins the outer and inner class names, so
	 * VoaFaultException.FaultExceptions becomes createVoaFaultExceptionFaultExceptions. This keeps
	 * names unique when two outer classes hold inner classes with the same simple name.
	 */
	public VoaFaultException.FaultExceptions createVoaFaultExceptionFaultExceptions() {
		return new VoaFaultException.FaultExceptions();
	}

	public VeteranIdentifier createVeteranIdentifier() {
		return new VeteranIdentifier();
	}

	public Document createDocument() {
		return new Document();
	}

	public FormIdentifier createFormIdentifier() {
		return new FormIdentifier();
	}

	public Message createMessage() {
		return new Message();
	}

	public EeSummary createEeSummary() {
		return new EeSummary();
	}

	public Form.Attachments createFormAttachments() {
		return new Form.Attachments();
	}

	public ApplicationCollection createApplicationCollection() {
		return new ApplicationCollection();
	}

	public AuthenticationLevel createAuthenticationLevel() {
		return new AuthenticationLevel();
	}

	public Identity createIdentity() {
		return new Identity();
	}

	/**
	 * RetrieveFormSubmissionStatusRequest and its response at
	 * createRetrieveFormSubmissionStatusResponse form a request/response pair. Neither has an
	 * element declaration here, so any XML element name for them comes from their own class
	 * mappings.
	 */
	public RetrieveFormSubmissionStatusRequest createRetrieveFormSubmissionStatusRequest() {
		return new RetrieveFormSubmissionStatusRequest();
	}

	/**
	 * SubmitFormRequest and SubmitFormResponse, like the other form and IVM messages, have only
	 * plain factories in this class and no QName or wrapper method.
	 */
	public SubmitFormRequest createSubmitFormRequest() {
		return new SubmitFormRequest();
	}

	public SubmitFormResponse createSubmitFormResponse() {
		return new SubmitFormResponse();
	}

	public IdentityTrait createIdentityTrait() {
		return new IdentityTrait();
	}

	public RetrieveFormSubmissionStatusResponse createRetrieveFormSubmissionStatusResponse() {
		return new RetrieveFormSubmissionStatusResponse();
	}

	public ApplicationInfo createApplicationInfo() {
		return new ApplicationInfo();
	}

	/**
	 * The same name, createGetEESummaryHistoryRequest, is reused by the overload near the end that
	 * takes a value and returns a JAXBElement. Java tells the two apart by their parameter lists,
	 * so removing the argument from either one would cause a clash.
	 */
	public GetEESummaryHistoryRequest createGetEESummaryHistoryRequest() {
		return new GetEESummaryHistoryRequest();
	}

	/**
	 * UpdateIVMRecordStatusRequest pairs with UpdateIVMRecordStatusResponse, made a few methods
	 * later; both are plain beans with no element wrapper here.
	 */
	public UpdateIVMRecordStatusRequest createUpdateIVMRecordStatusRequest() {
		return new UpdateIVMRecordStatusRequest();
	}

	/**
	 * This no-argument version gives an empty request bean. The one-argument overload further down
	 * does not copy its input; it wraps the same object under the getEESummaryRequest element
	 * name. A caller usually builds and fills the bean here first, then passes it to that overload
	 * to marshal it.
	 */
	public GetEESummaryRequest createGetEESummaryRequest() {
		return new GetEESummaryRequest();
	}

	public GetEESummaryHistoryResponse createGetEESummaryHistoryResponse() {
		return new GetEESummaryHistoryResponse();
	}

	public UpdateDeliveryPreferenceResponse createUpdateDeliveryPreferenceResponse() {
		return new UpdateDeliveryPreferenceResponse();
	}

	public UpdateDeliveryPreferenceRequest createUpdateDeliveryPreferenceRequest() {
		return new UpdateDeliveryPreferenceRequest();
	}

	public UpdateIVMRecordStatusResponse createUpdateIVMRecordStatusResponse() {
		return new UpdateIVMRecordStatusResponse();
	}

	public SendIVMUpdatesResponse createSendIVMUpdatesResponse() {
		return new SendIVMUpdatesResponse();
	}

	public GetEESummaryResponse createGetEESummaryResponse() {
		return new GetEESummaryResponse();
	}

	public GetPersonNotificationResponse createGetPersonNotificationResponse() {
		return new GetPersonNotificationResponse();
	}

	public GetPersonNotificationRequest createGetPersonNotificationRequest() {
		return new GetPersonNotificationRequest();
	}

	/**
	 * Only six operations get both a bean factory and a wrapper method: GetDeliveryPreference,
	 * GetEligibilityDetermination, GetEESummary, GetEESummaryHistory, UpdateDeliveryPreference and
	 * GetPersonNotification, each with a request and a response.
	 */
	public GetDeliveryPreferenceRequest createGetDeliveryPreferenceRequest() {
		return new GetDeliveryPreferenceRequest();
	}

	/**
	 * RetrieveIVMCandidatesResponse is made here and its request at
	 * createRetrieveIVMCandidatesRequest; the order of the factory methods has no effect on JAXB.
	 */
	public RetrieveIVMCandidatesResponse createRetrieveIVMCandidatesResponse() {
		return new RetrieveIVMCandidatesResponse();
	}

	/**
	 * IvmCandidateCollection and IvmCandidateInfo have separate factories. Creating the collection
	 * does not create any entries, so callers add IvmCandidateInfo objects made by
	 * createIvmCandidateInfo.
	 */
	public IvmCandidateCollection createIvmCandidateCollection() {
		return new IvmCandidateCollection();
	}
	
	/**
	 * Both SendIVMUpdatesRequest nested types follow the outer-plus-inner naming rule, giving
	 * createSendIVMUpdatesRequestSendIVMInfo and createSendIVMUpdatesRequestIvmLetterInfo.
	 */
	public SendIVMUpdatesRequest.SendIVMInfo createSendIVMUpdatesRequestSendIVMInfo() {
		return new SendIVMUpdatesRequest.SendIVMInfo();
	}

	public SendIVMUpdatesRequest.IvmLetterInfo createSendIVMUpdatesRequestIvmLetterInfo() {
		return new SendIVMUpdatesRequest.IvmLetterInfo();
	}
	
	public GetEligibilityDeterminationResponse createGetEligibilityDeterminationResponse() {
		return new GetEligibilityDeterminationResponse();
	}

	public RetrieveIVMCandidatesRequest createRetrieveIVMCandidatesRequest() {
		return new RetrieveIVMCandidatesRequest();
	}

	public GetDeliveryPreferenceResponse createGetDeliveryPreferenceResponse() {
		return new GetDeliveryPreferenceResponse();
	}

	public GetEligibilityDeterminationRequest createGetEligibilityDeterminationRequest() {
		return new GetEligibilityDeterminationRequest();
	}

	/**
	 * From here, most data types come as a Collection and Info pair, such as Race, Address, Phone,
	 * Email and Insurance. Each factory builds only its own object, so a fresh collection holds no
	 * Info items until the caller adds them.
	 */
	public ConfidentialAddressCategoryCollection createConfidentialAddressCategoryCollection() {
		return new ConfidentialAddressCategoryCollection();
	}

	public SsnInfo createSsnInfo() {
		return new SsnInfo();
	}

	public SpinalCordInjuryInfo createSpinalCordInjuryInfo() {
		return new SpinalCordInjuryInfo();
	}

	public NoseThroatRadiumInfo createNoseThroatRadiumInfo() {
		return new NoseThroatRadiumInfo();
	}

	public IvmCandidateInfo createIvmCandidateInfo() {
		return new IvmCandidateInfo();
	}

	public ConsentInfo createConsentInfo() {
		return new ConsentInfo();
	}

	public RaceCollection createRaceCollection() {
		return new RaceCollection();
	}

	public InsuranceInfo createInsuranceInfo() {
		return new InsuranceInfo();
	}

	public IncomeTestStatusCollection createIncomeTestStatusCollection() {
		return new IncomeTestStatusCollection();
	}

	public EligibilityStatusInfo createEligibilityStatusInfo() {
		return new EligibilityStatusInfo();
	}

	/**
	 * AddressInfo and BaseAddressInfo each have their own factory, and each method returns exactly
	 * the class it names, never a subtype. A caller who needs the other kind must call the other
	 * method.
	 */
	public AddressInfo createAddressInfo() {
		return new AddressInfo();
	}

	public ServiceConnectionAwardInfo createServiceConnectionAwardInfo() {
		return new ServiceConnectionAwardInfo();
	}

	public EmploymentInfo createEmploymentInfo() {
		return new EmploymentInfo();
	}

	public FeeBasisInfo createFeeBasisInfo() {
		return new FeeBasisInfo();
	}

	public CombatEpisodeInfo createCombatEpisodeInfo() {
		return new CombatEpisodeInfo();
	}

	public SpecialFactorsInfo createSpecialFactorsInfo() {
		return new SpecialFactorsInfo();
	}

	public PreferredFacilityCollection createPreferredFacilityCollection() {
		return new PreferredFacilityCollection();
	}

	public PrimaryviewNotificationInfo createPrimaryviewNotificationInfo() {
		return new PrimaryviewNotificationInfo();
	}

	public ExpenseCollection createExpenseCollection() {
		return new ExpenseCollection();
	}

	public IncomeTestStatusInfo createIncomeTestStatusInfo() {
		return new IncomeTestStatusInfo();
	}

	public SpouseFinancialsInfo createSpouseFinancialsInfo() {
		return new SpouseFinancialsInfo();
	}

	public ConflictExperienceCollection createConflictExperienceCollection() {
		return new ConflictExperienceCollection();
	}

	public EmailInfo createEmailInfo() {
		return new EmailInfo();
	}

	public CdDiagnosisCollection createCdDiagnosisCollection() {
		return new CdDiagnosisCollection();
	}

	public CancelDeclineInfo createCancelDeclineInfo() {
		return new CancelDeclineInfo();
	}

	public DependentFinancialsInfo createDependentFinancialsInfo() {
		return new DependentFinancialsInfo();
	}

	public MilitaryServiceSiteRecordInfo createMilitaryServiceSiteRecordInfo() {
		return new MilitaryServiceSiteRecordInfo();
	}

	public PowEpisodeInfo createPowEpisodeInfo() {
		return new PowEpisodeInfo();
	}

	public CdConditionCollection createCdConditionCollection() {
		return new CdConditionCollection();
	}

	public VamcInfo createVamcInfo() {
		return new VamcInfo();
	}

	public AssociationCollection createAssociationCollection() {
		return new AssociationCollection();
	}

	public SpouseInfo createSpouseInfo() {
		return new SpouseInfo();
	}

	public MonetaryBenefitAwardInfo createMonetaryBenefitAwardInfo() {
		return new MonetaryBenefitAwardInfo();
	}

	public EligibilityInfo createEligibilityInfo() {
		return new EligibilityInfo();
	}

	/**
	 * DeliveryPreferenceInfo is a different class from DeliveryPreferences, which is created near
	 * the end of the bean factories; the names differ by suffix only.
	 */
	public DeliveryPreferenceInfo createDeliveryPreferenceInfo() {
		return new DeliveryPreferenceInfo();
	}

	public NameCollection createNameCollection() {
		return new NameCollection();
	}

	public EmailCollection createEmailCollection() {
		return new EmailCollection();
	}

	public CatastrophicDisabilityInfo createCatastrophicDisabilityInfo() {
		return new CatastrophicDisabilityInfo();
	}

	public MonetaryBenefitInfo createMonetaryBenefitInfo() {
		return new MonetaryBenefitInfo();
	}

	public BeneficiaryTravelInfo createBeneficiaryTravelInfo() {
		return new BeneficiaryTravelInfo();
	}

	public NameInfo createNameInfo() {
		return new NameInfo();
	}

	/**
	 * FinancialStatementInfo and NonPrimaryFinancialStatementInfo are separate classes with
	 * separate factories. NonPrimaryFinancialStatementCollection holds the latter kind.
	 */
	public FinancialStatementInfo createFinancialStatementInfo() {
		return new FinancialStatementInfo();
	}

	public ExpenseInfo createExpenseInfo() {
		return new ExpenseInfo();
	}

	public CdConditionInfo createCdConditionInfo() {
		return new CdConditionInfo();
	}

	public DependentCollection createDependentCollection() {
		return new DependentCollection();
	}

	public BaseAddressInfo createBaseAddressInfo() {
		return new BaseAddressInfo();
	}

	public DependentFinancialsCollection createDependentFinancialsCollection() {
		return new DependentFinancialsCollection();
	}

	public ConflictExperienceInfo createConflictExperienceInfo() {
		return new ConflictExperienceInfo();
	}

	public MilitarySexualTraumaInfo createMilitarySexualTraumaInfo() {
		return new MilitarySexualTraumaInfo();
	}

	public RelationCollection createRelationCollection() {
		return new RelationCollection();
	}

	public PreferredFacilityInfo createPreferredFacilityInfo() {
		return new PreferredFacilityInfo();
	}

	public CategoryCollection createCategoryCollection() {
		return new CategoryCollection();
	}

	public ContactInfo createContactInfo() {
		return new ContactInfo();
	}

	public VamcDataCollection createVamcDataCollection() {
		return new VamcDataCollection();
	}

	public DemographicInfo createDemographicInfo() {
		return new DemographicInfo();
	}

	public MilitaryServiceEpisodeInfo createMilitaryServiceEpisodeInfo() {
		return new MilitaryServiceEpisodeInfo();
	}

	public NonPrimaryFinancialStatementCollection createNonPrimaryFinancialStatementCollection() {
		return new NonPrimaryFinancialStatementCollection();
	}

	public InsuranceCollection createInsuranceCollection() {
		return new InsuranceCollection();
	}

	public EnrollmentDeterminationInfo createEnrollmentDeterminationInfo() {
		return new EnrollmentDeterminationInfo();
	}

	public PhoneInfo createPhoneInfo() {
		return new PhoneInfo();
	}

	public RatedDisabilityInfo createRatedDisabilityInfo() {
		return new RatedDisabilityInfo();
	}

	public RelationInfo createRelationInfo() {
		return new RelationInfo();
	}

	public HardshipInfo createHardshipInfo() {
		return new HardshipInfo();
	}

	public FinancialsInfo createFinancialsInfo() {
		return new FinancialsInfo();
	}

	public MilitaryServiceEpisodeCollection createMilitaryServiceEpisodeCollection() {
		return new MilitaryServiceEpisodeCollection();
	}

	public AddressCollection createAddressCollection() {
		return new AddressCollection();
	}

	public IneligibilityFactorInfo createIneligibilityFactorInfo() {
		return new IneligibilityFactorInfo();
	}

	public RatedDisabilityCollection createRatedDisabilityCollection() {
		return new RatedDisabilityCollection();
	}

	public SensitivityInfo createSensitivityInfo() {
		return new SensitivityInfo();
	}

	public CdProcedureCollection createCdProcedureCollection() {
		return new CdProcedureCollection();
	}

	public EligibilityCollection createEligibilityCollection() {
		return new EligibilityCollection();
	}

	public CategoryInfo createCategoryInfo() {
		return new CategoryInfo();
	}

	public MilitaryServiceInfo createMilitaryServiceInfo() {
		return new MilitaryServiceInfo();
	}

	public PowEpisodeCollection createPowEpisodeCollection() {
		return new PowEpisodeCollection();
	}

	public IncomeCollection createIncomeCollection() {
		return new IncomeCollection();
	}

	public Eds createEds() {
		return new Eds();
	}

	public SsnCollection createSsnCollection() {
		return new SsnCollection();
	}

	public PrisonerOfWarInfo createPrisonerOfWarInfo() {
		return new PrisonerOfWarInfo();
	}

	public DeathRecondInfo createDeathRecondInfo() {
		return new DeathRecondInfo();
	}

	public IncompetenceRulingInfo createIncompetenceRulingInfo() {
		return new IncompetenceRulingInfo();
	}

	public NonPrimaryFinancialStatementInfo createNonPrimaryFinancialStatementInfo() {
		return new NonPrimaryFinancialStatementInfo();
	}

	public CdProcedureInfo createCdProcedureInfo() {
		return new CdProcedureInfo();
	}

	public IncomeTestInfo createIncomeTestInfo() {
		return new IncomeTestInfo();
	}

	public PersonInfo createPersonInfo() {
		return new PersonInfo();
	}

	public PhoneCollection createPhoneCollection() {
		return new PhoneCollection();
	}

	public IncomeInfo createIncomeInfo() {
		return new IncomeInfo();
	}

	public MonetaryBenefitCollection createMonetaryBenefitCollection() {
		return new MonetaryBenefitCollection();
	}

	public DebitInfo createDebitInfo() {
		return new DebitInfo();
	}

	public FeeBasisCollection createFeeBasisCollection() {
		return new FeeBasisCollection();
	}

	public AssetInfo createAssetInfo() {
		return new AssetInfo();
	}

	public MilitaryServiceSiteRecordCollection createMilitaryServiceSiteRecordCollection() {
		return new MilitaryServiceSiteRecordCollection();
	}

	public EligibilityVerificationInfo createEligibilityVerificationInfo() {
		return new EligibilityVerificationInfo();
	}

	public BeneficiaryTravelCollection createBeneficiaryTravelCollection() {
		return new BeneficiaryTravelCollection();
	}

	public AssetCollection createAssetCollection() {
		return new AssetCollection();
	}

	public MoveNotificationInfo createMoveNotificationInfo() {
		return new MoveNotificationInfo();
	}

	public SpouseFinancialsCollection createSpouseFinancialsCollection() {
		return new SpouseFinancialsCollection();
	}

	public DependentInfo createDependentInfo() {
		return new DependentInfo();
	}

	/**
	 * DeliveryPreferences, not DeliveryPreferenceInfo, is the type this method returns; picking
	 * the wrong factory gives an object of a different class.
	 */
	public DeliveryPreferences createDeliveryPreferences() {
		return new DeliveryPreferences();
	}

	public LinkNotificationInfo createLinkNotificationInfo() {
		return new LinkNotificationInfo();
	}

	public AssociationInfo createAssociationInfo() {
		return new AssociationInfo();
	}

	public PurpleHeartInfo createPurpleHeartInfo() {
		return new PurpleHeartInfo();
	}

	public CombatEpisodeCollection createCombatEpisodeCollection() {
		return new CombatEpisodeCollection();
	}

	/**
	 * This is the innermost of three levels. A complete fault is built outward: create this
	 * FaultException, add it to a FaultExceptions from the earlier factory, then attach that to a
	 * VoaFaultException.
	 */
	public VoaFaultException.FaultExceptions.FaultException createVoaFaultExceptionFaultExceptionsFaultException() {
		return new VoaFaultException.FaultExceptions.FaultException();
	}

	/**
	 * JAXBElement takes the element name, the declared type, a scope and the value. A null scope
	 * makes the element global, matching the annotation placed on a registry method. For example,
	 * passing a filled GetDeliveryPreferenceRequest gives an element that marshals as
	 * getDeliveryPreferenceRequest in the first namespace, with the bean's fields as its children.
	 */
	@XmlElementDecl(namespace = "http://jaxws.webservices.esr.URL       /schemas", name = "getDeliveryPreferenceRequest")
	public JAXBElement<GetDeliveryPreferenceRequest> createGetDeliveryPreferenceRequest(GetDeliveryPreferenceRequest value) {
		return new JAXBElement<GetDeliveryPreferenceRequest>(_GetDeliveryPreferenceRequest_QNAME, GetDeliveryPreferenceRequest.class, null, value);
	}

	/**
	 * The annotation's namespace and name repeat the QName constant used in the body. When an
	 * element is renamed, both must change together, or the unmarshal mapping and the marshalled
	 * output will disagree.
	 */
	@XmlElementDecl(namespace = "http://jaxws.webservices.esr.URL       /schemas", name = "getEligibilityDeterminationRequest")
	public JAXBElement<GetEligibilityDeterminationRequest> createGetEligibilityDeterminationRequest(GetEligibilityDeterminationRequest value) {
		return new JAXBElement<GetEligibilityDeterminationRequest>(_GetEligibilityDeterminationRequest_QNAME, GetEligibilityDeterminationRequest.class, null, value);
	}

	@XmlElementDecl(namespace = "http://jaxws.webservices.esr.URL       /schemas", name = "getDeliveryPreferenceResponse")
	public JAXBElement<GetDeliveryPreferenceResponse> createGetDeliveryPreferenceResponse(GetDeliveryPreferenceResponse value) {
		return new JAXBElement<GetDeliveryPreferenceResponse>(_GetDeliveryPreferenceResponse_QNAME, GetDeliveryPreferenceResponse.class, null, value);
	}

	@XmlElementDecl(namespace = "http://jaxws.webservices.esr.URL       /schemas", name = "getEligibilityDeterminationResponse")
	public JAXBElement<GetEligibilityDeterminationResponse> createGetEligibilityDeterminationResponse(GetEligibilityDeterminationResponse value) {
		return new JAXBElement<GetEligibilityDeterminationResponse>(_GetEligibilityDeterminationResponse_QNAME, GetEligibilityDeterminationResponse.class, null, value);
	}

	/**
	 * Because String is not a class in this package, this wrapper is the only thing here that
	 * binds a bare string to the status element name. The value is placed in the element
	 * unchanged.
	 */
	@XmlElementDecl(namespace = "http://DNS   /schema/esr/voa/v1", name = "status")
	public JAXBElement<String> createStatus(String value) {
		return new JAXBElement<String>(_Status_QNAME, String.class, null, ((String) value));
	}

	/**
	 * This overload wraps the caller's own GetEESummaryRequest object, so changes made to that
	 * object before marshalling appear in the output.
	 */
	@XmlElementDecl(namespace = "http://jaxws.webservices.esr.URL       /schemas", name = "getEESummaryRequest")
	public JAXBElement<GetEESummaryRequest> createGetEESummaryRequest(GetEESummaryRequest value) {
		return new JAXBElement<GetEESummaryRequest>(_GetEESummaryRequest_QNAME, GetEESummaryRequest.class, null, value);
	}

	@XmlElementDecl(namespace = "http://jaxws.webservices.esr.URL       /schemas", name = "getEESummaryHistoryRequest")
	public JAXBElement<GetEESummaryHistoryRequest> createGetEESummaryHistoryRequest(GetEESummaryHistoryRequest value) {
		return new JAXBElement<GetEESummaryHistoryRequest>(_GetEESummaryHistoryRequest_QNAME, GetEESummaryHistoryRequest.class, null, value);
	}

	@XmlElementDecl(namespace = "http://jaxws.webservices.esr.URL       /schemas", name = "updateDeliveryPreferenceRequest")
	public JAXBElement<UpdateDeliveryPreferenceRequest> createUpdateDeliveryPreferenceRequest(UpdateDeliveryPreferenceRequest value) {
		return new JAXBElement<UpdateDeliveryPreferenceRequest>(_UpdateDeliveryPreferenceRequest_QNAME, UpdateDeliveryPreferenceRequest.class, null, value);
	}

	/**
	 * JAXB writes an XMLGregorianCalendar using the calendar's own XML lexical form, so fields
	 * left undefined, such as a timezone, are simply left out of the timeStamp text.
	 */
	@XmlElementDecl(namespace = "http://DNS   /schema/esr/voa/v1", name = "timeStamp")
	public JAXBElement<XMLGregorianCalendar> createTimeStamp(XMLGregorianCalendar value) {
		return new JAXBElement<XMLGregorianCalendar>(_TimeStamp_QNAME, XMLGregorianCalendar.class, null, ((XMLGregorianCalendar) value));
	}

	@XmlElementDecl(namespace = "http://jaxws.webservices.esr.URL       /schemas", name = "updateDeliveryPreferenceResponse")
	public JAXBElement<UpdateDeliveryPreferenceResponse> createUpdateDeliveryPreferenceResponse(UpdateDeliveryPreferenceResponse value) {
		return new JAXBElement<UpdateDeliveryPreferenceResponse>(_UpdateDeliveryPreferenceResponse_QNAME, UpdateDeliveryPreferenceResponse.class, null, value);
	}

	@XmlElementDecl(namespace = "http://jaxws.webservices.esr.URL       /schemas", name = "getEESummaryHistoryResponse")
	public JAXBElement<GetEESummaryHistoryResponse> createGetEESummaryHistoryResponse(GetEESummaryHistoryResponse value) {
		return new JAXBElement<GetEESummaryHistoryResponse>(_GetEESummaryHistoryResponse_QNAME, GetEESummaryHistoryResponse.class, null, value);
	}

	@XmlElementDecl(namespace = "http://jaxws.webservices.esr.URL       /schemas", name = "getPersonNotificationRequest")
	public JAXBElement<GetPersonNotificationRequest> createGetPersonNotificationRequest(GetPersonNotificationRequest value) {
		return new JAXBElement<GetPersonNotificationRequest>(_GetPersonNotificationRequest_QNAME, GetPersonNotificationRequest.class, null, value);
	}

	@XmlElementDecl(namespace = "http://jaxws.webservices.esr.URL       /schemas", name = "getPersonNotificationResponse")
	public JAXBElement<GetPersonNotificationResponse> createGetPersonNotificationResponse(GetPersonNotificationResponse value) {
		return new JAXBElement<GetPersonNotificationResponse>(_GetPersonNotificationResponse_QNAME, GetPersonNotificationResponse.class, null, value);
	}

	/**
	 * For example, wrapping a response built with createGetEESummaryResponse gives a JAXBElement
	 * whose getName() returns the getEESummaryResponse QName, whose getDeclaredType() is
	 * GetEESummaryResponse.class and whose getValue() is the same object that was passed in.
	 */
	@XmlElementDecl(namespace = "http://jaxws.webservices.esr.URL       /schemas", name = "getEESummaryResponse")
	public JAXBElement<GetEESummaryResponse> createGetEESummaryResponse(GetEESummaryResponse value) {
		return new JAXBElement<GetEESummaryResponse>(_GetEESummaryResponse_QNAME, GetEESummaryResponse.class, null, value);
	}

}
