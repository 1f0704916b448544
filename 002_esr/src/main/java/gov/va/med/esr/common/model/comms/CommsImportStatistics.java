package gov.va.med.esr.common.model.comms;

import java.util.Hashtable;

/**
 * This class gathers import counts, per-form tallies and timing for the error, reject and mailed
 * comms files of one run. The plain, CMS and CC entry kinds each add into the same counters of
 * their file kind. No method is synchronized. The record counts are ints with no overflow check.
 */
public class CommsImportStatistics {
	// Error File data
	private String errorFileName;
	private java.util.Date errorFileReceivedDate;
	/**
	 * This counts every error entry passed to an update method, including repeated log entries and
	 * entries without a form number. Because of that, it can exceed the sum of
	 * errorPerTypeNumberTable.
	 */
	private int errorFileRecordCount = 0;
	/**
	 * The keys are form number strings and the values are Integer counts. The update methods
	 * create a key on its first entry and replace the Integer on each later entry rather than
	 * mutating it.
	 */
	private Hashtable errorPerTypeNumberTable = new Hashtable();
	/**
	 * The keys are form number strings and the values are Sets of distinct error code strings.
	 * This table is shared by the plain, CMS and CC error updates, so all three feeds merge per
	 * form number.
	 */
	private Hashtable errorReasonPerLetterTypeTable = new Hashtable();
	/**
	 * These times stay null until a caller sets them, so readers must allow for null.
	 */
	private java.util.Date errorFileProcessStartTime = null;
	private java.util.Date errorFileProcessEndTime = null;
	/**
	 * This counter is separate from errorFileRecordCount. It changes only through
	 * incrementErrorFileProcessedCount, never through the update methods.
	 */
	private int    errorFileProcessedCount;
	/**
	 * This counter changes only through incrementErrorFileFailedCount. The update methods never
	 * touch it.
	 */
	private int    errorFileFailedCount;
	// Reject File data;
	private String rejectFileName;
	private java.util.Date rejectFileReceivedDate;
	/**
	 * This counts every reject entry passed in, including those without a form number.
	 */
	private int rejectFileRecordCount = 0;
	private Hashtable rejectPerTypeNumberTable = new Hashtable();
	private Hashtable rejectReasonPerLetterTypeTable = new Hashtable();
	private java.util.Date rejectFileProcessStartTime = null;
	private java.util.Date rejectFileProcessEndTime = null;
	private int    rejectFileProcessedCount;
	private int    rejectFileFailedCount;
    // Mailed File data;
	private String mailedFileName;
	private java.util.Date mailedFileReceivedDate;
	private int mailedFileRecordCount = 0;
	private Hashtable mailedPerTypeNumberTable = new Hashtable();
	private java.util.Date mailedFileProcessStartTime = null;
	private java.util.Date mailedFileProcessEndTime = null;
	private int    mailedFileProcessedCount;
	private int    mailedFileFailedCount;
	// Returned Mail Data
	private int returnedMailFileProcessedCount = 0;
	/////////////////////////////////////////
	private java.util.Date processStartTime = null;
	/**
	 * This is the end of the whole import run, separate from the start and end times of each file
	 * kind.
	 */
	private java.util.Date processEndTime = null;
	/////////////////////////////////////////

