/*
 * Loads one USPS return file into the inherited key-to-record map: the base constructor calls
 * populate, which parses each line as a USPSReturnRecord, and find casts results back to that
 * type.
 */
package gov.va.med.esr.common.util.conversion;

import java.io.File;
import java.util.Scanner;

public class USPSReturnFileHashMap extends FileHashMap {
	
	public USPSReturnFileHashMap(File file) throws Exception	{		
		// FileHashMap constructor
		super(file);
	}
	
	// implement abstract method
	protected void populate() throws Exception {
		File currentFile = file;
		Scanner fileScanner = new Scanner(currentFile);
		
		while (fileScanner.hasNextLine())	{
			// A repeated key keeps the last line read.
			USPSReturnRecord uspsReturnRecord = new USPSReturnRecord(fileScanner.nextLine());
			
			// populate fileHashMap
			fileHashMap.put(uspsReturnRecord.getKey(), uspsReturnRecord);
		}
		
		fileScanner.close();
	}
	
	// override method to return USPSReturnRecord type object
	public USPSReturnRecord find(String key) {
		return (USPSReturnRecord) super.find(key);
	}
}
