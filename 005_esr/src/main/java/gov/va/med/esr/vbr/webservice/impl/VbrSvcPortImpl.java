/*
 * Implements a SOAP document service that stores and returns a veteran's handbook and
 * benefits-profile documents, together with the health benefit plan rows that go with them. A save
 * request is validated in layers: the veteran identifier, the set of three documents, then each
 * caret-delimited benefit row parsed from the text document. It then writes the handbook and
 * profile files to the active VBR directory, records them in a new document receipt and prunes
 * older receipts with their files. A retrieve request is validated, then the veteran's receipts
 * are searched per requested type, and stored file bytes are read back into the response. Spring
 * beans are fetched from SingletonApplicationContext on each call rather than held in fields.
 */
package gov.va.med.esr.vbr.webservice.impl;

import gov.va.med.esr.common.batchprocess.HealthBenefitPlanData;
import gov.va.med.esr.common.model.CommonEntityKeyFactory;
import gov.va.med.esr.common.model.comms.Directory;
import gov.va.med.esr.common.model.comms.DocumentReceipt;
import gov.va.med.esr.common.model.comms.FileInfo;
import gov.va.med.esr.common.model.comms.HandBookMailQueue;
import gov.va.med.esr.common.model.comms.HealthBenefitPlan;
import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.lookup.HandBookMailStatusType;
import gov.va.med.esr.common.model.lookup.VeteranIdentifierType;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKey;
import gov.va.med.esr.common.util.CommonNameHelper;
import gov.va.med.esr.service.HandBookService;
import gov.va.med.esr.service.LookupService;
import gov.va.med.esr.service.PersonService;
import gov.va.med.esr.vbr.webservice.Audit;
import gov.va.med.esr.vbr.webservice.Document;
import gov.va.med.esr.vbr.webservice.DocumentType;
import gov.va.med.esr.vbr.webservice.FormatType;
import gov.va.med.esr.vbr.webservice.Message;
import gov.va.med.esr.vbr.webservice.ObjectFactory;
import gov.va.med.esr.vbr.webservice.RetrieveDocumentRequest;
import gov.va.med.esr.vbr.webservice.RetrieveDocumentResponse;
import gov.va.med.esr.vbr.webservice.SaveDocumentRequest;
import gov.va.med.esr.vbr.webservice.SaveDocumentResponse;
import gov.va.med.esr.vbr.webservice.SysOwnerType;
import gov.va.med.esr.vbr.webservice.VbrDocumentServiceEndpoint;
import gov.va.med.esr.vbr.webservice.VbrFault;
import gov.va.med.esr.vbr.webservice.VbrFaultException;
import gov.va.med.esr.vbr.webservice.VeteranIdentifier;
import gov.va.med.fw.model.UserPrincipalImpl;
import gov.va.med.fw.security.LoginManager;
import gov.va.med.fw.security.SecurityContextHelper;
import gov.va.med.fw.security.UserCredentials;
import gov.va.med.fw.service.AbstractComponent;
import gov.va.med.fw.service.ServiceException;
import gov.va.med.fw.service.config.SingletonApplicationContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;

import javax.jws.WebService;
import javax.security.auth.login.LoginException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

/**
 * The endpoint holds no instance fields, so calls share no state here; every service bean is
 * looked up per call, and every validation error is collected into a list that becomes one
 * VbrFault with one fault entry per message.
 */
@WebService(endpointInterface = "gov.va.med.esr.vbr.webservice.VbrDocumentServiceEndpoint")
public class VbrSvcPortImpl extends AbstractComponent implements VbrDocumentServiceEndpoint {

	/**
	 * Authenticates as an anonymous caller, extracts documents, veteran identifier and benefit
	 * rows, validates them all, then saves. Any validation message aborts with a VbrFault before
	 * anything is written; a failure during the save is wrapped in a VbrFault with the exception
	 * message.
	 */
	@Override
	public SaveDocumentResponse saveDocumentInRepository(
			SaveDocumentRequest saveDocumentRequest) throws VbrFault {
	    
	    // The same logical ID is used for the thread's security context and matches the system
	    // owner name written into audit data elsewhere in this class.
	    String logicalID = "VCG";
	    ObjectFactory objectFactory = new ObjectFactory();
	    SaveDocumentResponse saveDocumentResponse=null;
	    SaveDocumentRequest.Documents documents = new SaveDocumentRequest.Documents();
	    Message message = new Message();
	    saveDocumentResponse = objectFactory.createSaveDocumentResponse();
	    
	    // A login failure is only logged at debug level, and the request goes on to validation and
	    // saving anyway.
	    try {
	        processAuthenticate(logicalID);
	    }catch(Exception excep) {
	        logger.debug("VBR authentication exception: "+ excep.getMessage());
	    }
	    			
		// Without documents an empty container is used, so the next check leaves documentList null
		// and validateDocument reports the missing documents.
		if(saveDocumentRequest.getDocuments() != null) {
			documents = saveDocumentRequest.getDocuments();
		}
		
		// Stays null when the request carries no documents; every helper below accepts a null
		// list.
		List<Document> documentList = null;
		if(documents.getDocument() != null) {
			documentList = documents.getDocument();
		}
		VeteranIdentifier veteranIdentifier =null;

		if (saveDocumentRequest.getVeteranIdentifier()!=null){
		    veteranIdentifier= saveDocumentRequest.getVeteranIdentifier();
		}
	   			
		// Parsed before validation because validateSaveDocumentRequest checks these rows; the
		// result is null when no document maps to type 0.
		HealthBenefitPlanData[] healthBenefitPlanData = getHealthBenefitData(documentList);
		String deliveryPreference = null;
		boolean handBookRequestCodeExists = false;
		boolean isSystemGenerated = false;			
		isSystemGenerated = isSystemGeneratedDocType(documentList);
		// A blank preference is treated like an absent one, so validateDocument reports it as
		// missing for system-generated documents.
		if (saveDocumentRequest.getDeliveryPreference() != null && saveDocumentRequest.getDeliveryPreference().length() > 0){
		     deliveryPreference = saveDocumentRequest.getDeliveryPreference();
		} 

		ArrayList<String> errorMessages = validateSaveDocumentRequest(documentList,veteranIdentifier,healthBenefitPlanData, deliveryPreference, isSystemGenerated);
		// The list from validateSaveDocumentRequest is never null, so isEmpty alone decides the
		// branch.
		if (errorMessages.isEmpty() || errorMessages.size() <= 0 || errorMessages == null) {				
			
			try {			    
			    // Passes the raw VPID string; validation has already confirmed the identifier
			    // exists and matches the VPID pattern.
			    saveDocumentRequest(documentList, healthBenefitPlanData, veteranIdentifier!=null?veteranIdentifier.getValue():null);
			    // Validation rejects a null array or null first row, so index 0 is safe here. The
			    // mailing status changes only for system-generated requests that carry a handbook
			    // request ID, and only after the receipt has been saved.
			    if (healthBenefitPlanData[0] != null && healthBenefitPlanData[0].getHandbookRequestId() != null && isSystemGenerated){
				    updateMailingStatus(deliveryPreference, healthBenefitPlanData[0].getHandbookRequestId());
			    }
				saveDocumentResponse.setStatus("Success");
				message.setType("Success");
				message.setDetail("Request is successfully completed");
				saveDocumentResponse.setTimeStamp(saveDocumentResponse.getTimeStamp());
			}catch(Exception e){
				saveDocumentResponse.setTimeStamp(getDateJavatoXML(new Date()));
				logger.error("Exception  :", e);
				ArrayList<String> errorList = new ArrayList<String>();				
				errorList.add(e.getMessage());
				VbrFaultException vbrFaultException = createException(errorList);				
				throw new VbrFault("Failure :VBR Save Document Exception",vbrFaultException);
			}				
			// The timestamp is stamped here, after the save, so it reflects completion time.
			saveDocumentResponse.setTimeStamp(getDateJavatoXML(new Date()));
			saveDocumentResponse.setMessage(message);
			return saveDocumentResponse;	
		}else{
			VbrFaultException vbrFaultException = createException(errorMessages);
			throw new VbrFault("Failure :VBR Save Document: Validation Error :",vbrFaultException);
		}		
	}

