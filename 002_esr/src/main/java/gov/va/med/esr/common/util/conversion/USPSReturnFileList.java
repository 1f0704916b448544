/*
 * Gives sequential and keyed access to the USPS return files in a directory whose names contain a
 * substring: getNextRecord reads lines across files in list order through the base class, and
 * search loads files one by one into maps to find a key.
 */
package gov.va.med.esr.common.util.conversion;

import java.io.File;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class USPSReturnFileList extends SearchableFileList {

	protected	Logger logger = Logger.getLogger(USPSReturnFileList.class);	// Log4j logger
	
	public USPSReturnFileList(String path, String filenameSubstring) throws Exception	{
		// SearchableFileList constructor
		super(path, filenameSubstring);
	}

	public USPSReturnRecord getNextRecord() throws Exception	{
		USPSReturnRecord returnRecord = null;
		String nextLine = super.getNextLine();
		if (nextLine != null)	{
			returnRecord = new USPSReturnRecord(nextLine);
		}
		return returnRecord;
	}

	/**
	 * Every call rebuilds each file's map from disk until one holds the key; null after all files
	 * miss.
	 */
	public FileRecord search(String key) throws Exception {
		Iterator<File> it = fileList.iterator();
		while (it.hasNext())	{
			File file = it.next();
			
			// instantiate a fileHashMap to wrap USPS file
			USPSReturnFileHashMap fileHashMap = new USPSReturnFileHashMap(file);
			
			// search USPS return files for given key
			USPSReturnRecord record = fileHashMap.find(key);
			if (record != null)
				return record;
		}
		logger.debug("key: " + key + " not found in USPS Return files");
		return null;
	}

}
