package gov.va.med.esr.ui.ee.action;

import gov.va.med.esr.common.model.ee.CatastrophicDisability;
import gov.va.med.esr.common.model.ee.MilitarySexualTrauma;
import gov.va.med.esr.common.model.ee.NoseThroatRadium;
import gov.va.med.esr.common.model.ee.SpinalCordInjury;
import gov.va.med.esr.common.model.person.Person;
import gov.va.med.fw.model.AbstractEntity;
import gov.va.med.fw.ui.struts.AbstractForm;

import java.util.Vector;

/**
 * Clinical Determination Form containing attributes associated with web forms
 * and getters/setters methods for them
 * 
 *  
 */
public class ClinicalDeterForm extends AbstractForm {

    /**
     * Keep this value fixed so that serialized instances of this form stay readable.
     */
    private static final long serialVersionUID = 5373065463449914909L;

	/**
     * A Vector of Conditions
     */
    private Vector conditions = null;

    /**
     * A Vector of Procedures
     */
    private Vector procetures = null;

    /**
     * A Vector of Diagnosis
     */
    private Vector diagnosis = null;

    /**
     * A Vector of descriptors
     */
    private Vector descriptors = null;
    
    /**
     * Catastrophic Disability object
     */
    private CatastrophicDisability cd = null;    

    /**
     * Military Sexual Trauma object
     */
    private MilitarySexualTrauma mst = null;

    /**
     * NoseThroatRadium object
     */
    private NoseThroatRadium ntr= null;

    /**
     * SpinalCordInjury object
     */
    private SpinalCordInjury sci= null;

    /**
     * Nose throat radium treatment indicator
     */
    private String ntrTreatment = null;

	/**
	 * @return Returns the cd.
	 */
	public CatastrophicDisability getCd() {
		// All getters and setters here store and return the given reference as is. No copy is made
		// and nulls are accepted.
		return cd;
	}
	/**
	 * @param cd The cd to set.
	 */
	public void setCd(CatastrophicDisability cd) {
		this.cd = cd;
	}

    /**
     * @return Returns the conditions.
     */
    public Vector getConditions() {
        // Null until the conversion service or a caller sets it.
        return conditions;
    }

    /**
     * @param conditions
     *            The conditions to set.
     */
    public void setConditions(Vector conditions) {
        this.conditions = conditions;
    }

    /**
     * @return Returns the diagnosis.
     */
    public Vector getDiagnosis() {
        return diagnosis;
    }

    /**
     * @param diagnosis
     *            The diagnosis to set.
     */
    public void setDiagnosis(Vector diagnosis) {
        this.diagnosis = diagnosis;
    }

    /**
     * @return Returns the descriptors.
     */
    public Vector getDescriptors() {
        // ClinicalDeterAction pages this Vector through the "cdDescriptorAdapter" list. It must be
        // set before that action builds the list.
        return descriptors;
    }
    /**
     * @param descriptors The descriptors to set.
     */
    public void setDescriptors(Vector descriptors) {
        this.descriptors = descriptors;
    }
    
	/**
	 * @return Returns the mst.
	 */
	public MilitarySexualTrauma getMst() {
		return mst;
	}
	/**
	 * @param mst The mst to set.
	 */
	public void setMst(MilitarySexualTrauma mst) {
		this.mst = mst;
	}
	/**
	 * @return Returns the ntr.
	 */
	public NoseThroatRadium getNtr() {
		return ntr;
	}
	/**
	 * @param ntr The ntr to set.
	 */
	public void setNtr(NoseThroatRadium ntr) {
		this.ntr = ntr;
	}
    /**
     * @return Returns the procetures.
     */
    public Vector getProcetures() {
        return procetures;
    }

    /**
     * @param procetures
     *            The procetures to set.
     */
    public void setProcetures(Vector procetures) {
        // The property name is spelled "procetures", so form bindings and pages must use that
        // spelling.
        this.procetures = procetures;
    }

    /**
     * @return Returns the ntrTreatment.
     */
    public String getNtrTreatment() {
        return ntrTreatment;
    }
    
    /**
     * @param ntrTreatment The ntrTreatment to set.
     */
    public void setNtrTreatment(String ntrTreatment) {
        this.ntrTreatment = ntrTreatment;
    }
    
	/**
	 * @return Returns the sci.
	 */
	public SpinalCordInjury getSci() {
		return sci;
	}
	/**
	 * @param sci The sci to set.
	 */
	public void setSci(SpinalCordInjury sci) {
		this.sci = sci;
	}
    /**
     * @see gov.va.med.fw.ui.struts.AbstractForm#createValueObject()
     */    
    protected AbstractEntity createValueObject() {
        // The value object backing this form is always a new, empty Person.
        return new Person();
    }


}
