/*
 * Holds the data for one insurance edit screen in a Struts form that extends AddressForm. It
 * carries the policy being edited as text fields, plus two separate lists of InsurancePolicy
 * objects, HEC and site, and derives yes/no "present" flags from those lists. It also supplies a
 * lazily built set of Medicare type options for a selection control. On validation it runs the
 * inherited form checks first and then the optional address check, and returns the result of the
 * address check.
 */
package gov.va.med.esr.ui.demographic.action;

import gov.va.med.esr.common.model.insurance.InsurancePolicy;
import gov.va.med.esr.ui.common.action.AddressForm;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.LabelValueBean;

/**
 * Description:  Insurance Info Form gathers data from UI and verifies input data collected from UI.

 */
public class InsuranceInfoForm extends AddressForm
{
  private static final long serialVersionUID = -479648099832894889L;
  public static final String Y = "y";
  public static final String N = "n";
  /**
   * Used as the option values in typeOfMedicareList, so choosing the option labelled "A" submits
   * "Part A" into typeOfMedicare, "B" submits "Part B", and "A and B" submits "Part A and B".
   */
  public static final String PartA = "Part A";
  public static final String PartB = "Part B";
  public static final String PartAB = "Part A and B";


  /**
   * Both policy lists stay null until a setter runs or the first add call creates them, so their
   * getters can return null. The present flags treat null and empty the same way.
   */
  private List hecInsurances = null;
  private List siteInsurances = null;
  private String insuranceId;
  /**
   * Starts false and changes only through setMedicareInd.
   */
  private boolean medicareInd = false;
  private String insCompanyName;
  private String groupName;
  private String groupNumber;
  private String nameOfInsured;
  private String relationshipToVeteran;
  private String typeOfIns;
  private String typeOfMedicare;
  private List typeOfMedicareList;
  private String subscriberId;
  /**
   * Dates are kept as the entered text, and nothing in this class parses them or checks their
   * format.
   */
  private String effDate;
  private String expDate;
  private String precertReq;
  private String sourceOfUpdate;
  private String policyNumber;
  private String medicareClaimNbr;
  private String nameOnMedicareCard;
  private String isEnrolledInPartA;
  private String isEnrolledInPartB;
  private String partAEffectiveDate;
  private String partBEffectiveDate;
  private String preCertificationPhone;
  private String phone;
  private String fax;
  /**
   * These start null and hold text as entered, not Date objects.
   */
  private String dateOfDeath = null;
  private String dateOfBirth = null;

  /**
   * @return Returns the hecInsurances.
   */
  public List getHecInsurances()
  {
    return hecInsurances;
  }

  /**
   * @param insurances
   *          The hecInsurances to set.
   */
  public void setHecInsurances( List insurances )
  {
    this.hecInsurances = insurances;
  }

  /**
   * @param insurance
   *          The HEC insurance to add.
   */
  public void addHecInsurance( InsurancePolicy insurance )
  {
    // Creates the list on the first add, so callers need not set one beforehand. If a list was
    // already given through setHecInsurances, the policy is appended to that same list object.
    if ( hecInsurances == null )
    {
      hecInsurances = new ArrayList();
    }
    hecInsurances.add( insurance );
  }

  /**
   * @return Returns the siteInsurances.
   */
  public List getSiteInsurances()
  {
    return siteInsurances;
  }

  /**
   * @param insurances
   *          The siteInsurances to set.
   */
  public void setSiteInsurances( List insurances )
  {
    this.siteInsurances = insurances;
  }

  /**
   * @param insurance
   *          The Site insurance to add.
   */
  public void addSiteInsurance( InsurancePolicy insurance )
  {
    // Same lazy creation as the HEC list. A list given through setSiteInsurances is appended to
    // directly.
    if ( siteInsurances == null )
    {
      siteInsurances = new ArrayList();
    }
    siteInsurances.add( insurance );
  }

  /**
   * @return Returns the HEC Insurance present indicator.
   */
  public boolean getHecInsurancePresent()
  {
    // False when the list is null or has size 0. For example, after one addHecInsurance call the
    // size is 1 and this returns true.
    return ( hecInsurances != null && hecInsurances.size() > 0 );
  }

  /**
   * @return Returns the Site Insurance present indicator.
   */
  public boolean getSiteInsurancePresent()
  {
    return ( siteInsurances != null && siteInsurances.size() > 0 );
  }

  /**
   * @return Returns the Any Insurance present indicator.
   */
  public boolean getAnyInsurancePresent()
  {
    // True if either list has at least one policy. For example, with a null HEC list and one site
    // policy, the first check is false, the second is true, and the result is true.
    return ( getHecInsurancePresent() || getSiteInsurancePresent() );
  }

  public String getInsuranceId()
  {
    return insuranceId;
  }

  public void setInsuranceId( String insuranceId )
  {
    this.insuranceId = insuranceId;
  }

  public String getInsCompanyName()
  {
    return insCompanyName;
  }

  public void setInsCompanyName( String insCompanyName )
  {
    this.insCompanyName = insCompanyName;
  }

  public String getEffDate()
  {
    return effDate;
  }

  public void setEffDate( String effDate )
  {
    this.effDate = effDate;
  }

  public String getExpDate()
  {
    return expDate;
  }

  public void setExpDate( String expDate )
  {
    this.expDate = expDate;
  }

  public String getFax()
  {
    return fax;
  }

  public void setFax( String fax )
  {
    this.fax = fax;
  }

  public String getGroupName()
  {
    return groupName;
  }

  public void setGroupName( String groupName )
  {
    this.groupName = groupName;
  }

  public String getGroupNumber()
  {
    return groupNumber;
  }

  public void setGroupNumber( String groupNumber )
  {
    this.groupNumber = groupNumber;
  }

