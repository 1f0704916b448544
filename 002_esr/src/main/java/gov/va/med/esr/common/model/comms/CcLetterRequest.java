package gov.va.med.esr.common.model.comms;

import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * Letter request linked to a comms log entry, holding the dupe check string, form number and request XML.
 */
public class CcLetterRequest extends AbstractKeyedEntity
{
	private static final long serialVersionUID = -1345213095749729817L;
	public static final String DUPE_CHECK_DELIMITER = ":";
	/**
	 * Never compared anywhere in this class; a veteran letter is recognised only by the absence of
	 * the spouse or dependent suffix.
	 */
	public static final String VETERAN_LETTER = "V";
	public static final String SPOUSE_LETTER = "S";
	/**
	 * Built from the delimiter, so the suffix is ":S". Changing the delimiter or a letter code
	 * changes which stored dupe check strings match.
	 */
	private static final String SPOUSE_LETTER_SUFFIX = DUPE_CHECK_DELIMITER + SPOUSE_LETTER;
	public static final String DEPENDENT_LETTER = "D";
	private static final String DEPENDENT_LETTER_SUFFIX = DUPE_CHECK_DELIMITER + DEPENDENT_LETTER;
	/**
	 * Zero means no hash has been cached yet. It is cached only once the identifier is set.
	 */
	private int hashValue = 0;
	private CommsLogEntry commsLogEntry;
	private String commsPrintRequestDupeCheck;
	private String commsTemplateFormNumber;
	private String commsPrintRequestXml;
		
	/**
	 * Determine if the current request is a veteran letter.
	 * The dupe check string ends with ":S" if its a Spouse letter and ":D" if it is a Dependent letter,
	 * @return
	 */
	public boolean isVeteranLetter()
	{
		// Veteran is the default, so a null dupe check or any other ending counts as veteran. A
		// string cannot end in both ":S" and ":D", so exactly one of the three letter checks is
		// true.
		boolean result = true;
		
		if ((commsPrintRequestDupeCheck != null)&&(commsPrintRequestDupeCheck.endsWith(SPOUSE_LETTER_SUFFIX)||commsPrintRequestDupeCheck.endsWith(DEPENDENT_LETTER_SUFFIX))) {
			result = false;
		}
		
		return result;
	}

	/**
	 * Determine if the current request is a Spouse letter
	 * The dupe check string ends with ":S" if its a Spouse letter 
	 * @return
	 */
	public boolean isSpouseLetter()
	{
		return (commsPrintRequestDupeCheck != null) && commsPrintRequestDupeCheck.endsWith(SPOUSE_LETTER_SUFFIX);
	}
	
	/**
	 * Determine if the current request is a dependent letter.
	 * The dupe check string ends with ":D" if it is a Dependent letter,
	 * @return
	 */
	public boolean isDependentLetter()
	{
		return (commsPrintRequestDupeCheck != null) && commsPrintRequestDupeCheck.endsWith(DEPENDENT_LETTER_SUFFIX);
	}

	public CommsLogEntry getCommsLogEntry()
	{
		return commsLogEntry;
	}
	public void setCommsLogEntry(CommsLogEntry commsLogEntry)
	{
		this.commsLogEntry = commsLogEntry;
	}

	public String getCommsPrintRequestDupeCheck()
	{
		return commsPrintRequestDupeCheck;
	}
	public void setCommsPrintRequestDupeCheck(String commsPrintRequestDupeCheck)
	{
		this.commsPrintRequestDupeCheck = commsPrintRequestDupeCheck;
	}

	public String getCommsTemplateFormNumber()
	{
		return commsTemplateFormNumber;
	}
	public void setCommsTemplateFormNumber(String commsTemplateFormNumber)
	{
		this.commsTemplateFormNumber = commsTemplateFormNumber;
	}

	public String getCommsPrintRequestXml()
	{
		return commsPrintRequestXml;
	}
	public void setCommsPrintRequestXml(String commsPrintRequestXml)
	{
		this.commsPrintRequestXml = commsPrintRequestXml;
	}
	
	
	@Override
	/**
	 * Equality is based on the identifier only; all other fields are ignored.
	 * An object without an identifier is equal only to itself.
	 */	
	public boolean equals(Object rhs) {
		if (rhs == null) {
			return false;
		}
		if (! (rhs instanceof CcLetterRequest)) {
			return false;
		}
		CcLetterRequest that = ((CcLetterRequest) rhs);

		// else, must check the unique field
		if ((this.getIdentifier() == null) || (that.getIdentifier() == null)) {
			return this == that;
		}

		return this.getIdentifier().equals(that.getIdentifier());
	}


	@Override
	public int hashCode() {
		// Same caching as the batchable request. With no identifier the result is 17 * 37 + 0 =
		// 629 and is not kept; once kept, the value is never recomputed.
		if (this.hashValue == 0) {
			int result = 17;
			int identifierValue = this.getIdentifier() == null ? 0 : this.getIdentifier().hashCode();
			result = result * 37 + identifierValue;
			if (this.getIdentifier() == null) {
				return result;
			}
			this.hashValue = result;
		}
		return this.hashValue;
	}
	
}