	/**
	 * CommsImportStatistics constructor
	 */
	public CommsImportStatistics() {
	}
	/**
	 * To update the statistics data for each error file entry.
	 */
	public void updateErrorStatistics(ErrorFileEntry entry, boolean isNewLogEntry) {
		// Error File Record Count
		errorFileRecordCount++;
		// update the errorPerTypeNumberTable
		String formNumber = entry.getFormNumber();
		// Hashtable rejects null keys with a NullPointerException, so entries without a form
		// number are counted in errorFileRecordCount but never reach either per-form table.
		if (formNumber != null) {
			Integer cnt = (Integer)errorPerTypeNumberTable.get(formNumber);
			// The first entry seen for a form number always stores 1, even when isNewLogEntry is
			// false; the flag only gates later increments. For example, a form number whose
			// entries arrive as (false, true, false) ends at 2, while errorFileRecordCount ends at
			// 3.
			if (cnt == null) {
				errorPerTypeNumberTable.put(formNumber, new Integer(1));
			} else {
				// process new error log entry only
				if (isNewLogEntry)
					errorPerTypeNumberTable.put(formNumber, new Integer(cnt.intValue() + 1));
			}
			// update errorReasonPerLetterTypeTable
			String errorCode = entry.getErrorCode();
			// The reason set is updated whether or not isNewLogEntry is set, so a repeated log
			// entry can still add a new error code for the form.
			if (errorCode != null) {
				java.util.Set errorReasons = (java.util.Set)errorReasonPerLetterTypeTable.get(formNumber);
  				// Each form number maps to a HashSet, so the same error code reported many times
  				// is kept once. The table holds distinct reasons, not occurrence counts.
  				if (errorReasons == null) {
					java.util.Set newCode = new java.util.HashSet();
					newCode.add(errorCode);
					errorReasonPerLetterTypeTable.put(formNumber, newCode);
				} else {
					errorReasons.add(entry.getErrorCode());
				}
			}
		}
	}
	/**
	 * To update the statistics data for each CMS error file entry.
	 */
	public void updateCmsErrorStatistics(CmsErrorFileEntry entry, boolean isNewLogEntry) {
		// Error File Record Count
		errorFileRecordCount++;
		// update the errorPerTypeNumberTable
		String formNumber = entry.getFormNumber();
		if (formNumber != null) {
			// This step follows the same rule as the plain error update: the first entry stores 1,
			// and later entries count only when isNewLogEntry is true.
			Integer cnt = (Integer)errorPerTypeNumberTable.get(formNumber);
			if (cnt == null) {
				errorPerTypeNumberTable.put(formNumber, new Integer(1));
			} else {
				// process new error log entry only
				if (isNewLogEntry)
					errorPerTypeNumberTable.put(formNumber, new Integer(cnt.intValue() + 1));
			}
			// update errorReasonPerLetterTypeTable
			String errorCode = entry.getErrorCode();
			if (errorCode != null) {
				java.util.Set errorReasons = (java.util.Set)errorReasonPerLetterTypeTable.get(formNumber);
  				if (errorReasons == null) {
					java.util.Set newCode = new java.util.HashSet();
					newCode.add(errorCode);
					errorReasonPerLetterTypeTable.put(formNumber, newCode);
				} else {
					errorReasons.add(entry.getErrorCode());
				}
			}
		}
	}

    /**
	 * To update the statistics data for each CC error file entry.
	 */
	public void updateCcErrorStatistics(CcErrorFileEntry entry, boolean isNewLogEntry) {
		// Error File Record Count
		errorFileRecordCount++;
		// update the errorPerTypeNumberTable
		String formNumber = entry.getFormNumber();
		if (formNumber != null) {
			// This step follows the same rule as the plain error update: the first entry stores 1,
			// and later entries count only when isNewLogEntry is true.
			Integer cnt = (Integer)errorPerTypeNumberTable.get(formNumber);
			if (cnt == null) {
				errorPerTypeNumberTable.put(formNumber, new Integer(1));
			} else {
				// process new error log entry only
				if (isNewLogEntry)
					errorPerTypeNumberTable.put(formNumber, new Integer(cnt.intValue() + 1));
			}
			// update errorReasonPerLetterTypeTable
			String errorCode = entry.getErrorCode();
			if (errorCode != null) {
				java.util.Set errorReasons = (java.util.Set)errorReasonPerLetterTypeTable.get(formNumber);
  				if (errorReasons == null) {
					java.util.Set newCode = new java.util.HashSet();
					newCode.add(errorCode);
					errorReasonPerLetterTypeTable.put(formNumber, newCode);
				} else {
					errorReasons.add(entry.getErrorCode());
				}
			}
		}
	}