	/**
	 * Validates the search criteria, loads all of the veteran's receipts once, then builds the
	 * document list one requested type at a time. When the veteran has no receipts, the response
	 * is returned with status Failure and no documents rather than a fault. Exceptions during
	 * lookup or file reading become a VbrFault.
	 */
	@Override
	public RetrieveDocumentResponse getDocumentFromRepository(
			RetrieveDocumentRequest retrieveDocRequest)	throws VbrFault {
		ObjectFactory objectFactory = new ObjectFactory();
		RetrieveDocumentResponse retrieveDocumentResponse = objectFactory.createRetrieveDocumentResponse();
		Message message = new Message();
		// Validation guarantees search criteria, veteran identifier and types exist, so the
		// chained getters below do not hit null.
		ArrayList<String> errorMessages = validateRetrievetDocumentRequest(retrieveDocRequest);
		if (errorMessages.isEmpty() && errorMessages.size() <= 0) {
			try {
				List<DocumentType> docType = retrieveDocRequest.getSearchCriteria().getTypes().getType();
				RetrieveDocumentResponse.Documents documents = new RetrieveDocumentResponse.Documents();
				VeteranIdentifier vposSearchCriteria = retrieveDocRequest.getSearchCriteria().getVeteranIdentifier();
				DocumentReceipt onlineDocumentReceipt = null;
				String fileType = null;
				FormatType fType = retrieveDocRequest.getSearchCriteria().getFormat();
				fileType = getFileTypeValue(fType);
				HandBookService handBookServiceTemp = null;
				handBookServiceTemp = (HandBookService) SingletonApplicationContext.getInstance().getSingletonContext().getBean("handBookService");
				List<Document> doc = documents.getDocument();
				// Receipts are fetched by the VPID string; their order decides which receipt
				// builDoccumentResponse picks for each type.
				List<DocumentReceipt> handBookDocReceipt = handBookServiceTemp.getHandbookInformation(vposSearchCriteria.getValue());
				if ((handBookDocReceipt != null && !handBookDocReceipt.isEmpty())) {
					// Each requested type appends to the same list obtained from documents, which
					// is then set on the response. An empty type list passes validation and yields
					// Success with no documents.
					for (DocumentType documentType:  docType) {							
						int docTypeId = getDocumentTypeId(documentType);
						doc = builDoccumentResponse(handBookDocReceipt, doc, docTypeId,fileType);
					}
					retrieveDocumentResponse.setDocuments(documents);
					retrieveDocumentResponse.setStatus("Success");
					message.setType("Success");
				}else{
					retrieveDocumentResponse.setDocuments(null);
					retrieveDocumentResponse.setStatus("Failure");					
					message.setType("Failed");
					message.setDetail("No documents found for the VPID : "+vposSearchCriteria.getValue());
				}
			}catch(Exception e){
				retrieveDocumentResponse.setTimeStamp(getDateJavatoXML(new Date()));
				retrieveDocumentResponse.setDocuments(null);
				logger.error("Exception  :", e);
				ArrayList<String> errorList = new ArrayList<String>();
				errorList.add(e.getMessage());
				VbrFaultException vbrFaultException = createException(errorList);
				throw new VbrFault("Failure : VBR Retrieve Document Exception",vbrFaultException);
			}				
			retrieveDocumentResponse.setTimeStamp(getDateJavatoXML(new Date()));
			retrieveDocumentResponse.setMessage(message);
			return retrieveDocumentResponse;									
		}else{
			retrieveDocumentResponse.setStatus("Failure");
			message.setType("Failed");
			message.setDetail("Validation Error :");				
			retrieveDocumentResponse.setDocuments(null);
			VbrFaultException vbrFaultException = createException(errorMessages);
			throw new VbrFault("Failure :VBR Retrieve Document: Validation Error",vbrFaultException);
		}
	}

	/**
	 * Walks the receipts in list order and stops at one receipt with a version above zero, adding
	 * only that receipt's documents of the requested type. breakLoop is not reset between
	 * receipts, so a match seen in an earlier receipt still counts when a later receipt is tested.
	 * The version is that of the current receipt, not the largest in the list.
	 */
	private List<Document> builDoccumentResponse(
			List<DocumentReceipt> handBookDocReceipt,
			List<Document> doc, int docTypeId, String fileType) throws ServiceException {		    
		int maxVersion = 0;
		String releaseControlNumber;
		boolean breakLoop = false;
		
		// A raw Set cast is used because getDocuments is not typed with the comms Document element
		// type.
		for(DocumentReceipt docReceipt : handBookDocReceipt){
			maxVersion = docReceipt.getVersionNumber();
			releaseControlNumber = docReceipt.getReleaseControlNumber();
			
			for(gov.va.med.esr.common.model.comms.Document dc : (Set<gov.va.med.esr.common.model.comms.Document>) (Set) docReceipt.getDocuments()){
				if(dc.getDocumentType().getIdentifier().intValue() == docTypeId){
					breakLoop = true;
				}		      		      
			}
			// Version 0 or negative receipts are skipped even when they hold the type.
			if(breakLoop == true && maxVersion > 0){
				doc = builDoccumentForType(docReceipt, doc, docTypeId,fileType);
				break;
			}
		}
		return doc;
	}	

	/**
	 * Builds one response document for each stored document of the given type in the receipt.
	 * Type, name, format, audit data, file bytes, release control number and version are copied,
	 * and each result is appended to the passed list, which is then returned.
	 */
	private List<Document> builDoccumentForType(
			DocumentReceipt docReceipt, List<Document> doc,
			int docTypeId, String fileType) throws ServiceException {
		String releaseControlNumber;
		String filePath = null;		
		for(gov.va.med.esr.common.model.comms.Document dc : (Set<gov.va.med.esr.common.model.comms.Document>) (Set) docReceipt.getDocuments()){
			if(dc.getDocumentType().getIdentifier().intValue() == docTypeId){			
				Document docResponse = new Document();
				if(dc.getDocumentType().getIdentifier().intValue() == docTypeId){
					setDocumentTypeValue(docResponse , docTypeId);
				}

				byte[] content = null;
				Audit audit = null;
				releaseControlNumber = docReceipt.getReleaseControlNumber();
				docResponse.setName(dc.getFileInfo().getName());
				// The stored format string is matched case-insensitively against XML, PDF and TXT;
				// any other value leaves the response format unset, and the null check avoids a
				// NullPointerException in setFileTypeValue.
				if(dc.getDocumentType().getFileFormat() != null){
					setFileTypeValue(docResponse ,dc.getDocumentType().getFileFormat());
				} 				
				// Creator and modifier are always reported as VCG, whatever was stored; dates are
				// copied only when present because getDateJavatoXML cannot take null.
				audit = new Audit();
				audit.setModifiedBy(SysOwnerType.VCG);					
				audit.setCreatedBy(SysOwnerType.VCG);				
				if(dc.getModifiedOn() != null){
					audit.setModifiedDate(getDateJavatoXML(dc.getModifiedOn()));
				}
				if(dc.getCreatedOn() != null){
					audit.setCreatedDate(getDateJavatoXML(dc.getCreatedOn()));
				}				
				docResponse.setAudit(audit);
				try{
					// The path is plain concatenation with no separator, so mount point and
					// directory names must carry their own trailing separators, e.g. "/mnt/" +
					// "vbr/" + "123_HANDBOOK_V2.xml".
					filePath = dc.getFileInfo().getDirectory().getMountPoint().getName() + 
							dc.getFileInfo().getDirectory().getName() + dc.getFileInfo().getName();
					content = readFileContent(filePath);
					docResponse.setContent(content);
				}catch(ServiceException e){
					throw new ServiceException(e.getMessage());
				}
				docResponse.setReleaseControlNumber(docReceipt.getReleaseControlNumber());

				docResponse.setVersionNumber(docReceipt.getVersionNumber());								
				doc.add(docResponse);
			}
		}
		return doc;
	}	

