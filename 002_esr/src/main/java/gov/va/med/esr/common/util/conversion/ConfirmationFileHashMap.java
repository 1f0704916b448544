/*
 * Loads one confirmation file into the inherited key-to-record map: the base constructor calls
 * populate, which parses each line as a ConfirmationRecord, and find then answers lookups from
 * memory.
 */
package gov.va.med.esr.common.util.conversion;

import java.io.File;
import java.util.Scanner;

public class ConfirmationFileHashMap extends FileHashMap {

	public ConfirmationFileHashMap(File file) throws Exception	{
		// FileHashMap constructor
		super(file);
	}
	
	// implement abstract method
	protected void populate() throws Exception {
		File currentFile = file;
		Scanner fileScanner = new Scanner(currentFile);
		
		while (fileScanner.hasNextLine())	{
			// A line with under three caret fields throws; a repeated key keeps the last line
			// read.
			ConfirmationRecord confirmationRecord = new ConfirmationRecord(fileScanner.nextLine());
			
			// populate fileHashMap
			fileHashMap.put(confirmationRecord.getKey(), confirmationRecord);
		}
		
		fileScanner.close();
	}
	
	// override method to return ConfirmationRecord specific object
	@Override
	public ConfirmationRecord find(String key) {
		return (ConfirmationRecord) super.find(key);
	}
}
