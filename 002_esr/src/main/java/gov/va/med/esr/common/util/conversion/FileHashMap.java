package gov.va.med.esr.common.util.conversion;

import java.io.File;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * Base class for a per-file lookup map. Subclasses fill fileHashMap in populate().
 */
public abstract class FileHashMap {
	// Log4j logger
	protected Logger logger = Logger.getLogger(FileHashMap.class);
	
	// records of the file, keyed by record key
	protected LinkedHashMap<String, FileRecord> fileHashMap = new LinkedHashMap<String, FileRecord>();
	
	// handle to file
	protected File file = null;
	
	//abstract method - must be implemented by subclass
	protected abstract void populate() throws Exception;
	
	//constructor
	public FileHashMap(File file) throws Exception	{
		if (file == null)
			throw new Exception("file is null");
		
		// file must be set first because populate() runs from this constructor, before any
		// subclass field initialisers.
		this.file = file;
		
		// populate fileHashMap
		populate();
		
		logger.debug("fileHashMap: map contains " + Integer.toString(fileHashMap.size()) + " records.");
	}
	
	/**
	 * Returns null when the key is absent.
	 */
	public FileRecord find(String key) {
		return fileHashMap.get(key);
	}
}
