/*
 * Turns one positional Object[] search row into a VOASearchResultBean for the resubmission screen.
 * convertBean accepts only an Object[] source with a VOASearchResultBean target, and hands the
 * pair to the static convert. convert reads fixed indexes 0 to 9 and copies them into the bean,
 * formatting the SSN with FormatSSN. It also maps the gender code and form-type id to display text
 * and shortens known error messages to labels. Any failure during the copy comes back as a
 * ConversionServiceException.
 */
package gov.va.med.esr.common.ui.conversion;

import gov.va.med.esr.common.model.lookup.Gender;
import gov.va.med.esr.service.VOASearchResultBean;
import gov.va.med.fw.conversion.ConversionServiceException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Conversion Service Implementation Class for - VOA
 * resubmission screen.
 */
public class CommonVOAResubmissionConversionService
        extends CommonConversionServiceImpl
        implements Serializable {

    private static final long serialVersionUID = 3974958152565946756L;
    private CommonVOAResubmissionConversionService voaConversionService = null;
    public static final String PENDING_IDENTITY_TRAITS = "Pending Identity Traits Update";
    public static final String PERSON_NOT_FOUND = "Person not found";
    public static final String PROXY_PF_FAILED = "Proxy PF Add Failed";
    public static final String PCE = "Pending Catastrophic Edit (PCE)";
    public static final String PERSON_INFO_NOT_ACCEPTED = "Person Info Not Accepted";
    public static final String CHECK_PERSON_INFO = "person on the VOA submitted form was not accepted";
    public static final String CHECK_PROXY_PF = "VOA Workflow Case has been created";
    public static final String TXT_1010EZ = "1010EZ";
    public static final String TXT_1010EZR = "1010EZR";
    public static final String TXT_1010HS = "1010HS";
    public static final String TXT_1010SH = "1010SH";
    public static final String TXT_1010CG = "1010CG";
    public static final String TXT_21526EZ = "21526EZ";
    public static final BigDecimal ID_1010EZ = new BigDecimal(1);
    public static final BigDecimal ID_1010EZR = new BigDecimal(2);
    public static final BigDecimal ID_1010HS = new BigDecimal(3);
    public static final BigDecimal ID_1010SH = new BigDecimal(4);
    public static final BigDecimal ID_1010CG = new BigDecimal(5);
    public static final BigDecimal ID_21526EZ = new BigDecimal(6);
	public static final BigDecimal CODE_FEMALE = new BigDecimal(1009252);
	public static final BigDecimal CODE_MALE = new BigDecimal(1009253);
	public static final String FEMALE = "Female";
	public static final String MALE = "Male";
	private String applicationId = null;
	private BigDecimal personId = null;
	private String lastName = null;
	private String firstName = null;
	private String dateOfBirth = null;
	private String ssn = null;
	private Date responseTimeStamp = null;
	private String errorText = null;
	private String fullQualifiedId = null;
	private Date receiveTimeStamp = null;
	private String formType = null;
	private Gender gender = null;

    /**
     * default constructor.
     */
    public CommonVOAResubmissionConversionService() {
        super();
    }

    /**
     *
     * @param source the data values
     * @param target model object
     * @throws ConversionServiceException if failed
     * @see gov.va.med.esr.common.ui.conversion.CommonConversionServiceImpl
     *      #convertBean(java.lang.Object, java.lang.Object)
     */
    protected void convertBean(Object source, Object target) throws
            ConversionServiceException {
        // Both type checks must pass; otherwise the exception message names the runtime classes of
        // source and target.
        if ((source instanceof Object[]) && (target instanceof
                                             VOASearchResultBean)) {
            convert((Object[]) source, (VOASearchResultBean) target);
        }
        else {
            throw new ConversionServiceException(
                    "Type mismatch: Can't convert from " +
                    source.
                    getClass().getName() + " to " + target.getClass().getName());
        }
    }

		/**
		 * Expected layout: 0 application id (BigDecimal), 1 fully qualified id, 2 last name, 3
		 * first name, 4 SSN, 5 DOB (Date), 6 gender code (BigDecimal), 7 received date (Date), 8
		 * form-type id (BigDecimal), 9 error text. The passed bean is filled in place and
		 * returned.
		 */
		public static VOASearchResultBean convert(Object[] objArray, VOASearchResultBean voaBean) throws
                ConversionServiceException {
		VOASearchResultBean bean = voaBean;
        try {
			bean.setApplicationId((BigDecimal) objArray[0]);
			// A null id is skipped, so the bean keeps whatever fully qualified id it already held.
			if (objArray[1] != null) {
				bean.setFullQualifiedId((String) objArray[1]);
			}
			bean.setLastName((String) objArray[2]);
			bean.setFirstName((String) objArray[3]);
			bean.setSsn(FormatSSN((String) objArray[4]));
			bean.setDob((Date) objArray[5]);
			// compareTo is used rather than equals because BigDecimal.equals also compares scale,
			// while compareTo treats 1 and 1.0 as equal. If neither gender code matches, gender
			// stays unset.
			int genderRes = CODE_FEMALE.compareTo((BigDecimal) objArray[6]);
		    if (genderRes == 0) {
				bean.setGender(FEMALE);
		    } else {
		        genderRes = CODE_MALE.compareTo((BigDecimal) objArray[6]);
		        if (genderRes == 0) {
					bean.setGender(MALE);
		        }
			}
			// Renders the received date as two-digit month, two-digit day and four-digit year
			// separated by slashes; a null date throws and is wrapped below.
			bean.setReqRecdDate(new SimpleDateFormat("MM/dd/yyyy").format((Date) objArray[7]));
			String errorValue = (String) objArray[9];
			
			// The checks run in order and the first match wins, so text containing both PCE and
			// PERSON_NOT_FOUND becomes PENDING_IDENTITY_TRAITS. Unmatched text passes through
			// unchanged, and null leaves errorText unset.
			if (errorValue != null) {
			  if (errorValue.contains(PCE)) {
			    bean.setErrorText(PENDING_IDENTITY_TRAITS);
			  }
			  else if (errorValue.contains(PERSON_NOT_FOUND)) {
			    bean.setErrorText(PERSON_NOT_FOUND);
			  }
			  else if (errorValue.contains(CHECK_PROXY_PF)) {
				  bean.setErrorText(PROXY_PF_FAILED);
			  }
			  else if (errorValue.contains(CHECK_PERSON_INFO)) {
				  bean.setErrorText(PERSON_INFO_NOT_ACCEPTED);
			  }
			  else
			  {
			    bean.setErrorText(errorValue);
			  }
			}
			// Maps the id at index 8 to its text and id pair, e.g. an id of 3 gives "1010HS" and
			// ID_1010HS. An id matching no constant leaves both form fields unset.
			int res = ID_1010EZ.compareTo((BigDecimal) objArray[8]);
			if (res == 0) { 
			  bean.setFormTypeValue(TXT_1010EZ);
			  bean.setFormType(ID_1010EZ);
			}
			else if (ID_21526EZ.compareTo((BigDecimal) objArray[8]) == 0) {
				bean.setFormTypeValue(TXT_21526EZ);
				bean.setFormType(ID_21526EZ);
			}
			else {
				res = ID_1010EZR.compareTo((BigDecimal) objArray[8]);
				if (res == 0) {
					bean.setFormTypeValue(TXT_1010EZR);
					bean.setFormType(ID_1010EZR);
				}
				else {
					res = ID_1010HS.compareTo((BigDecimal) objArray[8]);
					if (res == 0) {
						bean.setFormTypeValue(TXT_1010HS);
						bean.setFormType(ID_1010HS);
					}
					else {
						res = ID_1010SH.compareTo((BigDecimal) objArray[8]);
						if (res == 0) {
							bean.setFormTypeValue(TXT_1010SH);
							bean.setFormType(ID_1010SH);
						}
						else {
							res = ID_1010CG.compareTo((BigDecimal) objArray[8]);
							if (res == 0) { 
							  bean.setFormTypeValue(TXT_1010CG);
							  bean.setFormType(ID_1010CG);
							}
						}
					}
				}
			}
		  return voaBean;
        }
        catch (Exception ex) {
          throw new ConversionServiceException("Conversion Failed", ex);
        }
    }

    /**
     * @see gov.va.med.esr.ui.conversion.VOAResubmissionConversionService
     *
     * @return CommonVOAResubmissionConversionService
     * @uml.property name="voaConversionService"
     */
    public CommonVOAResubmissionConversionService
            getVOAResubmissionConversionService() {
        return voaConversionService;
    }

    /**
     * @see gov.va.med.esr.ui.conversion.VOAResubmissionConversionService
     *
     * @param voac
     *            VOAResubmissionConversionService
     * @uml.property name="voaConversionService"
     */
    public void setVOAResubmissionConversionService(
            CommonVOAResubmissionConversionService voac) {
        voaConversionService = voac;
    }

	/**
	 * Only a non-null 9-character value with no hyphen is split 3-2-4, e.g. "abcdefghi" becomes
	 * "abc-de-fghi". Any other input, null included, is returned unchanged.
	 */
	protected static String FormatSSN(String ssn) {
		//Format this into a valid SSN (xxx-xx-xxxx) 
		if ((ssn != null) && (ssn.length() == 9) && (ssn.indexOf("-") == -1)) {
			// We have a ssn of 9 characters without any hyphens 
			StringBuffer hypenSsn = new StringBuffer();
			hypenSsn.append(ssn.substring(0, 3));
			hypenSsn.append("-");
			hypenSsn.append(ssn.substring(3, 5));
			hypenSsn.append("-");
			hypenSsn.append(ssn.substring(5));
			return hypenSsn.toString();
		}
		return ssn;
	}
    
}