	/**
	 * Maps the web-service enum to the numeric IDs used throughout this class: 5 and 3 handbook
	 * (self or system), 6 and 4 benefits profile (self or system), 0 the benefit plan text. Null
	 * or any other value gives -1, which validateDocument reports as an invalid type.
	 */
	private int getDocumentTypeId (DocumentType docType ) {
		int docTypeId = -1;
		if(DocumentType.HANDBOOK_SELF_GENERATED_BY_VETERAN.equals(docType)) {
			docTypeId = 5;
		}
		if(DocumentType.HANDBOOK_AUTO_GENERATED_BY_SYSTEM.equals(docType)) {
			docTypeId = 3;
		}
		if(DocumentType.BENEFITS_AT_A_GLANCE_SELF_GENERATED_BY_VETERAN.equals(docType)) {
			docTypeId = 6;
		}
		if(DocumentType.BENEFITS_AT_A_GLANCE_AUTO_GENERATED_BY_SYSTEM.equals(docType)) {
			docTypeId = 4;
		}
		if(DocumentType.HEALTH_BENEFITS_PLAN_DATA_STRING.equals(docType)) {
			docTypeId = 0;
		}
		return docTypeId;
	}

	/**
	 * Inverse of getDocumentTypeId for the five known IDs; any other ID leaves the type unset.
	 */
	private void setDocumentTypeValue (Document docResponse ,int docTypeId ){
		if(docTypeId == 5) {
			docResponse.setType(DocumentType.HANDBOOK_SELF_GENERATED_BY_VETERAN);
		}
		if(docTypeId == 3) {
			docResponse.setType(DocumentType.HANDBOOK_AUTO_GENERATED_BY_SYSTEM);
		}
		if(docTypeId == 6) {
			docResponse.setType(DocumentType.BENEFITS_AT_A_GLANCE_SELF_GENERATED_BY_VETERAN);
		}
		if(docTypeId == 4) {
			docResponse.setType(DocumentType.BENEFITS_AT_A_GLANCE_AUTO_GENERATED_BY_SYSTEM);
		}
		if(docTypeId == 0) {
			docResponse.setType(DocumentType.HEALTH_BENEFITS_PLAN_DATA_STRING);
		}
	}
	
	/**
	 * Returns a lowercase extension, or null for a null or unrecognised format; validateDocument
	 * reports null as an invalid format.
	 */
	private String getFileTypeValue(FormatType formatType) {
		String fileType = null;
		if(FormatType.XML.equals(formatType)) {
			fileType = "xml";
		}
		if(FormatType.PDF.equals(formatType)) {
			fileType = "pdf";
		}
		if(FormatType.TXT.equals(formatType)) {
			fileType = "txt";
		}
		return fileType;
	}

	/**
	 * Matching is case-insensitive; an unknown string leaves the format unset, and a null string
	 * throws, so callers check for null first.
	 */
	private void setFileTypeValue (Document docResponse ,String fileType){	
		if(fileType.equalsIgnoreCase("XML")) {
			docResponse.setFormat(FormatType.XML);
		}
		if(fileType.equalsIgnoreCase("PDF")) {
			docResponse.setFormat(FormatType.PDF);
		}
		if(fileType.equalsIgnoreCase("TXT")) {
			docResponse.setFormat(FormatType.TXT);
		}
	}

	/**
	 * Converts through GregorianCalendar milliseconds, so the instant is kept with the XML value's
	 * time zone offset applied; null in gives null out.
	 */
	private Date getDateXMLtoJava(XMLGregorianCalendar datetime){
		Date javaDate = null;
		if(datetime != null){
			long millis = datetime.toGregorianCalendar().getTimeInMillis();
			javaDate = new Date(millis);
		}
		return javaDate;
	}

	/**
	 * A new DatatypeFactory is created each call; if that fails the error is logged and null is
	 * returned. The date must not be null, since setTime runs before the try block.
	 */
	private XMLGregorianCalendar getDateJavatoXML(Date javaDate){
		GregorianCalendar c = new GregorianCalendar();
		c.setTime(javaDate);
		XMLGregorianCalendar date2 = null;
		try {			
			Date dt = null;
			DatatypeFactory dtf = DatatypeFactory.newInstance();
			date2 = dtf.newXMLGregorianCalendar(c);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("Exception @getDateJavatoXML  :", e);
		}		
		return date2;
	}

	/**
	 * Reads the whole file into memory. Commons IO reports a missing file as
	 * FileNotFoundException, which becomes "File Not Found"; any other failure becomes "File Read
	 * Error", with the path in both messages.
	 */
	private byte[] readFileContent(String targetPath) throws ServiceException{
		File targetFile  = null;
		byte[] b = null;
		try{
			targetFile = new File(targetPath);
			// This array is replaced by the one FileUtils returns, so the length cast only sizes a
			// buffer that is discarded.
			b = new byte[(int) targetFile.length()];
			if(targetFile != null){
				b = FileUtils.readFileToByteArray(targetFile);
			}
		}catch(FileNotFoundException fe){
			fe.printStackTrace();
			logger.error("Exception @readFileContent  :", fe);
			throw new ServiceException("File Not Found :" + targetPath);
		}catch (IOException e) {
			e.printStackTrace();
			logger.error("Exception @readFileContent  :", e);
			throw new ServiceException("File Read Error :" + targetPath);
		}catch (Exception e) {			
			e.printStackTrace();
			logger.error("Exception @readFileContent  :", e);
			throw new ServiceException("File Read Error :" + targetPath);
		}
		return b;
	}

	/**
	 * Returns null on success and an error message on failure instead of throwing; the caller
	 * turns a non-null message into a ServiceException. Commons IO creates missing parent
	 * directories and overwrites an existing file.
	 */
	private String writeFileContent(String targetPath, byte[] content){
		File targetFile  = null;
		String Message = null;
		try{
			targetFile = new File(targetPath);
			if(targetFile != null){
				FileUtils.writeByteArrayToFile(targetFile, content);
			}
		}catch(FileNotFoundException fe){
			Message = new String("File Not Found : " + targetPath);
			fe.printStackTrace();
			logger.error("Exception @writeFileContent  :", fe);
		}catch (IOException e) {
			Message = new String("Failed to write file :" + targetPath);				
		}catch (Exception e) {			
			Message = new String("Failed to write file :" + targetPath);
			e.printStackTrace();
			logger.error("Exception @writeFileContent  :", e);
		}
		return Message;
	}
	
	/**
	 * Combines veteran identifier errors, document set errors and per-row benefit errors into one
	 * list. The first non-blank request number and release control number across the documents, in
	 * list order, are the reference values each benefit row must match.
	 */
	private ArrayList<String> validateSaveDocumentRequest( List<Document> documents, VeteranIdentifier veteranIdentifier, HealthBenefitPlanData[] hbpd,String deliveryPreference,boolean isSystemGenerated) {		
		ArrayList<String> errorMessages = new ArrayList<String>();	
		String releaseControlNumber = null;
		String requestNumber = null;
		ArrayList<String> arVeteranIdentifier = validateVeteranIdentifier(veteranIdentifier);
		ArrayList<String> arrayDoc = validateDocument(documents, deliveryPreference);		
			
		if (!arVeteranIdentifier.isEmpty()){
			errorMessages.addAll(arVeteranIdentifier);
		}
		if (!arrayDoc.isEmpty()){
			errorMessages.addAll(arrayDoc);
		}			
		// Only the first non-blank value is kept; later differing values are caught by
		// validateDocument's pairwise comparison.
		if (documents != null) {
			for (int i = 0; i < documents.size(); i++) {
				Document document = documents.get(i);
					
				if((document.getRequestNumber() != null && document.getRequestNumber().trim().length() >  0) && (requestNumber == null)){
					requestNumber = document.getRequestNumber();
				} 
					
				if((document.getReleaseControlNumber() != null && document.getReleaseControlNumber().trim().length() >  0) && (releaseControlNumber == null)){
					releaseControlNumber = document.getReleaseControlNumber();
				}					
			}
		}		
			
		// Only the first row is checked for null; a later null row passes because
		// validateBenefitData returns no errors for null.
		if (hbpd != null && hbpd.length > 0){
			if (hbpd[0] != null) {				
				for (int i = 0; i < hbpd.length; i++) {
					ArrayList<String> arHealthBenefitPlatrorm = validateBenefitData(hbpd[i],requestNumber, releaseControlNumber, veteranIdentifier != null ? veteranIdentifier.getValue() : null,isSystemGenerated);
					if (!arHealthBenefitPlatrorm.isEmpty()){
						errorMessages.addAll(arHealthBenefitPlatrorm);
					}
				}
			}else{
				errorMessages.add("Missing Health Benefit Data :");
			}			
		}else{
			errorMessages.add("Missing Health Benefit Data :");
		}
		return errorMessages;
	}