	/**
	 * To update the statistics data for each reject file entry.
	 */
	public void updateRejectStatistics(RejectFileEntry entry) {
		// Reject File Record Count
		rejectFileRecordCount++;
		// update the rejectPerTypeNumberTable
		String formNumber = entry.getFormNumber();
		if (formNumber != null) {
			Integer cnt = (Integer)rejectPerTypeNumberTable.get(formNumber);
			// Unlike the error updates, reject updates take no new-entry flag, so every reject
			// entry with a form number adds one to its form's count.
			if (cnt == null) {
				rejectPerTypeNumberTable.put(formNumber, new Integer(1));
			} else {
				rejectPerTypeNumberTable.put(formNumber, new Integer(cnt.intValue() + 1));
			}
			// update rejectReasonPerLetterTypeTable
			String rejectCode = entry.getCode1Reject();
			// Only the first reject code of the entry is recorded as a reason. A null code still
			// counts toward the form but adds nothing to the reason set.
			if (rejectCode != null) {
				java.util.Set rejectReasons = (java.util.Set)rejectReasonPerLetterTypeTable.get(formNumber);
  				if (rejectReasons == null) {
					java.util.Set newCode = new java.util.HashSet();
					newCode.add(rejectCode);
					rejectReasonPerLetterTypeTable.put(formNumber, newCode);
				} else {
					rejectReasons.add(entry.getCode1Reject());
				}
			}
		}
	}

	/**
	 * To update the statistics data for each CMS reject file entry.
	 */
	public void updateCmsRejectStatistics(CmsRejectFileEntry entry) {
		// Cms Reject File Record Count
		rejectFileRecordCount++;
		// update the rejectPerTypeNumberTable
		String formNumber = entry.getFormNumber();
		if (formNumber != null) {
			Integer cnt = (Integer)rejectPerTypeNumberTable.get(formNumber);
			if (cnt == null) {
				rejectPerTypeNumberTable.put(formNumber, new Integer(1));
			} else {
				rejectPerTypeNumberTable.put(formNumber, new Integer(cnt.intValue() + 1));
			}
			// update rejectReasonPerLetterTypeTable
			String rejectCode = entry.getCode1Reject();
			// Only the first reject code is recorded. CMS rejects share
			// rejectReasonPerLetterTypeTable with the plain and CC rejects.
			if (rejectCode != null) {
				java.util.Set rejectReasons = (java.util.Set)rejectReasonPerLetterTypeTable.get(formNumber);
  				if (rejectReasons == null) {
					java.util.Set newCode = new java.util.HashSet();
					newCode.add(rejectCode);
					rejectReasonPerLetterTypeTable.put(formNumber, newCode);
				} else {
					rejectReasons.add(entry.getCode1Reject());
				}
			}
		}
	}

    /**
	 * To update the statistics data for each CC reject file entry.
	 */
	public void updateCcRejectStatistics(CcRejectFileEntry entry) {
		// Cc Reject File Record Count
		rejectFileRecordCount++;
		// update the rejectPerTypeNumberTable
		String formNumber = entry.getFormNumber();
		if (formNumber != null) {
			Integer cnt = (Integer)rejectPerTypeNumberTable.get(formNumber);
			if (cnt == null) {
				rejectPerTypeNumberTable.put(formNumber, new Integer(1));
			} else {
				rejectPerTypeNumberTable.put(formNumber, new Integer(cnt.intValue() + 1));
			}
			// update rejectReasonPerLetterTypeTable
			String rejectCode = entry.getCode1Reject();
			// Only the first reject code is recorded. CC rejects share
			// rejectReasonPerLetterTypeTable with the plain and CMS rejects.
			if (rejectCode != null) {
				java.util.Set rejectReasons = (java.util.Set)rejectReasonPerLetterTypeTable.get(formNumber);
  				if (rejectReasons == null) {
					java.util.Set newCode = new java.util.HashSet();
					newCode.add(rejectCode);
					rejectReasonPerLetterTypeTable.put(formNumber, newCode);
				} else {
					rejectReasons.add(entry.getCode1Reject());
				}
			}
		}
	}

