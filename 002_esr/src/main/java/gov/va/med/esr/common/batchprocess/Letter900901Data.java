/*
 * Plain holder for five BigDecimal values: a person, plus a current and a previous Id/Vce pair. It
 * has only getters and setters and no logic.
 */
package gov.va.med.esr.common.batchprocess;

import java.math.BigDecimal;

public class Letter900901Data 
{
	/**
	 * The fields are package-private, so code in this package can read and set them without the
	 * accessors.
	 */
	BigDecimal person;
	BigDecimal currentId;
	BigDecimal currentVce;
	BigDecimal prevId;
	BigDecimal prevVce;
	
	public BigDecimal getPerson() {
		return person;
	}
	public void setPerson(BigDecimal person) {
		this.person = person;
	}
	public BigDecimal getCurrentId() {
		return currentId;
	}
	public void setCurrentId(BigDecimal currentId) {
		this.currentId = currentId;
	}
	public BigDecimal getCurrentVce() {
		return currentVce;
	}
	public void setCurrentVce(BigDecimal currentVce) {
		this.currentVce = currentVce;
	}
	public BigDecimal getPrevId() {
		return prevId;
	}
	public void setPrevId(BigDecimal prevId) {
		this.prevId = prevId;
	}
	public BigDecimal getPrevVce() {
		return prevVce;
	}
	public void setPrevVce(BigDecimal prevVce) {
		this.prevVce = prevVce;
	}

}
