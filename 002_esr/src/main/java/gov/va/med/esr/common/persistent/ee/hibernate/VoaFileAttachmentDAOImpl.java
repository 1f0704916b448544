/*
 * Finds VOA file attachments by person id or application id through named queries. It saves
 * attachment changes through the generic DAO. A named update query links attachments to a person
 * by message control id. The finders return null, not an empty list, when nothing matches.
 */
package gov.va.med.esr.common.persistent.ee.hibernate;

import gov.va.med.esr.common.model.ee.VoaFileAttachment;
import gov.va.med.esr.common.persistent.ee.VoaFileAttachmentDAO;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.GenericDAOImpl;

import java.math.BigDecimal;
import java.util.List;

import org.hibernate.Query;

public class VoaFileAttachmentDAOImpl extends GenericDAOImpl implements VoaFileAttachmentDAO {

	private static final long serialVersionUID = 757631389841938318L;
	
	private static final String FIND_ATTACHMENT_BY_PERSON_ID = "findAttachmentByPersonId";
	private static final String FIND_ATTACHMENT_BY_APPLICATION_ID = "findAttachmentByApplicationId";
	private static final String UPDATE_ATTACHMENT_WITH_PERSON_ID = "updateAttachmentWithPersonId";
	
	private static final String PARAM_PERSONID = "personId";
	private static final String PARAM_MESCONTROLLID = "msgControlId";


	public List findVoaAttachmentByPersonId(BigDecimal personId) throws  DAOException{
       List results = super.getHibernateTemplate().findByNamedQueryAndNamedParam(FIND_ATTACHMENT_BY_PERSON_ID,
                                               PARAM_PERSONID,personId);
       
       // Callers must check for null, because an empty result is turned into null.
       return ((results != null) && (!results.isEmpty())) ? results : null;
	}


	/**
	 * @exception DAOException when unable to retrieve VoaFileAttachment by ApplicationId.
	 */
	public List findVoaAttachmentByApplicationId(BigDecimal applicationId) throws DAOException {
		// Same null-on-empty rule as the person-id lookup. Here the parameter is named
		// applicationId.
		List results = super.getHibernateTemplate().findByNamedQueryAndNamedParam(FIND_ATTACHMENT_BY_APPLICATION_ID,
				"applicationId",applicationId);
		return ((results != null) && (!results.isEmpty())) ? results : null;
	}


	/**
	 * @exception DAOException when unable to save the VoaFileAttachment.
	 */
	public void updateAttachmentAttributes(VoaFileAttachment attachment)
			throws DAOException {
		// Persistence goes through GenericDAOImpl's saveObject, so whether it inserts or updates
		// depends on that method.
		super.saveObject(attachment);
		
	}


	/**
	 * @exception DAOException when unable to update the PersonId of VoaFileAttachment.
	 */
	@Override
	public void updateVoaAttachmentWithPersonId(String msgControlId,
			BigDecimal personId) throws DAOException {
		
		// This uses the session bound to the current thread, not the template, so it needs an
		// active session or transaction to exist.
		Query query = this.getSessionFactory().getCurrentSession().getNamedQuery(UPDATE_ATTACHMENT_WITH_PERSON_ID);
		query.setParameter(PARAM_MESCONTROLLID, msgControlId);
		query.setParameter(PARAM_PERSONID, personId);
		
		// executeUpdate returns the number of rows changed. Zero means no attachment had this
		// msgControlId.
		int updateCount = query.executeUpdate();
		// A miss is only logged, and only when warn logging is on. No exception reaches the
		// caller.
		if (updateCount < 1 && logger.isWarnEnabled()) {
			logger.warn("VoaFileAttachment not updated with persoin: "
					+ personId + " for msgControlId=" + msgControlId);
		}
	}

}