	/**
	 * To update the statistics data for each mailed file entry.
	 */
	public void updateMailedStatistics(MailedFileEntry entry) {
		// Mailed File Record Count
		mailedFileRecordCount++;
		// update the mailedPerTypeNumberTable
		String formNumber = entry.getFormNumber();
		// Mailed entries keep a per-form count only, with no reason table. An entry with a null
		// form number is still counted in mailedFileRecordCount.
		if (formNumber != null) {
			Integer cnt = (Integer)mailedPerTypeNumberTable.get(formNumber);
			if (cnt == null) {
				mailedPerTypeNumberTable.put(formNumber, new Integer(1));
			} else {
				mailedPerTypeNumberTable.put(formNumber, new Integer(cnt.intValue() + 1));
			}
		}
	}

	/**
	 * To update the statistics data for each CMS mailed file entry.
	 */
	public void updateCmsMailedStatistics(CmsMailedFileEntry entry) {
		// Mailed File Record Count
		mailedFileRecordCount++;
		// update the mailedPerTypeNumberTable
		String formNumber = entry.getFormNumber();
		// CMS mailed entries add into the same mailedPerTypeNumberTable as the plain and CC mailed
		// entries.
		if (formNumber != null) {
			Integer cnt = (Integer)mailedPerTypeNumberTable.get(formNumber);
			if (cnt == null) {
				mailedPerTypeNumberTable.put(formNumber, new Integer(1));
			} else {
				mailedPerTypeNumberTable.put(formNumber, new Integer(cnt.intValue() + 1));
			}
		}
	}

	/**
	 * To update the statistics data for each CC mailed file entry.
	 */
	public void updateCcMailedStatistics(CcMailedFileEntry entry) {
		// Mailed File Record Count
		mailedFileRecordCount++;
		// update the mailedPerTypeNumberTable
		String formNumber = entry.getFormNumber();
		// CC mailed entries add into the same mailedPerTypeNumberTable as the plain and CMS mailed
		// entries.
		if (formNumber != null) {
			Integer cnt = (Integer)mailedPerTypeNumberTable.get(formNumber);
			if (cnt == null) {
				mailedPerTypeNumberTable.put(formNumber, new Integer(1));
			} else {
				mailedPerTypeNumberTable.put(formNumber, new Integer(cnt.intValue() + 1));
			}
		}
	}

	/**
	 * Get the errorFileReceivedDate property value.
	 */
	public java.util.Date getErrorFileReceivedDate() {
		return errorFileReceivedDate;
	}
	/**
	 * Set the errorFileReceivedDate property value.
	 */
	public void setErrorFileReceivedDate(java.util.Date newValue) {
		this.errorFileReceivedDate = newValue;
	}
	/**
	 * Get the errorFileName property value.
	 */
	public String getErrorFileName() {
		return errorFileName;
	}
	/**
	 * Set the errorFileName property value.
	 */
	public void setErrorFileName(String newValue) {
		this.errorFileName = newValue;
	}

	/**
	 * Get the mailedFileReceivedDate property value.
	 */
	public java.util.Date getMailedFileReceivedDate() {
		return mailedFileReceivedDate;
	}
	/**
	 * Set the mailedFileReceivedDate property value.
	 */
	public void setMailedFileReceivedDate(java.util.Date newValue) {
		this.mailedFileReceivedDate = newValue;
	}
	/**
	 * Get the mailedFileName property value.
	 */
	public String getMailedFileName() {
		return mailedFileName;
	}
	/**
	 * Set the mailedFileName property value.
	 */
	public void setMailedFileName(String newValue) {
		this.mailedFileName = newValue;
	}