  public String getMedicareClaimNbr()
  {
    return medicareClaimNbr;
  }

  public void setMedicareClaimNbr( String medicareNbr )
  {
    this.medicareClaimNbr = medicareNbr;
  }

  public String getNameOfInsured()
  {
    return nameOfInsured;
  }

  public void setNameOfInsured( String nameOfInsured )
  {
    this.nameOfInsured = nameOfInsured;
  }

  public String getPhone()
  {
    return phone;
  }

  public void setPhone( String phone )
  {
    this.phone = phone;
  }

  public String getPreCertificationPhone()
  {
    return preCertificationPhone;
  }

  public void setPreCertificationPhone( String preCertificationPhone )
  {
    this.preCertificationPhone = preCertificationPhone;
  }

  public String getPolicyNumber()
  {
    return policyNumber;
  }

  public void setPolicyNumber( String policyNumber )
  {
    this.policyNumber = policyNumber;
  }

  public String getPrecertReq()
  {
    return precertReq;
  }

  public void setPrecertReq( String precertReq )
  {
    this.precertReq = precertReq;
  }

  public String getRelationshipToVeteran()
  {
    return relationshipToVeteran;
  }

  public void setRelationshipToVeteran( String relationshipToVeteran )
  {
    this.relationshipToVeteran = relationshipToVeteran;
  }

  public String getSourceOfUpdate()
  {
    return sourceOfUpdate;
  }

  public void setSourceOfUpdate( String sourceOfUpdate )
  {
    this.sourceOfUpdate = sourceOfUpdate;
  }

  public String getSubscriberId()
  {
    return subscriberId;
  }

  public void setSubscriberId( String subscriberId )
  {
    this.subscriberId = subscriberId;
  }

  public String getTypeOfIns()
  {
    return typeOfIns;
  }

  public void setTypeOfIns( String typeOfIns )
  {
    this.typeOfIns = typeOfIns;
  }

  public String getIsEnrolledInPartA()
  {
    return isEnrolledInPartA;
  }

  public void setIsEnrolledInPartA( String isEnrolledInPartA )
  {
    this.isEnrolledInPartA = isEnrolledInPartA;
  }

  public String getIsEnrolledInPartB()
  {
    return isEnrolledInPartB;
  }

  public void setIsEnrolledInPartB( String isEnrolledInPartB )
  {
    this.isEnrolledInPartB = isEnrolledInPartB;
  }

  public String getNameOnMedicareCard()
  {
    return nameOnMedicareCard;
  }

  public void setNameOnMedicareCard( String nameOnMedicareCard )
  {
    this.nameOnMedicareCard = nameOnMedicareCard;
  }

  public String getPartAEffectiveDate()
  {
    return partAEffectiveDate;
  }

  public void setPartAEffectiveDate( String partAEffectiveDate )
  {
    this.partAEffectiveDate = partAEffectiveDate;
  }

  public String getPartBEffectiveDate()
  {
    return partBEffectiveDate;
  }

  public void setPartBEffectiveDate( String partBEffectiveDate )
  {
    this.partBEffectiveDate = partBEffectiveDate;
  }

  /**
   * The boolean getter uses the "get" prefix rather than "is", which JavaBeans introspection also
   * accepts for boolean properties.
   */
  public boolean getMedicareInd()
  {
    return medicareInd;
  }

  public void setMedicareInd( boolean medicareInd )
  {
    this.medicareInd = medicareInd;
  }

  public String getTypeOfMedicare()
  {
    return typeOfMedicare;
  }

  public void setTypeOfMedicare( String typeOfMedicare )
  {
    this.typeOfMedicare = typeOfMedicare;
  }

  public List getTypeOfMedicareList()
  {
    // The list is built once on the first call and then reused, in the order A, B, then A and B.
    // If setTypeOfMedicareList(null) is called, the next get rebuilds these defaults. A list set
    // to any other value is returned unchanged.
    if ( typeOfMedicareList == null )
    {
      typeOfMedicareList = new ArrayList();
      typeOfMedicareList.add( new LabelValueBean( "A", PartA ) );
      typeOfMedicareList.add( new LabelValueBean( "B", PartB ) );
      typeOfMedicareList.add( new LabelValueBean( "A and B", PartAB ) );
    }

    return typeOfMedicareList;
  }

  public void setTypeOfMedicareList( List typeOfMedicareList )
  {
    this.typeOfMedicareList = typeOfMedicareList;
  }

  /**
   * Overrides validate to validate the insurance data.
   * 
   * @param mapping
   *          the mapping which is invoking this method.
   * @param request
   *          the current servlet request.
   * @return errors list of errors indicating fields with invalid data.
   */
  @Override
  public ActionErrors validate( ActionMapping mapping, HttpServletRequest request )
  {

    // Superclass validation runs first, and its errors object is passed to
    // validateOptionalAddress. The return value of that call becomes this method's result, and no
    // insurance field is checked in this method.
    ActionErrors validationErrors = super.validate( mapping, request );

    // If an address has been entered, validate the address.
    return validateOptionalAddress( mapping, request, validationErrors );
  }

  /**
   * getDateOfDeath.
   * @return a String.
   */
  public String getDateOfDeath()
  {
    return dateOfDeath;
  }

  /**
   * setDateOfDeath.
   * @param dateOfDeath a String.
   */
  public void setDateOfDeath( String dateOfDeath )
  {
    this.dateOfDeath = dateOfDeath;
  }

  /**
   * getDateOfBirth.
   * @return a String.
   */
  public String getDateOfBirth()
  {
    return dateOfBirth;
  }

  /**
   * setDateOfBirth.
   * @param dateOfBirth a String.
   */
  public void setDateOfBirth( String dateOfBirth )
  {
    this.dateOfBirth = dateOfBirth;
  }
}