	/**
	 * Resolves the lookup document types from the request, loads the veteran's existing receipts
	 * and rejects a request whose handbook request ID already names a receipt. Otherwise it writes
	 * the handbook and profile files, saves a new receipt one version above the highest stored,
	 * then deletes pruned older receipts and their files. Public because only ServiceException
	 * signals failure, and the caller wraps it in a VbrFault.
	 */
	public void saveDocumentRequest(List<Document> documents, HealthBenefitPlanData[] healthBenefitPlanData, String vpid)throws ServiceException{
		HandBookService handBookService = (HandBookService) SingletonApplicationContext
				.getInstance().getSingletonContext().getBean("handBookService");
		LookupService lookupService = (LookupService) SingletonApplicationContext
				.getInstance().getSingletonContext().getBean("lookupService");
		
		String handBookFileName = null;
		String benefitsProfieFileName = null;
		gov.va.med.esr.common.model.lookup.DocumentType handBookDocType = null; 
		gov.va.med.esr.common.model.lookup.DocumentType benefitsProfileDocType = null; 
		// Get the document type for handbook and benefits profile
		for (int i = 0; i < documents.size(); i++) {
			
			// The last document of each kind decides the lookup type; a null type leaves the
			// handbook or profile type null, and a null handbook type disables pruning.
			Document document = documents.get(i);
			if(getDocumentTypeId(document.getType()) == 1){
				handBookDocType= (gov.va.med.esr.common.model.lookup.DocumentType) lookupService.getByCode(gov.va.med.esr.common.model.lookup.DocumentType.class,gov.va.med.esr.common.model.lookup.DocumentType.CODE_HANDBOOK_BY_CMS.getCode());				
			}		
			if(getDocumentTypeId(document.getType()) == 3){
				handBookDocType= (gov.va.med.esr.common.model.lookup.DocumentType) lookupService.getByCode(gov.va.med.esr.common.model.lookup.DocumentType.class,gov.va.med.esr.common.model.lookup.DocumentType.CODE_HANDBOOK_BY_VCG.getCode());				
			}			
			if(getDocumentTypeId(document.getType()) == 5){
				handBookDocType= (gov.va.med.esr.common.model.lookup.DocumentType) lookupService.getByCode(gov.va.med.esr.common.model.lookup.DocumentType.class,gov.va.med.esr.common.model.lookup.DocumentType.CODE_HANDBOOK_BY_VET.getCode());				
			}
			if(getDocumentTypeId(document.getType()) == 2){
				benefitsProfileDocType= (gov.va.med.esr.common.model.lookup.DocumentType) lookupService.getByCode(gov.va.med.esr.common.model.lookup.DocumentType.class,gov.va.med.esr.common.model.lookup.DocumentType.CODE_BENEFITS_PROFILE_BY_CMS.getCode());				
			}		
			if(getDocumentTypeId(document.getType()) == 4){
				benefitsProfileDocType= (gov.va.med.esr.common.model.lookup.DocumentType) lookupService.getByCode(gov.va.med.esr.common.model.lookup.DocumentType.class,gov.va.med.esr.common.model.lookup.DocumentType.CODE_BENEFITS_PROFILE_BY_VCG.getCode());				
			}
			if(getDocumentTypeId(document.getType()) == 6){
				benefitsProfileDocType= (gov.va.med.esr.common.model.lookup.DocumentType) lookupService.getByCode(gov.va.med.esr.common.model.lookup.DocumentType.class,gov.va.med.esr.common.model.lookup.DocumentType.CODE_BENEFITS_PROFILE_BY_VET.getCode());				
			}
		}
		
		// Existing receipts of this veteran; those beyond the handbook versions kept are deleted later
		List<DocumentReceipt> documentReceiptList = handBookService.findDocumentReceipts(vpid);
		// Set only when an existing receipt's receipt string equals the request's handbook request
		// ID; a non-null value makes the save fail.
		DocumentReceipt oldDocumentReceipt = null;
		String receiptNumber = null;
		String releaseControlNum = null; 
		String defaultReleaseControlNum = null;					
		// Request ID and release control number come from the first benefit row only; validation
		// has already required all rows to agree with the documents.
		if (healthBenefitPlanData[0] != null){
			if (healthBenefitPlanData[0].getHandbookRequestId() != null){
				receiptNumber  = healthBenefitPlanData[0].getHandbookRequestId();
			}	
			if (healthBenefitPlanData[0].getReleaseControlNumber() != null){
				releaseControlNum = healthBenefitPlanData[0].getReleaseControlNumber();
			}
		}
		
		// The VBR folder is created before the duplicate check, so it may exist even when the
		// request is rejected.
		Directory activeVBRDirectory = handBookService.findActiveVBRDirectory();
		String fileName = handBookService.getVBRFileLocation(activeVBRDirectory);	
		File file = new File(fileName);
		if(!file.exists()){			
			if(!file.mkdirs()){
				logger.error("Unable to Create VBR Folder :" + CommonNameHelper.encode(fileName));
				throw new ServiceException("Unable to Create VBR Folder :" + fileName);
			}			
		}
	
		// get maximum version number from the list
		int maxVersionNumberFromDB = 0;
		List<DocumentReceipt> deleteReceipt = new ArrayList<DocumentReceipt>();
		// With versionsKept of 3 and four existing receipts, indexes 2 and 3 satisfy i + 1 >= 3
		// and are queued, so two old receipts remain next to the new one, three in all. Which
		// receipts fall in that tail depends on the order findDocumentReceipts returns.
		for (int i = 0; i < documentReceiptList.size(); i++) {
			DocumentReceipt docReceipt = documentReceiptList.get(i);
			int thisNumber = docReceipt.getVersionNumber();
			if ((receiptNumber != null) && receiptNumber.equals(docReceipt.getReceiptString())) {
				oldDocumentReceipt = docReceipt;
			}
			if (maxVersionNumberFromDB < thisNumber) {
				maxVersionNumberFromDB = thisNumber;
			}
			if (handBookDocType != null && (i + 1) >= handBookDocType.getVersionsKept()){
				deleteReceipt.add(docReceipt);
			}		
		}
		// Existing versions 1, 2 and 4 give a new version of 5; no receipts give version 1.
		int newMaxVersionNumber = maxVersionNumberFromDB + 1;
		Directory directory = null; 
		String filePath = null;
		// Versions already exist for this VPID, so the receipt string is what marks a request as a
		// duplicate.
		if (oldDocumentReceipt == null) {			
			boolean deleteFile = true;
			DocumentReceipt documentReceipt = new DocumentReceipt();
			Date createdDate = new Date();
			documentReceipt.setReceiptDate(createdDate);
			if( releaseControlNum != null){
				documentReceipt.setReleaseControlNumber(releaseControlNum);
			}			
			documentReceipt.setVPIDValue(vpid);
			if(receiptNumber != null) {
				documentReceipt.setReceiptString(receiptNumber);
			}				
			documentReceipt.setVersionNumber(newMaxVersionNumber);
			documentReceipt.setVeteranIdentifierType((VeteranIdentifierType) lookupService.getByName(VeteranIdentifierType.class, "VPID"));
			int documentTypeId = 0;
			String format = "";
			// Each accepted document is turned into a stored comms document, its bytes are written
			// immediately, and its audit data also updates the receipt. A write failure throws
			// before the receipt is saved, and files written in earlier iterations stay on disk.
			for (Document document : documents) {

				documentTypeId = getDocumentTypeId(document.getType());
				Audit audit = document.getAudit();
				format = getFileTypeValue(document.getFormat());
				if (!(documentTypeId > 0) && (format.equalsIgnoreCase("txt"))) {			
					continue;  //Health benefit plan data string
				}								
				if ((documentTypeId == 5 || documentTypeId == 3) && format.equalsIgnoreCase("xml")) {
					// Handbook
					gov.va.med.esr.common.model.comms.Document commsDoc = new gov.va.med.esr.common.model.comms.Document();  
					commsDoc.setDocumentType(handBookDocType);
					commsDoc.setCreationDate(new Date());				 						
					FileInfo vbrFileInfo = new FileInfo();					
					// File names follow VPID, kind and version, e.g. VPID_HANDBOOK_V5.xml, so
					// every version gets its own file.
					handBookFileName = vpid + "_HANDBOOK_" + "V" + newMaxVersionNumber + "." + format;
					vbrFileInfo.setName(handBookFileName);
					directory = activeVBRDirectory;
					vbrFileInfo.setDirectory(directory);
					commsDoc.setFileInfo(vbrFileInfo);
					
					if(audit != null){
						if(audit.getCreatedBy() != null && audit.getCreatedBy().equals("VCG") ){
							commsDoc.setCreatedBy(new UserPrincipalImpl("VCG"));
						}
						if(audit.getModifiedBy() != null && audit.getModifiedBy().equals("VCG")){
							commsDoc.setModifiedBy(new UserPrincipalImpl("VCG"));
						}
						if(audit.getModifiedDate() != null){
							commsDoc.setModifiedOn(getDateXMLtoJava(audit.getModifiedDate()));
						}
						if(audit.getCreatedDate() != null){
							commsDoc.setCreationDate(getDateXMLtoJava(audit.getCreatedDate()));
						}
					}
					documentReceipt.addDocument(commsDoc);
					
					// The write path concatenates mount point, directory and file name, the same
					// layout the retrieve side reads.
					filePath = commsDoc.getFileInfo().getDirectory().getMountPoint().getName() + 
							commsDoc.getFileInfo().getDirectory().getName() + vbrFileInfo.getName(); 
				    
					String errorMessage = writeFileContent(filePath, document.getContent());
					if(errorMessage != null){
						throw new ServiceException(errorMessage);
					}					
				}
				if((documentTypeId == 6 || documentTypeId == 4) && format.equalsIgnoreCase("pdf")){
					//Benefits Profile
					gov.va.med.esr.common.model.comms.Document commsDoc = new gov.va.med.esr.common.model.comms.Document();  
					commsDoc.setDocumentType(benefitsProfileDocType);
					FileInfo vbrFileInfo = new FileInfo();
					benefitsProfieFileName = vpid + "_BENEFITS_PROFILE_" + "V" + newMaxVersionNumber + "." + format;
					vbrFileInfo.setName(benefitsProfieFileName);
					directory = activeVBRDirectory;								
					vbrFileInfo.setDirectory(directory);
					commsDoc.setFileInfo(vbrFileInfo);
					commsDoc.setCreationDate(new Date());
					
					if(audit != null){
						if(audit.getCreatedBy() != null && audit.getCreatedBy().equals("VCG") ){
							commsDoc.setCreatedBy(new UserPrincipalImpl("VCG"));
						}
						if(audit.getModifiedBy() != null && audit.getModifiedBy().equals("VCG")){
							commsDoc.setModifiedBy(new UserPrincipalImpl("VCG"));
						}
						if(audit.getModifiedDate() != null){
							commsDoc.setModifiedOn(getDateXMLtoJava(audit.getModifiedDate()));
						}
						if(audit.getCreatedDate() != null){
							commsDoc.setCreationDate(getDateXMLtoJava(audit.getCreatedDate()));
						}
					}
					documentReceipt.addDocument(commsDoc);					
					
					filePath = commsDoc.getFileInfo().getDirectory().getMountPoint().getName() + 
							commsDoc.getFileInfo().getDirectory().getName() + vbrFileInfo.getName(); 
					
					String errorMessage = writeFileContent(filePath, document.getContent());
					if(errorMessage != null){
						throw new ServiceException(errorMessage);
					}					
				}
				// Applied for every non-skipped document, so the last document carrying audit
				// dates sets the receipt's modified date and receipt date.
				if(audit != null){
					if(audit.getCreatedBy() != null && audit.getCreatedBy().equals("VCG") ){
						documentReceipt.setCreatedBy(new UserPrincipalImpl("VCG"));
					}
					if(audit.getModifiedBy() != null && audit.getModifiedBy().equals("VCG") ){
						documentReceipt.setModifiedBy(new UserPrincipalImpl("VCG"));
					}
					if(audit.getModifiedDate() != null){
						documentReceipt.setModifiedOn(getDateXMLtoJava(audit.getModifiedDate()));
					}
					if(audit.getCreatedDate() != null){
						documentReceipt.setReceiptDate(getDateXMLtoJava(audit.getCreatedDate()));
					}
				}								
			}
			// Every non-null parsed row adds one plan to the receipt; null rows from unparseable
			// lines are skipped.
			for (int j = 0; j < healthBenefitPlanData.length; j++) {
				if (healthBenefitPlanData[j] != null) {
					
					HealthBenefitPlan healthBenefitPlan = null;
					healthBenefitPlan = new HealthBenefitPlan();
					
					healthBenefitPlan.setHealthBenefitCategory(healthBenefitPlanData[j].getCategoryCode());
					healthBenefitPlan.setCoveragePlanCode(healthBenefitPlanData[j].getCoveragePlanCode());
					healthBenefitPlan.setHealthBenefitCode(healthBenefitPlanData[j].getHealthBenefitCode());					
					documentReceipt.addHealthBenefitPlan(healthBenefitPlan);
				}				
			}			
			// Files are already on disk when the receipt is saved; pruning happens only after this
			// call returns without error.
			handBookService.saveOnlineDocumentReceipt(documentReceipt);
			if (deleteFile) {
				// Each queued receipt is deleted from the store first, then its files; the
				// document set is read beforehand so file names are still at hand.
				for (int j = 0; deleteReceipt != null && j < deleteReceipt.size(); j++) {
					oldDocumentReceipt = deleteReceipt.get(j);
					Set<gov.va.med.esr.common.model.comms.Document> documents1 = null;
					documents1 = (Set<gov.va.med.esr.common.model.comms.Document>) (Set) oldDocumentReceipt.getDocuments();
					handBookService.deleteDocumentReceipt(oldDocumentReceipt);					
					if (documents1 != null
							&& documents1.size() > 0) {						
						for (gov.va.med.esr.common.model.comms.Document doc : documents1) {							
							FileInfo fileInfo = doc.getFileInfo();	
							File oldFile = null;
							try{
							// Errors while building the old file path are ignored and that file is
							// skipped, and a failed delete is not reported, so pruning never fails
							// the save.
							oldFile = new File(handBookService.getVBRFileLocation(fileInfo
									.getDirectory())
									+ fileInfo.getName());
							}catch(Exception e){
							}
							if (oldFile != null) {								
								if (oldFile.delete()) {
								}
							}							
						}
					}
				}
			}			
		} else {
			// Raised when the handbook request ID already names a stored receipt; no files or
			// records are written.
			throw new ServiceException("The handbook artifacts for this request number already exists in VBR. Therefore request will not be saved into VBR");
		}
	}
	