	/**
	 * Get the rejectFileReceivedDate property value.
	 */
	public java.util.Date getRejectFileReceivedDate() {
		return rejectFileReceivedDate;
	}
	/**
	 * Set the rejectFileReceivedDate property value.
	 */
	public void setRejectFileReceivedDate(java.util.Date newValue) {
		this.rejectFileReceivedDate = newValue;
	}
	/**
	 * Get the rejectFileName property value.
	 */
	public String getRejectFileName() {
		return rejectFileName;
	}
	/**
	 * Set the rejectFileName property value.
	 */
	public void setRejectFileName(String newValue) {
		this.rejectFileName = newValue;
	}
	/**
	 * Get the errorFileRecordCount property value.
	 */
	public int getErrorFileRecordCount() {
		return errorFileRecordCount;
	}
	/**
	 * Get the errorPerTypeNumberTable property value.
	 */
	public Hashtable getErrorPerTypeNumberTable() {
		// This returns the live table rather than a copy, so changes made by the caller alter
		// these statistics.
		return errorPerTypeNumberTable;
	}
	/**
	 * Get the errorReasonPerLetterTypeTable property value.
	 */
	public Hashtable getErrorReasonPerLetterTypeTable() {
		// This returns the live table, and its Set values are the same sets that later updates add
		// to.
		return errorReasonPerLetterTypeTable;
	}
	/**
	 * Get the mailedFileRecordCount property value.
	 */
	public int getMailedFileRecordCount() {
		return mailedFileRecordCount;
	}
	/**
	 * Get the mailedPerTypeNumberTable property value.
	 */
	public Hashtable getMailedPerTypeNumberTable() {
		// This returns the live table rather than a copy, so changes made by the caller alter
		// these statistics.
		return mailedPerTypeNumberTable;
	}
	/**
	 * Get the rejectFileRecordCount property value.
	 */
	public int getRejectFileRecordCount() {
		return rejectFileRecordCount;
	}
	/**
	 * Get the rejectPerTypeNumberTable property value.
	 */
	public Hashtable getRejectPerTypeNumberTable() {
		// This returns the live table rather than a copy, so changes made by the caller alter
		// these statistics.
		return rejectPerTypeNumberTable;
	}
	/**
	 * Get the rejectReasonPerLetterTypeTable property value.
	 */
	public Hashtable getRejectReasonPerLetterTypeTable() {
		// This returns the live table, and its Set values are the same sets that later updates add
		// to.
		return rejectReasonPerLetterTypeTable;
	}
	/**
	 * Get the processEndTime property value.
	 */
	public java.util.Date getProcessEndTime() {
		return processEndTime;
	}
	/**
	 * Set the processEndTime property value.
	 */
	public void setProcessEndTime(java.util.Date newValue) {
		this.processEndTime = newValue;
	}
	/**
	 * Get the processStartTime property value.
	 */
	public java.util.Date getProcessStartTime() {
		return processStartTime;
	}
	/**
	 * Set the processStartTime property value.
	 */
	public void setProcessStartTime(java.util.Date newValue) {
		this.processStartTime = newValue;
	}
	/**
	 * Get the errorFileProcessEndTime property value.
	 */
	public java.util.Date getErrorFileProcessEndTime() {
		return errorFileProcessEndTime;
	}
	/**
	 * Set the errorFileProcessEndTime property value.
	 */
	public void setErrorFileProcessEndTime(java.util.Date newValue) {
		this.errorFileProcessEndTime = newValue;
	}

	/**
	 * Get the errorFileProcessStartTime property value.
	 */
	public java.util.Date getErrorFileProcessStartTime() {
		return errorFileProcessStartTime;
	}
	/**
	 * Set the errorFileProcessStartTime property value.
	 */
	public void setErrorFileProcessStartTime(java.util.Date newValue) {
		this.errorFileProcessStartTime = newValue;
	}

