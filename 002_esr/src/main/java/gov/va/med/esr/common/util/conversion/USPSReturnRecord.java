/*
 * USPS return line parsed by FileRecord, adding no fields or behavior.
 */
package gov.va.med.esr.common.util.conversion;

public class USPSReturnRecord extends FileRecord {
	public USPSReturnRecord(String data) throws Exception {
		// FileRecord constructor
		super(data);
	}
}
