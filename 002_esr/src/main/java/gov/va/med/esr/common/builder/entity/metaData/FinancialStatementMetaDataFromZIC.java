/*
 * Wraps a veteran's HL7 ZIC and ZMT segments as financial statement metadata and, from the other
 * segments in the message, builds supporting metadata for each dependent. The constructor runs
 * processSegments once, which walks the list in order: a ZEM with set ID "2" is kept, a ZIR seen
 * before any ZDP belongs to the statement, and each ZDP opens a group that the following ZIC and
 * ZIR fill. The getters read the statement's own ZIR and ZMT, returning null when either is
 * absent.
 */
package gov.va.med.esr.common.builder.entity.metaData;

import gov.va.med.esr.common.builder.entity.FinancialInformationMetaData;
import gov.va.med.esr.common.builder.entity.FinancialStatementMetaData;
import gov.va.med.esr.common.model.financials.FinancialStatement;
import gov.va.med.esr.common.model.lookup.Relationship;
import gov.va.med.fw.hl7.Segment;
import gov.va.med.fw.hl7.segment.ZDP;
import gov.va.med.fw.hl7.segment.ZEM;
import gov.va.med.fw.hl7.segment.ZIC;
import gov.va.med.fw.hl7.segment.ZIR;
import gov.va.med.fw.hl7.segment.ZMT;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FinancialStatementMetaDataFromZIC extends
		FinancialInformationMetaDataFromZIC implements FinancialStatementMetaData {

    private FinancialStatement entity;
	private ZIR zir = null;
	private ZMT zmt = null;
	/**
	 * Set once in the constructor; holds one entry per ZDP segment found.
	 */
	private FinancialInformationMetaData[] supportingInformation;
	
	public FinancialStatementMetaDataFromZIC(ZIC zic, ZMT zmt, List segments){
		super(zic,zmt);
		this.zmt = zmt;
		processSegments(segments);
	}
	
	private void processSegments(List segments){ 
		ZEM zem = null;
		boolean onDependents = false;
		// Groups are kept in a HashSet of arrays; arrays hash by identity, so every ZDP group
		// stays distinct, but iteration order is unspecified and the result need not follow
		// message order.
		Set dependents = new HashSet();
		Segment[] dependentSegments = null;
		
		for(Iterator i = segments.iterator(); i.hasNext();){
			Segment current = (Segment)i.next();
			
			if(current instanceof ZEM){
				ZEM temp = (ZEM)current;
				if("2".equals(temp.getSetID())){
					zem = temp;
				}
			} else if(current instanceof ZIC){
				// A ZIC before the first ZDP is ignored here, since the statement's own ZIC comes
				// through the constructor; a later ZIC in the same group overwrites the slot.
				if(onDependents && (dependentSegments != null)){
					dependentSegments[1] = current;
				}
			} else if(current instanceof ZIR){
				if(onDependents && (dependentSegments != null)){
					dependentSegments[2] = current;
				} else {
					zir = (ZIR)current;
				}
			} else if(current instanceof ZDP){
				onDependents = true;
				// Slots: 0 the ZDP, 1 its ZIC, 2 its ZIR; a group whose ZIC or ZIR never follows
				// passes null for that slot.
				dependentSegments = new Segment[3];
				dependentSegments[0] = current;
				dependents.add(dependentSegments);
			}
		}
		
		supportingInformation = new FinancialInformationMetaData[dependents.size()];
		int index = 0;

		for(Iterator i = dependents.iterator(); i.hasNext();){
			Segment[] current = (Segment[])i.next();
			ZDP zdp = (ZDP)current[0]; 
			ZIC zic = (ZIC)current[1]; 
			ZIR zir = (ZIR)current[2]; 
			
			// A dependent whose relationship matches the spouse name also receives the ZEM and the
			// veteran's own ZIR; all other dependents get only their own segments and the ZMT.
			if(Relationship.CODE_SPOUSE.getName().equals(zdp.getRelationship())){
				supportingInformation[index] = new SpouseFinancialsMetaDataFromZDP(zdp,zic,zir,zem,this.zir,zmt);
			} else {
				supportingInformation[index] = new DependentFinancialsMetaDataFromZDP(zdp,zic,zir,zmt);
			}
			index++;
		}
	}
	
    public FinancialStatement getEntity() {
        return entity;
    }

    public void setEntity(FinancialStatement entity) {
        this.entity = entity;
    }

	public String getContributionToSpouse() {
		return (zir == null)? null: zir.getAmountContributedToSpouseDep();
	}

	public String getContributedToSpouseInd() {
		return (zir == null)? null: zir.getSpousalSupportIndicator();
	}

	public String getMarriedLastCalendarYear() {
		return (zir == null)? null: zir.getMarriedLastCalendarYear();
	}

	public String getNumberOfDependentChildren() {
		return (zir == null)? null: zir.getNumberOfDependentChildren();
	}

	public String getMeansTestVersion() {
		return (zmt == null)? null: zmt.getMeansTestVersion();
	}
	
	public FinancialInformationMetaData[] getSupportingInformation(){
		return supportingInformation;
	}	
}
