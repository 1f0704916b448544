/*
 * Parses one caret-delimited line into form number, unique ID, VPID and the rest, rebuilds it with
 * getData, and identifies it by form number plus VPID, which equals and hashCode both use so
 * records compare and hash by that pair.
 */
package gov.va.med.esr.common.util.conversion;

import org.apache.log4j.Logger;

public class FileRecord {
	protected String formNumber = null;
    protected String uniqueID   = null;
    protected String vpid       = null;
    protected String remainingData = "";

    protected Logger logger = Logger.getLogger(FileRecord.class);
   
	public FileRecord(String data) throws Exception	{
		if (data == null)
			throw new Exception("data is null");
		
		// The -1 limit keeps trailing empty fields, so 742-650^U1^V9^x^^ gives six fields and the
		// rest is rebuilt as x^^, letting getData return the original line.
		String[] fieldArray = data.split("\\^", -1);
		
		// Fewer than three fields means the form number, unique ID or VPID is absent, so the line
		// is rejected.
		if (fieldArray.length < 3)	{		
			logger.error("fieldArray length is: " + Integer.toString(fieldArray.length));
			throw new Exception("incorrect data");
		}
		
		formNumber = fieldArray[0]; 
		uniqueID = fieldArray[1];
		vpid = fieldArray[2];
		
		for (int i=3; i<fieldArray.length; i++) {
			if (fieldArray[i] != null) {
				remainingData += fieldArray[i];
				logger.debug("fieldArray[" + Integer.toString(i) + "] is: " + fieldArray[i]);
			} else {
				logger.debug("fieldArray[" + Integer.toString(i) + "] is null");
			}
			// A caret goes only between rest fields, never after the last.
			if ((i+1) < fieldArray.length) {
				remainingData += "^";																  
			}
		}
		logger.debug("remainingData is: " + remainingData);
	}
	
	/**
	 * Returns field values to client
	 * 
	 * @return String 
	 */
	public String getData()	{
		return new String(formNumber + "^" + uniqueID + "^" + vpid + "^" + remainingData);
	}
	
	/**
	 * Returns formNumber field
	 */
	
	public String getFormNumber() throws Exception {
		if (formNumber == null)		//check for error condition
			throw new Exception ("formNumber is null");
		
		return formNumber;
	}	
	
	/**
	 * Returns vpid field
	 */	
	public String getVPID() throws Exception	{
		if (vpid == null)	//check for error condition
			throw new Exception ("vpid is null");
		
		return vpid;
	}
	
	/**   
	 * Override object methods
	 * 
	 */
	
	public String toString() {
	  return getData();
	}
	
	/* 
	 * The key of a record is the 
	 *  combination of FormNumber + VPID
	 */
	public String getKey()	{
		// No separator: form 742-650 with VPID 123 yields 742-650123, so changing either field
		// changes the key and hash.
		return new String(formNumber + vpid);
	}


	public int hashCode() {
		return getKey().hashCode();
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof FileRecord))
			return false;
		if (obj == this)
			return true;
		
		FileRecord that = (FileRecord) obj;
		if (this.getKey().equals(that.getKey()))
			return true;

		return false;
	} // end of equals

}