	/**
	 * Checks a retrieve request: search criteria, a valid veteran identifier and a non-null type
	 * list are required. Each type must be one of the four document IDs, and when a format is
	 * given it must suit the type: handbooks XML, benefits profiles PDF. The benefit plan text
	 * type is rejected.
	 */
	private ArrayList<String> validateRetrievetDocumentRequest(RetrieveDocumentRequest retrieveDocRequest) {
		int docTypeId = 0;
		ArrayList<String> errorMessages = new ArrayList<String>();
		String fileExtension = null;
		FormatType fType = null;
		if (retrieveDocRequest.getSearchCriteria() != null){
			if(retrieveDocRequest.getSearchCriteria().getVeteranIdentifier() != null){
				ArrayList<String> arVeteranIdentifier = validateVeteranIdentifier(retrieveDocRequest.getSearchCriteria().getVeteranIdentifier());
				if (!arVeteranIdentifier.isEmpty() || arVeteranIdentifier.size() > 0){
					errorMessages.addAll(arVeteranIdentifier);
				}
			}else{
				errorMessages.add("Missing Veteran Data :");
			}
			// An absent or blank format skips the format pairing checks.
			if(retrieveDocRequest.getSearchCriteria().getFormat() != null && retrieveDocRequest.getSearchCriteria().getFormat().value().trim().length() > 0){
				fType = retrieveDocRequest.getSearchCriteria().getFormat();
				fileExtension = getFileTypeValue(fType);
			}							
			if(retrieveDocRequest.getSearchCriteria().getTypes() != null && retrieveDocRequest.getSearchCriteria().getTypes().getType() != null ){				
				for (DocumentType documentType :  retrieveDocRequest.getSearchCriteria().getTypes().getType()) {
					docTypeId = getDocumentTypeId(documentType);					
					if (!(docTypeId == 5 || docTypeId == 3 || docTypeId == 6 || docTypeId == 4)){
						errorMessages.add("Invalid Document type:");
					}				
					if ((docTypeId == 5 || docTypeId == 3) && fileExtension != null && !fileExtension.equalsIgnoreCase("xml")){
						errorMessages.add("Invalid file format : docType :" + documentType + " : File Format :" + fileExtension);
					}
					if ((docTypeId == 6 || docTypeId == 4) && fileExtension != null && !fileExtension.equalsIgnoreCase("pdf")){
						errorMessages.add("Invalid file format: docType :" + documentType + " : File Format :" + fileExtension);
					}
				}
			}else{
				errorMessages.add("Missing document Type :");
			} 
		}else{
			errorMessages.add("Missing Search Criteria :");
		}
		return errorMessages;
	}
	