	/**
	 * Get the mailedFileProcessEndTime property value.
	 */
	public java.util.Date getMailedFileProcessEndTime() {
		return mailedFileProcessEndTime;
	}
	/**
	 * Set the mailedFileProcessEndTime property value.
	 */
	public void setMailedFileProcessEndTime(java.util.Date newValue) {
		this.mailedFileProcessEndTime = newValue;
	}

	/**
	 * Get the mailedFileProcessStartTime property value.
	 */
	public java.util.Date getMailedFileProcessStartTime() {
		return mailedFileProcessStartTime;
	}
	/**
	 * Set the mailedFileProcessStartTime property value.
	 */
	public void setMailedFileProcessStartTime(java.util.Date newValue) {
		this.mailedFileProcessStartTime = newValue;
	}
	/**
	 * Get the rejectFileProcessEndTime property value.
	 */
	public java.util.Date getRejectFileProcessEndTime() {
		return rejectFileProcessEndTime;
	}
	/**
	 * Set the rejectFileProcessEndTime property value.
	 */
	public void setRejectFileProcessEndTime(java.util.Date newValue) {
		this.rejectFileProcessEndTime = newValue;
	}
	/**
	 * Get the rejectFileProcessStartTime property value.
	 */
	public java.util.Date getRejectFileProcessStartTime() {
		return rejectFileProcessStartTime;
	}
	/**
	 * Set the rejectFileProcessStartTime property value.
	 */
	public void setRejectFileProcessStartTime(java.util.Date newValue) {
		this.rejectFileProcessStartTime = newValue;
	}
	/**
	 * Get errorFileFailedCount.
	 */
	public int getErrorFileFailedCount() {
		return errorFileFailedCount;
	}
	/**
	 * increment errorFileFailedCount by 1.
	 */
	public void incrementErrorFileFailedCount() {
		this.errorFileFailedCount++;
	}
	/**
	 * Get errorFileProcessedCount.
	 */
	public int getErrorFileProcessedCount() {
		return errorFileProcessedCount;
	}
	/**
	 * increment errorFileProcessedCount by 1.
	 */
	public void incrementErrorFileProcessedCount() {
		this.errorFileProcessedCount++;
	}
	/**
	 * Get rejectFileFailedCount.
	 */
	public int getRejectFileFailedCount() {
		return rejectFileFailedCount;
	}
	/**
	 * increment rejectFileFailedCount by 1.
	 */
	public void incrementRejectFileFailedCount() {
		this.rejectFileFailedCount++;
	}
	/**
	 * Get rejectFileProcessedCount.
	 */
	public int getRejectFileProcessedCount() {
		return rejectFileProcessedCount;
	}
	/**
	 * increment rejectFileProcessedCount by 1.
	 */
	public void incrementRejectFileProcessedCount() {
		this.rejectFileProcessedCount++;
	}
	/**
	 * Get mailedFileFailedCount.
	 */
	public int getMailedFileFailedCount() {
		return mailedFileFailedCount;
	}
	/**
	 * increment mailedFileFailedCount by 1.
	 */
	public void incrementMailedFileFailedCount() {
		this.mailedFileFailedCount++;
	}
	/**
	 * Get mailedFileProcessedCount.
	 */
	public int getMailedFileProcessedCount() {
		return mailedFileProcessedCount;
	}
	/**
	 * increment mailedFileProcessedCount by 1.
	 */
	public void incrementMailedFileProcessedCount() {
		this.mailedFileProcessedCount++;
	}
	/**
	 * Get returnedMailFileProcessedCount.
	 */
	public int getReturnedMailFileProcessedCount() {
		return returnedMailFileProcessedCount;
	}
	/**
	 * increment returnedMailFileProcessedCount by 1.
	 */
	public void incrementReturnedMailFileProcessedCount() {
		this.returnedMailFileProcessedCount++;
	}
}
