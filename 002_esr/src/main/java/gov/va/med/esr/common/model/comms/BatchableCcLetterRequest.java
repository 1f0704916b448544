package gov.va.med.esr.common.model.comms;

import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * Letter request entry that can be batched, keyed by identifier and carrying a person id.
 */
public class BatchableCcLetterRequest extends AbstractKeyedEntity
{
	private static final long serialVersionUID = -1345213095749729817L;
	/**
	 * Zero means no hash has been cached yet, so hashCode computes it on the next call.
	 */
	private int hashValue = 0;
	/**
	 * Starts as an empty string, not null, so getPid returns a non-null value until null is set.
	 */
	private String pid = "";
	/**
	 * @return the hashValue
	 */
	public int getHashValue() {
		return hashValue;
	}

	/**
	 * @param hashValue the hashValue to set
	 */
	public void setHashValue(int hashValue) {
		this.hashValue = hashValue;
	}

	/**
	 * @return the pid
	 */
	public String getPid() {
		return pid;
	}

	/**
	 * @param person_id the pid to set
	 */
	public void setPid(String person_id) {
		this.pid = person_id;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	@Override
	/**
	 * Equality is based on the identifier only; all other fields are ignored.
	 * An object without an identifier is equal only to itself.
	 */	public boolean equals(Object rhs) {
		if (rhs == null) {
			return false;
		}
		if (! (rhs instanceof BatchableCcLetterRequest)) {
			return false;
		}
		BatchableCcLetterRequest that = ((BatchableCcLetterRequest) rhs);

		// else, must check the unique field
		if ((this.getIdentifier() == null) || (that.getIdentifier() == null)) {
			return this == that;
		}

		return this.getIdentifier().equals(that.getIdentifier());
	}


	@Override
	public int hashCode() {
		// The hash is kept only once the identifier is set. With no identifier the result
		// is 17 * 37 + 0 = 629 and is not kept.
		if (this.hashValue == 0) {
			int result = 17;
			int identifierValue = this.getIdentifier() == null ? 0 : this.getIdentifier().hashCode();
			result = result * 37 + identifierValue;
			if (this.getIdentifier() == null) {
				return result;
			}
			this.hashValue = result;
		}
		return this.hashValue;
	}
	
}