	/**
	 * Validates one parsed benefit row against the document-level request number and release
	 * control number and the veteran identifier. Besides required field checks, it confirms the
	 * VPID resolves to a person and checks the row either against its handbook mail queue entry
	 * (system generated) or against the system's default release control (self generated).
	 */
	private ArrayList<String> validateBenefitData(
			HealthBenefitPlanData hbpd, String requestNumber, String releaseControlId, String icn, boolean isSystemGenerated){
		// Product IDs must exactly match one of these values; comparison is case-sensitive.
		String[] releaseControlIds = {"H400H", "H400B", "H400F"};
		ArrayList<String> errorMessages = new ArrayList<String>();
		if(hbpd==null) return errorMessages;
		if(hbpd.getProductID() != null && hbpd.getProductID().length()>0) {					
			List<String> hbpdReleaseControlIds = Arrays.asList(releaseControlIds);
			if(!hbpdReleaseControlIds.contains(hbpd.getProductID()))
				errorMessages.add("Invalid ProductId: " + hbpd.getProductID());
		}else {
			errorMessages.add("Missing Required field: ProductId");
		}
		
		// A row must carry a request ID exactly when the documents do, and the two must match
		// ignoring case.
		if(requestNumber != null){
			if(hbpd.getHandbookRequestId() != null && hbpd.getHandbookRequestId().length() > 0){
				if(!hbpd.getHandbookRequestId().equalsIgnoreCase(requestNumber)){
					errorMessages.add("More than one HandbookRequestId : " );
				}
			} else{
				errorMessages.add("Missing Required field: HandbookRequestId");
			}			
		}else if (hbpd.getHandbookRequestId() != null){
			errorMessages.add("Benefit String request id is not matching with the request number:");
		}				
		
		if(!(hbpd.getReleaseControlNumber() != null && hbpd.getReleaseControlNumber().length()>0)) {
			errorMessages.add("Missing Required field: ReleaseControlId");			
		}	
		// Compared ignoring case; a blank value in the row was already reported as missing above.
		if (hbpd.getReleaseControlNumber() != null && releaseControlId != null){
			if(!hbpd.getReleaseControlNumber().equalsIgnoreCase(releaseControlId)){
				errorMessages.add("ReleaseControlId : More than one release control number");
			} 
		}
		// Parsing pads the ICN with six zeros on each side, so it compares against the full VPID
		// value trimmed and ignoring case.
		if(hbpd.getIcn() != null && hbpd.getIcn().length()>0) {				
			if(icn != null){
				if(!(icn.trim()).equalsIgnoreCase((hbpd.getIcn().trim()))){
					errorMessages.add("Veteran Identifier: Different in benefit string");
				}
			}

		}else {
			errorMessages.add("Missing Required field: Unique Identifier for the Veteran");
		}
		if(!(hbpd.getHealthBenefitCode() != null && hbpd.getHealthBenefitCode().length()>0)) {
			errorMessages.add("Missing Required field: Benefit Code");
		}
		if(!(hbpd.getCategoryCode() != null && hbpd.getCategoryCode().length()>0)) {
			errorMessages.add("Missing Required field: Benefits Categoty Code ");
		}
		if(!(hbpd.getCoveragePlanCode() != null && hbpd.getCoveragePlanCode().length()>0)) {
			errorMessages.add("Missing Required field: Coverage Plan Code ");			
		}			
		PersonIdEntityKey personIdEntityKey = null;
		HandBookMailQueue handBookMailQueue = null;
		String hbReleaseControl = null;
		if (hbpd.getIcn() != null){
			try{				
				PersonService personService = null;
				personService = (PersonService) SingletonApplicationContext.getInstance().getSingletonContext().getBean("personService");
				// Any ServiceException from these lookups is discarded, leaving the key, mail
				// queue entry or release control null, which the checks below report as invalid.
				personIdEntityKey = personService.getPersonIdByVPID(CommonEntityKeyFactory.createVPIDEntityKey(hbpd.getVpid()));
				// Check whether the request id exist in handbook mail queue.
				if (requestNumber != null && hbpd.getHandbookRequestId() != null && isSystemGenerated){
					HandBookService temp = null;
					temp = (HandBookService) SingletonApplicationContext.getInstance().getSingletonContext().getBean("handBookService");
					handBookMailQueue = temp.findHandBookByIdentifier(hbpd.getHandbookRequestId());					
				}
				// The default release control code comes from getHandBookReleaseControl(null).
				if (!isSystemGenerated){
					HandBookService temp1 = null;
					temp1 = (HandBookService) SingletonApplicationContext.getInstance().getSingletonContext().getBean("handBookService");
					hbReleaseControl = temp1.getHandBookReleaseControl(null).getCode();
				}				
			}catch(ServiceException serEx){				
			}
			if (personIdEntityKey == null){
				errorMessages.add("Invalid ICN :" + hbpd.getIcn());
			}
			// The mail queue entry for the request ID must exist, belong to the same person and
			// carry the same release control code, compared case-sensitively.
			if (requestNumber != null && hbpd.getHandbookRequestId() != null && isSystemGenerated){
				if (handBookMailQueue == null){
					errorMessages.add("Invalid HandBookRequestId :" + hbpd.getHandbookRequestId());
				}else {
					if (personIdEntityKey != null && !personIdEntityKey.getKeyValue().equals(handBookMailQueue.getPersonId())){
						errorMessages.add("Invalid ICN, ICN does not match the HandBookRequestId :" + hbpd.getIcn());
					}
					if (!(handBookMailQueue.getHandBookReleaseControl().getCode()).equals(hbpd.getReleaseControlNumber())){
						errorMessages.add("Invalid Release Control ID, Does not match the request :" + hbpd.getReleaseControlNumber());
					}
				}
			}
			// A self-generated row's release control must equal the system default, trimmed and
			// ignoring case.
			if (!isSystemGenerated){
				if (hbReleaseControl != null){
					if(!(hbReleaseControl.trim().equalsIgnoreCase((hbpd.getReleaseControlNumber()).trim()))){
						errorMessages.add("Invalid Release Control ID, does not match the default release control number"
								+ " in the system parameter : " + hbReleaseControl + " value in request :" + hbpd.getReleaseControlNumber());
					}
				}else{
					errorMessages.add("Release Control number does not exsit in the System :" + hbReleaseControl);
				}
			}		
		}			
		return errorMessages;
	}
	
