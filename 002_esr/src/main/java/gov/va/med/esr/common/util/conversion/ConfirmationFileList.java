/*
 * Gives sequential and keyed access to the confirmation files in a directory whose names contain a
 * pattern: getNextRecord reads lines across the files in list order through the base class, while
 * search loads files into maps to find a key.
 */
package gov.va.med.esr.common.util.conversion;

import java.io.File;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class ConfirmationFileList extends SearchableFileList  {
	protected	Logger logger = Logger.getLogger(ConfirmationFileList.class);	// Log4j logger

	public ConfirmationFileList(String path, String filenamePattern) throws Exception {
		// SearchableFileList constructor
		super(path, filenamePattern);
	}
	
	public ConfirmationRecord getNextRecord() throws Exception	{
		ConfirmationRecord record = null;	
		String nextLine = super.getNextLine();
		if (nextLine != null)	{
			record = new ConfirmationRecord(nextLine);
		}
		return record;
	}

	/**
	 * Each call rereads files from disk in directory listing order, stopping at the first file
	 * whose map holds the key; null when every file misses.
	 */
	public FileRecord search(String key) throws Exception {
		Iterator<File> it = fileList.iterator();
		while (it.hasNext())	{
			File file = it.next();
			
			// instantiate a fileHashMap to wrap confirmation file
			ConfirmationFileHashMap cfHashMap = new ConfirmationFileHashMap(file);
			
			// search confirmation files for given key
			ConfirmationRecord cr = cfHashMap.find(key);
			if (cr != null)
				return cr;
		}
		logger.debug("key: " + key + " not found in confirmation files");
		return null;
	}
}
