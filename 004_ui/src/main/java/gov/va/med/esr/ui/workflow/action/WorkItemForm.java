/*
 * Struts form bean that holds the string fields of a work item list filter plus comment and
 * logged-in user details. All fields start as null from the constructor. They are set back to null
 * each time Struts calls reset, after the superclass reset runs. As a result, a field missing from
 * a submission stays null instead of keeping an earlier value.
 */
package gov.va.med.esr.ui.workflow.action;

import gov.va.med.fw.ui.struts.AbstractForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

/**
 * This is the form for returning a list of work items.
 * 
 */
public class WorkItemForm extends AbstractForm {

	/**
	 * Fixed so that serialized instances stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = -8303984650114721477L;

	// Filter fields
	private String workflowCaseId = null;

	private String personId = null;

	private String assignedTo = null;

	private String statusValue = null;

	private String comment = null;

	private String commentId = null;

	private String caseGroup = null;

	private String loggedInUserGroup = null;

	private String loggedInUserName = null;

	/**
	 * Uses the same clear as reset, so a new form and a reset form hold the same state.
	 */
	public WorkItemForm() {
		clear();
	}

	public String getAssignedTo() {
		return assignedTo;
	}

	public String getComment() {
		return comment;
	}

	public String getCommentId() {
		return commentId;
	}

	public String getPersonId() {
		return personId;
	}

	public String getStatusValue() {
		return statusValue;
	}

	public String getWorkflowCaseId() {
		return workflowCaseId;
	}

	public void setAssignedTo(String assignedTo) {
		this.assignedTo = assignedTo;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public void setStatusValue(String statusValue) {
		this.statusValue = statusValue;
	}

	public void setWorkflowCaseId(String workflowCaseId) {
		this.workflowCaseId = workflowCaseId;
	}

	public String getCaseGroup() {
		return caseGroup;
	}

	public String getLoggedInUserGroup() {
		return loggedInUserGroup;
	}

	public String getLoggedInUserName() {
		return loggedInUserName;
	}

	public void setCaseGroup(String caseGroup) {
		this.caseGroup = caseGroup;
	}

	public void setLoggedInUserGroup(String loggedInUserGroup) {
		this.loggedInUserGroup = loggedInUserGroup;
	}

	public void setLoggedInUserName(String loggedInUserName) {
		this.loggedInUserName = loggedInUserName;
	}

	@Override
	public void reset(ActionMapping arg0, HttpServletRequest arg1) {
		// The superclass state is reset first, and then this class's fields are cleared.
		super.reset(arg0, arg1);
		clear();
	}

	/**
	 * A new field must also be nulled here, or its value will survive reset.
	 */
	private void clear() {
		workflowCaseId = null;
		personId = null;
		assignedTo = null;
		statusValue = null;
		comment = null;
		commentId = null;
		caseGroup = null;
		loggedInUserGroup = null;
		loggedInUserName = null;
	}

}