	/**
	 * Parses the text of the type-0 document into one entry per line. Each line is split on
	 * carets: 7 fields give product, request ID, release control, ICN, category, benefit code and
	 * coverage plan; 6 fields give the same without the request ID; 1 to 5 fields give only the
	 * product ID, so validation flags the rest as missing. Blank lines and lines of more than 7
	 * fields leave null entries.
	 */
	private HealthBenefitPlanData[] getHealthBenefitData( List<Document> documents){
		int numberOfHealthBenefitData = 0;
		byte[] content = null;
		String benefitProfilePlantdata = null;
		HealthBenefitPlanData[] healthBenefitPlanData = null;
		if (documents != null){
			for (int j = 0; j < documents.size(); j++) {
				Document document = documents.get(j);
				// If several documents map to type 0, the last one's content is used.
				if(getDocumentTypeId(document.getType()) == 0){
					content = document.getContent();
				}						
			}		   	
		}
		if (content != null){
			// Decoded with the platform default charset.
			benefitProfilePlantdata = new String(content);
		}		
		if (benefitProfilePlantdata != null) {
			// StringUtils.split drops empty tokens, so blank lines between entries do not count
			// toward the array length.
			String[] benefitDataLines = StringUtils.split(benefitProfilePlantdata,"\n");
			if (benefitDataLines != null) {
				numberOfHealthBenefitData = benefitDataLines.length;
				healthBenefitPlanData = new HealthBenefitPlanData[numberOfHealthBenefitData];
				for (int i = 0; i < benefitDataLines.length; i++) {
					if (benefitDataLines[i] != null && benefitDataLines[i].trim().length() > 0) {
						// Empty fields are dropped too: "H400H^^R1^..." loses the empty request ID
						// and, with six tokens left, is parsed by the 6-field branch with a null
						// request ID.
						String[] benefitDataField = StringUtils.split(benefitDataLines[i], "^");
						healthBenefitPlanData[i] = null;
						// A request ID that is only whitespace survives the split and is stored as
						// null here.
						if (benefitDataField != null && benefitDataField.length == 7) {							
							healthBenefitPlanData[i] = new HealthBenefitPlanData();
							healthBenefitPlanData[i].setProductID(benefitDataField[0]);
							if (benefitDataField[1] != null && !benefitDataField[1].trim().isEmpty()) {
								healthBenefitPlanData[i].setHandbookRequestId(benefitDataField[1]);
							} else {
								healthBenefitPlanData[i].setHandbookRequestId(null);
							}
							healthBenefitPlanData[i].setReleaseControlNumber(benefitDataField[2]);
							// A bare ID such as 1234567890V123456 becomes
							// 0000001234567890V123456000000, the padded form
							// validateVeteranIdentifier expects; already padded values are kept.
							if (!(benefitDataField[3].startsWith("000000") && benefitDataField[3].endsWith("000000"))) {
								benefitDataField[3] = "000000" + benefitDataField[3] + "000000";
							} 
							healthBenefitPlanData[i].setIcn(benefitDataField[3]);
							healthBenefitPlanData[i].setCategoryCode(benefitDataField[4]);
							healthBenefitPlanData[i].setHealthBenefitCode(benefitDataField[5]);
							healthBenefitPlanData[i].setCoveragePlanCode(benefitDataField[6]);
						} 
						// The three branches test different token counts, so at most one of them
						// builds the entry.
						if (benefitDataField != null && benefitDataField.length == 6) {							
							healthBenefitPlanData[i] = new HealthBenefitPlanData();
							healthBenefitPlanData[i].setProductID(benefitDataField[0]);
							healthBenefitPlanData[i].setHandbookRequestId(null);
							healthBenefitPlanData[i].setReleaseControlNumber(benefitDataField[1]);
							if (!(benefitDataField[2].startsWith("000000") && benefitDataField[2].endsWith("000000"))) {
								benefitDataField[2] = "000000" + benefitDataField[2] + "000000";								
							}
							healthBenefitPlanData[i].setIcn(benefitDataField[2]);
							healthBenefitPlanData[i].setCategoryCode(benefitDataField[3]);
							healthBenefitPlanData[i].setHealthBenefitCode(benefitDataField[4]);
							healthBenefitPlanData[i].setCoveragePlanCode(benefitDataField[5]);														
						}
						// A row with only a product ID still fails validation on the missing ICN
						// and codes rather than being dropped.
						if (benefitDataField != null && benefitDataField.length >= 1 && benefitDataField.length <= 5 ) {							
							healthBenefitPlanData[i] = new HealthBenefitPlanData();
							if (benefitDataField[0] != null){
								healthBenefitPlanData[i].setProductID(benefitDataField[0]);
							}else{
							    healthBenefitPlanData[i].setProductID(null);
							}									
						}
					}
				}
			}
		}
		return healthBenefitPlanData;
	}
	
	/**
	 * Binds an anonymous security context for the given logical ID to the current thread through
	 * the login manager; the LoginException is left to the caller.
	 */
	private void processAuthenticate (String accessCode) throws LoginException{
	    
	    UserCredentials adminUserCredentials;
	    adminUserCredentials = new UserCredentials();
	    adminUserCredentials.setAnonymous(true);
	    adminUserCredentials.setLogicalID(accessCode);
	    SecurityContextHelper.initSecurityContextOnThread(getLoginManager(), adminUserCredentials);
	    	    
	}
	/**
	 * The local variable is always null at the check, so the bean is looked up on every call;
	 * nothing is cached.
	 */
	public LoginManager getLoginManager()
    {
        LoginManager theManager = null;       

        if (theManager == null)
        {
            theManager = (LoginManager) SingletonApplicationContext.getInstance().getSingletonContext().getBean("edbLoginManager");
        }
        return theManager;
    }
		
	/**
	 * Requires a VPID-type identifier whose value is six zeros, ten digits, V, six digits, then
	 * six zeros, 29 characters in all. The type is compared ignoring case.
	 */
	private ArrayList<String> validateVeteranIdentifier(VeteranIdentifier veteranIdentifier) {
		ArrayList<String> errorMessages = new ArrayList<String>();
		if(veteranIdentifier != null){
			if(veteranIdentifier.getValue() != null && veteranIdentifier.getValue().trim().length() > 0){
				if(!veteranIdentifier.getValue().matches("[0]{6}[0-9]{10}V[0-9]{6}[0]{6}")){
					errorMessages.add("Invalid Veteran Id: " + veteranIdentifier.getValue());				
				}
			}else{
				errorMessages.add("Missing Required field: Unique Identifier for the Veteran");
			}
			if(veteranIdentifier.getType() != null && veteranIdentifier.getType().length() > 0) {							
				if(!(veteranIdentifier.getType().equalsIgnoreCase("VPID"))){
					errorMessages.add("Invalid VeteranId Type: " + veteranIdentifier.getType());
				}
			}else{
				errorMessages.add("Missing Required field : VeteranId Type ");
			}
		}else{
			errorMessages.add("Missing Veteran Data :");
		}
		return errorMessages;		
	}
	
