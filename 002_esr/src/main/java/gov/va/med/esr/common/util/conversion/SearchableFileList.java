package gov.va.med.esr.common.util.conversion;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

import org.apache.log4j.Logger;

/**
 * Collects the files in a directory whose names contain the pattern, and reads their lines in list
 * order. Subclasses search the files by key.
 */
public abstract class SearchableFileList {
	// list of files to search
	protected ArrayList<File> fileList = new ArrayList<File>();

	// hash map of current file
	protected FileHashMap currentFileHashMap = null;

	// directory path of files
	protected String directoryPath = null;

	// file name pattern 
	protected String fileNamePattern = null;

	// index into 'fileList' for open file
	static int currentFileIndex = 0;
	
	// handle to current file
	protected File currentFile = null;
	
	// scanner reading the current file
	protected Scanner fileScanner = null;	

	// Log4j logger
	protected Logger logger = Logger.getLogger(SearchableFileList.class);

	public SearchableFileList(String path, String pattern) throws IOException, Exception {
		if (path == null)
			throw new Exception("path is null");
		if (pattern == null)
			throw new Exception("pattern is null");
		
		this.directoryPath = path;
		this.fileNamePattern = pattern;
		
		// populate file list
		populateList();
	}
	
	// abstract method - must be implemented by subclass
	public abstract FileRecord search(String key) throws Exception;
	
	/*
	 * read the next line from the current file, moving on to the next file when needed
	 */
	public String getNextLine() throws Exception {
		
		String nextLine = null;

		// get a handle to current file and open it
		File file = openFile();
		
		// No file is left to open.
		if (file == null)	{	// no more files to open
			return null;			
		}
		
		if (fileScanner == null) {
			throw new Exception("fileScanner is null");
		}		
		
		if (fileScanner.hasNextLine()) {
			nextLine = fileScanner.nextLine();
		}
		return nextLine;
	}
	
	/**
	 * Populates 'fileList' with the files in the directory whose names contain the pattern
	 * @throws IOException
	 */
	private void populateList() throws IOException	{	
		   File dir = new File(directoryPath);
		   // directoryPath must name a directory, since listFiles returns null otherwise. Its
		   // order is not guaranteed, so neither is the reading or search order.
		   File[] filesList = dir.listFiles();
		   for (File file : filesList)	{
		     if (file.isFile())	{
		    	// This is a substring match, so the pattern can appear anywhere in the name.
		    	if (file.getName().contains(fileNamePattern)) {
  		    		logger.info("found file: " + file.getName());
  					fileList.add(file);
		     	}
		     }
		   }
	}
	
	/**
	 * Open current file. Continues to open subsequent files until list is exhausted.
	 * Returns null if there are no more files left in list to open
	 * 
	 * @return File
	 */
	private File openFile() throws Exception {
		// currentFile is null until the file at currentFileIndex has been opened.
		if (currentFile == null) {
			if (currentFileIndex < fileList.size()) {
				currentFile = fileList.get(currentFileIndex);
				// close the last scanner
				if (fileScanner != null) {
					fileScanner.close();
				}
				fileScanner = new Scanner(currentFile);
				// an empty file has nothing to read, so move on to the next one
				if (!fileScanner.hasNextLine()) {
					return openNextFile();
				}
			} else {  // no file to open
				return null;
			}
		} // still need to read this file?
		else if (fileScanner != null && !fileScanner.hasNextLine()) {
			// we need to read the next file in the list.
			openNextFile();
		}
		return currentFile;
	}
	
	/**
	 * Increment index into file list, open the new file,
	 * and return a handle to it
	 * @return
	 * @throws Exception
	 */
	private File openNextFile() throws Exception {
		//close out last file
		if (fileScanner != null) {
			fileScanner.close();
			fileScanner = null;
		}
		
		// new file - must re-open
		currentFile = null;

		// bump to next file
		currentFileIndex++;
		
		// Clearing currentFile makes openFile open the file at the new index.
		return openFile();
	}

}
