/*
 * Hibernate data access for SystemOfInterest records: saving them, loading one by id, filtered
 * searching, and lookup by site code or AFOID. Each method takes its session from
 * HBSessionFactory.currentSession(), so it works inside whatever session the calling thread
 * already holds. Errors are logged and rethrown as DataAccessException. The search method calls
 * obtainBySiteCode to widen a site-code filter, and obtainBySiteCode asks SDSDelegate for the
 * institution behind a station number before querying.
 */
package gov.va.med.person.idmgmt.db;

import gov.va.med.person.idmgmt.db.hb.SystemOfInterest;
import gov.va.med.person.idmgmt.exceptions.DataAccessException;
import gov.va.med.person.idmgmt.hibernate.HBSessionFactory;
import gov.va.med.person.idmgmt.sds.IdmInstitution;
import gov.va.med.person.idmgmt.sds.SDSDelegate;
import gov.va.med.person.idmgmt.util.PSIMSettings;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.expression.Expression;
import net.sf.hibernate.expression.Order;

import org.apache.log4j.Logger;

public class HbSystemOfInterestDAO extends AbstractHbDAO 
	implements ISystemOfInterestDAO{	
	private static final Logger logger = Logger.getLogger(HbSystemOfInterestDAO.class);

	//TODO: consider putting this in the SystemOfInterest persistent object as a static
	private static final String PSIM_NODE = PSIMSettings.getInstance().getValue(PSDaoFactory.class, 
	    "cacheRegionPrefix"); 
	private static final String VALUE = "value";
	/**
	 * HQL with a named parameter taken from VALUE, so the placeholder reads :value.
	 */
	private static final String QUERY = "from SystemOfInterest soi where soi.institutionId = :" +
		VALUE;
	/**
	 * HbSystemOfInterestDAO constructor.
	 */
	public HbSystemOfInterestDAO() {
		//NOP		
	}
	
	/***
	 * Save or update the specified SystemOfInterest.
	 * @param soi
	 */
	public void update(SystemOfInterest soi){
		try{
			Session session = HBSessionFactory.currentSession();

			// A null id marks a record not yet stored, so save inserts it and assigns an id; any
			// other id is reattached with update.
			if (soi.getId() == null){
				session.save(soi);
			}else{
				session.update(soi);
			}
		}catch (Exception e){
			logger.error(
				new StringBuilder(" HbSystemOfInterestDAO.update Error: ").append(soi).toString(), e);
			throw new DataAccessException(
				new StringBuilder("Exception saving HbSystemOfInterestDAO: ").append(soi).toString(), e);
		}
	}

	public SystemOfInterest getSystemOfInterest(Long psoiid){
		try{
			Session session = HBSessionFactory.currentSession();
			Criteria criteria = session.createCriteria(SystemOfInterest.class);
			criteria.add(Expression.eq("id",psoiid));
			// uniqueResult gives null when no row has this id.
			return (SystemOfInterest)criteria.uniqueResult();
		}catch (Exception e){
			logger.error(" HbSystemOfInterestDAO.getSystemOfInterestList Error: ",e);
			throw new DataAccessException("Exception obtaining MessageLogList from Message Log: ",e);
		}				
	}

	public List getSystemOfInterestList(String name, String description, 
			long institutionId, String siteCode, boolean exactMatch){
		try{
			Session session = HBSessionFactory.currentSession();
			Criteria criteria = session.createCriteria(SystemOfInterest.class);

			// Null, empty or all-blank text skips this filter; without exactMatch the text is
			// wrapped in %, so "lab" matches "Main lab 2".
			if (name != null && name.trim().length() > 0){ 
				if (exactMatch){
					criteria.add(Expression.eq("name",name));
				}else{
					criteria.add(Expression.like("name",
							new StringBuilder("%").append(name).append("%").toString()));
				}
			}
			
			if (description != null && description.trim().length() > 0){ 
				if (exactMatch){
					criteria.add(Expression.eq("description",description));
				}else{
					criteria.add(Expression.like("description",
							new StringBuilder("%").append(description).append("%").toString()));
				}
			}
			
			// Zero or a negative id means no institution filter.
			if (institutionId > 0){
				criteria.add(Expression.eq("institutionId", new Long(institutionId)));
			}
			
			if (siteCode != null && siteCode.trim().length() > 0){
			    //add a logical OR based on obtainBySiteCode to also consider a PSOI.
			    SystemOfInterest psoi = this.obtainBySiteCode(siteCode);
			    if (psoi != null){
			        // Matches rows created under the site code or the one record found for it,
			        // e.g. site "500" whose record has id 12 gives id = 12 OR createdBy = '500'.
			        criteria.add(Expression.or(
			                Expression.eq("id",psoi.getId()), 
			    			Expression.eq("auditInfo.createdBy",siteCode)));
			    } else {
                	// With no record for the site code, only the creator filter applies.
                	criteria.add(Expression.eq("auditInfo.createdBy",siteCode));		    	
			    }
			}
			// The limit comes from settings and defaults to 5000; a non-numeric setting throws
			// NumberFormatException, which the catch below wraps.
			int maxSOIFetch = new Integer(PSIMSettings.getInstance().getValue(PSDaoFactory.class, 
					"maxSOIFetch", "5000")).intValue();
			// Descending id order means that when the limit cuts the list, the rows with the
			// highest ids are the ones kept.
			criteria.addOrder(Order.desc("id"));
			criteria.setFetchSize(maxSOIFetch);
			criteria.setMaxResults(maxSOIFetch);

			List listResult = criteria.list();
			
			return listResult;
		}catch (Exception e){
			logger.error(" HbSystemOfInterestDAO.getSystemOfInterestList Error: ",e);
			throw new DataAccessException("Exception searching SystemOfInterest: ",e);
		}
		
	}

	public SystemOfInterest obtainBySiteCode(String siteCode){
		try{
			try{
				Session session = HBSessionFactory.currentSession();
				Criteria criteria = session.createCriteria(SystemOfInterest.class);
				SystemOfInterest dbSoi = null; 
				String dbSiteCode = "";
				String dbSiteName = "";
				// Whether the station number resolves to an institution decides which column is
				// searched first.
				IdmInstitution inst = 
					SDSDelegate.getInstitutionByStationNumber(siteCode);
				
				//If not found by instID, then need to find
				//by "PSOI" (PSIM System of Interest) which acts like
				//an "institution" because instID is null.
				if (inst==null){
					// With no institution, the record is found by the site code stored as its
					// creator.
					criteria.add(Expression.eq("auditInfo.createdBy",siteCode));
					dbSoi = (SystemOfInterest)criteria.uniqueResult();
						if (dbSoi!=null){
							// The site code and name come from the record itself, since there is
							// no institution to supply them.
							dbSiteCode = dbSoi.getAuditInfo().getCreatedBy();
							dbSiteName = dbSoi.getName();
						}	
				}else{
					criteria.add(Expression.eq("institutionId", inst.getId()));
					dbSoi = (SystemOfInterest)criteria.uniqueResult();
					//if not found by instID, try to find within same method.
					if (dbSoi!=null){
						// Site code and name are taken from the institution rather than from the
						// record.
						dbSiteCode = inst.getStationNumber();
						dbSiteName = inst.getName();
					}
					else {
						// A fresh Criteria is needed because the old one already holds the
						// institutionId restriction, and adding to it would require both matches
						// at once.
						criteria = session.createCriteria(SystemOfInterest.class);
						criteria.add(Expression.eq("auditInfo.createdBy",siteCode));
						dbSoi = (SystemOfInterest)criteria.uniqueResult();
						if (dbSoi!=null){
							dbSiteCode = dbSoi.getAuditInfo().getCreatedBy();
							dbSiteName = dbSoi.getName();
						}					
					}
				}
				// Site code and name are set on the returned object only when a record was found;
				// null is returned otherwise.
				if (dbSoi!=null){
					dbSoi.setSiteCode(dbSiteCode);
					dbSoi.setSiteName(dbSiteName);
				}
				return dbSoi;
			}catch (HibernateException e){
				logger.error(" HbSystemOfInterestDAO.obtainByInstitution Error: ",e);
				throw new DataAccessException(e);
			}
		}finally{
			// The finally block logs the exit on success and on failure alike.
			if (logger.isDebugEnabled()) {
				logger.debug("*** HbSystemOfInterestDAO.obtainByInstitution - exited.");
			}
		}

	}

	public List obtainByAFOID(String afOID){
		try{
			Session session = HBSessionFactory.currentSession();
			Criteria criteria = session.createCriteria(SystemOfInterest.class);

			criteria.add(Expression.eq("afoid", afOID));
			// Returns every record with this AFOID, an empty list when none match.
			return criteria.list();
		}catch (Exception e){
			logger.error(" HbSystemOfInterestDAO.obtainByAFOID Error: ", e);
			throw new DataAccessException(e);
		}		
	}			

}