	/**
	 * Requires exactly three documents, one handbook (XML), one benefits profile (PDF) and the
	 * benefit plan text (TXT), each with audit data, release control number and non-empty content.
	 * Handbook and profile must both be self generated (5 and 6) or both system generated (3 and
	 * 4); system-generated sets also need a receipt number and a MAIL or ONLINE delivery
	 * preference.
	 */
	private ArrayList<String> validateDocument(List<Document> documents, String deliveryPreference){
		ArrayList<String> errorMessages = new ArrayList<String>();
		boolean xmlFileExists = false;
		boolean pdfFileExists = false;
		boolean txtFileExists = false;
		
		// Any count other than three yields only this one message; no per-document checks run.
		if (documents != null && documents.size() == 3) {
			int [] docTypeId =  new int [documents.size()];
			int [] morphedDocTypeId = new int[documents.size()];
			String [] format =  new String [documents.size()];
			String [] retReleaseControlNumber =  new String [documents.size()];
			String [] recieptNumber =  new String [documents.size()];
			for (int j = 0; j < documents.size(); j++) {
				Document document = documents.get(j);
				
				if(document.getType()!= null){
					docTypeId[j] = getDocumentTypeId(document.getType());
					if ( docTypeId[j] == -1 ){
						errorMessages.add("Invalid document type :" + document.getType());
					}
				}else{
					docTypeId[j] = -1 ;
					errorMessages.add("Missing document type");
				}
				if(document.getFormat()!= null){
					format[j] = getFileTypeValue(document.getFormat());
					if (format[j] == null){
						errorMessages.add("Invalid file format :" + document.getFormat());
					}else{
						if (format[j].equalsIgnoreCase("xml")){ 
							xmlFileExists = true;
						}
						if (format[j].equalsIgnoreCase("pdf")){ 
							pdfFileExists = true;
						}
						if (format[j].equalsIgnoreCase("txt")){ 
							txtFileExists = true;
						}						
					}
				}else{
					format[j] =  null;
					errorMessages.add("Missing file Format :");
				}
				if(document.getRequestNumber() != null && document.getRequestNumber().trim().length() >  0){
					recieptNumber [j] = new String(document.getRequestNumber());					
				}else{
					recieptNumber[j] = null;
				}
				if(document.getAudit() == null){
					errorMessages.add("Missing Audit data : ");
				}
				if(document.getReleaseControlNumber() != null && document.getReleaseControlNumber().trim().length() > 0){
					retReleaseControlNumber[j] = new String(document.getReleaseControlNumber());
				}else{
					retReleaseControlNumber[j] = null;
					errorMessages.add("Missing release control number : ");
				}					
								
				// Slot 0 holds the handbook type and slot 1 the profile type, whichever list
				// position they occupy; a second document of the same kind overwrites the slot.
				if (docTypeId[j] == 5 || docTypeId[j] == 3 ){
					morphedDocTypeId[0] = docTypeId[j];
					if(!((format[j] == null || format[j].equalsIgnoreCase("xml")))){
						errorMessages.add("Invalid Document Types/File Types  :" + format[j]);
					}					
				}
				if (docTypeId[j] == 6 || docTypeId[j] == 4 ){
					morphedDocTypeId[1] = docTypeId[j];
					if(!((format[j] == null || format[j].equalsIgnoreCase("pdf")))){
						errorMessages.add("Invalid Document Types/File Types :" + format[j]);
					}					
				}
				if (docTypeId[j] == 0 ){
					morphedDocTypeId[2] = docTypeId[j];
					if(!((format[j] == null || format[j].equalsIgnoreCase("txt")))){
						errorMessages.add("Invalid Document Types/File Types :" + format[j]);
					}					
				}
				if(!(document.getContent() != null && document.getContent().length > 0)){
					errorMessages.add("Document content is Empty:"  + document.getName());
				}				
			}			
			
			// Request numbers are compared ignoring case, and only when all three documents carry
			// one; a mismatch can add the same message up to three times.
			if ((recieptNumber[0] != null) && (recieptNumber[1] != null) && (recieptNumber[2] != null)) {
				if (!recieptNumber[0].equalsIgnoreCase(recieptNumber[1])){
					errorMessages.add("Receipt numbers are different");
				} 
				if (!recieptNumber[0].equalsIgnoreCase(recieptNumber[2])){
					errorMessages.add("Receipt numbers are different");
				}
				if (!recieptNumber[1].equalsIgnoreCase(recieptNumber[2])){
					errorMessages.add("Receipt numbers are different");
				}	
			}
			
			if ((retReleaseControlNumber[0] != null) && (retReleaseControlNumber[1] != null) && (retReleaseControlNumber[2] != null)) {
				if (!retReleaseControlNumber[0].equalsIgnoreCase(retReleaseControlNumber[1])){
					errorMessages.add("ReleaseControl Number are different");
				} 
				if (!retReleaseControlNumber[0].equalsIgnoreCase(retReleaseControlNumber[2])){
					errorMessages.add("Release Control Number are different");
				}
				if (!retReleaseControlNumber[1].equalsIgnoreCase(retReleaseControlNumber[2])){
					errorMessages.add("Release Control Number are different");
				}	
			}
			
			// Three documents with three distinct formats are needed, so two documents sharing a
			// format fail here.
			if(!(xmlFileExists && pdfFileExists && txtFileExists)){
				errorMessages.add("File format error :");
			}
			// Slots still at 0, e.g. no handbook among the three documents, fail this pairing
			// check.
			if (!((morphedDocTypeId[0] == 5 && morphedDocTypeId[1] == 6 )|| (morphedDocTypeId[0] == 3 && morphedDocTypeId[1] == 4 ))){
				errorMessages.add(" Online and System generated documents types should not mix: " );
			}
			
			// The receipt number checked is that of the first document in list order, not
			// necessarily the handbook.
			if ((morphedDocTypeId[0] == 3 && morphedDocTypeId[1] == 4 )){
				
				if (recieptNumber[0] == null){
					errorMessages.add(" Missing Receipt Number for system generated documents " );
				}
				
				if (deliveryPreference != null){
					if (!(deliveryPreference.equalsIgnoreCase("MAIL") || deliveryPreference.equalsIgnoreCase("ONLINE"))){
						errorMessages.add("Invalid Delivery Preference :" + deliveryPreference);						
					}
				} else{
					errorMessages.add(" Missing delivery preference for system generated documents " );
				}
			}			
		}else{
			errorMessages.add("Missing documents or Insufficient/More Documents: " );
		}
		return errorMessages;
	}
	
	/**
	 * Wraps each message in its own fault entry with the fixed code "Failed :"; an empty list
	 * gives a fault with no entries.
	 */
	private VbrFaultException createException(ArrayList<String> errorMessages) {
		ObjectFactory factory = new ObjectFactory();
		VbrFaultException vbrFaultException = factory.createVbrFaultException();
		VbrFaultException.FaultExceptions faultExceptions = factory.createVbrFaultExceptionFaultExceptions();
		for (String message : errorMessages) {
			VbrFaultException.FaultExceptions.FaultException exception = factory.createVbrFaultExceptionFaultExceptionsFaultException();
			exception.setCode("Failed :");
			exception.setMessage(message);
			faultExceptions.getFaultException().add(exception);
		}
		vbrFaultException.setFaultExceptions(faultExceptions);
		return vbrFaultException;
	}
	
	/**
	 * Marks a handbook mail queue entry as delivered online when the preference is ONLINE and the
	 * entry's template form number is the 400H form. MAIL or a null preference changes nothing.
	 */
	private void updateMailingStatus(String deliveryPreference, String handbookRequestId){
		// Every exception is discarded, so a failed status update never fails a save whose receipt
		// is already stored.
		try {		    	
				if (deliveryPreference != null){
		            HandBookService temp = (HandBookService) SingletonApplicationContext
				                          .getInstance().getSingletonContext()
				                          .getBean("handBookService");
		            LookupService temp2 = (LookupService) SingletonApplicationContext
                                        .getInstance().getSingletonContext()
                                        .getBean("lookupService");
		            HandBookMailQueue handBookMailQueue = temp.findHandBookByIdentifier(handbookRequestId);
		            String templateFormNumber = ComLetterTemplateType.FORM_NUMBER_400H.getCode();
		            
		            if (handBookMailQueue != null && deliveryPreference.equalsIgnoreCase("ONLINE") 
		            							&& handBookMailQueue.getTemplate().getCommsTemplateFormNumber()
		            							.equalsIgnoreCase(templateFormNumber)){
						temp.changeHandbookMailingStatus(handBookMailQueue, temp2.getHandBookMailingStatusTypeByCode(
									                 HandBookMailStatusType.ONLINE.getCode()));
		            }
				}
		    }
		    catch (Exception sre) {
		    }
	}
	
	/**
	 * True when any document maps to ID 3 or 4; a null or empty list gives false, which leads
	 * validateBenefitData to apply the self-generated checks.
	 */
	private boolean isSystemGeneratedDocType(List<Document> documents) {
		boolean isSystemGenerated = false;
		if (documents != null) {
			for (int j = 0; j < documents.size(); j++) {
				Document document = documents.get(j);
				if (getDocumentTypeId(document.getType()) == 3
						|| getDocumentTypeId(document.getType()) == 4) {
					isSystemGenerated = true;
				}
			}
		}
		return isSystemGenerated;
	}

}
