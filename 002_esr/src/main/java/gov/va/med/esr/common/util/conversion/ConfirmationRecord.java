/*
 * Confirmation record with two in-place edits applied before it is written out: tagging the VPID
 * as returned and swapping the form number.
 */
package gov.va.med.esr.common.util.conversion;

public class ConfirmationRecord extends FileRecord {

	public ConfirmationRecord(String data) throws Exception {
		// FileRecord constructor
		super(data);
	}
	
	public void markReturned() throws Exception	{
		if (vpid == null)
			throw new Exception("null VPID");
		
		// The key changes too, e.g. VPID 123 becomes 123-R.
		vpid += "-R";
	}
	
	public void updateFormNumber() throws Exception	{
		// Only 742-650 and 742-651 swap; any other form number stays as is.
		if (formNumber.equals("742-650"))
			formNumber = "742-651";
		else if (formNumber.equals("742-651"))
			formNumber = "742-650";
	}
}
