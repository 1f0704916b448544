package gov.va.med.esr.common.persistent.history;

import gov.va.med.esr.service.impl.ChangeEvent;
import gov.va.med.fw.model.AbstractKeyedEntity;
import gov.va.med.fw.model.AbstractVersionedEntity;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.persistent.DAOException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.Filter;
import org.hibernate.Session;
import org.hibernate.criterion.Expression;
import org.hibernate.criterion.Restrictions;

/**
 * Abstract base class for history DAOs.
 * This class provides functionality to get AbstractVersionedEntity
 * for objects with a one to many hierarchy structure
 * in which the "many" end has no history, but the 1 end has a
 * 1 to 1 association with a class that is versioned.
 */
public abstract class AbstractSingleAssocHistoryDAOImpl
extends HistoryDAOImpl {

	private static final long serialVersionUID =
		-1370346746640850300L;
	
	/**
	 * Fully qualified class name of the parent of the many end.
	 */
	private String manyEndParentClassName = null;
	
	/**
	 * Name of the property to use as path in hibernate mapping from many end parent to single end child  
	 */
	private String singleEndPropertyName = null;
	
	

	/**
	 * Creates an AbstractVersionedEntity for the given Changeevent.
	 * <br><br>
	 * Historical entity is first constructed using the basic parent
	 * implementation.  Then, the single-ended / many-ended info is
	 * separately handled because parent class implementation only
	 * handles properties on the path directly mapped to the root entity.
	 * 
	 * @param session the current Hibernate session.
	 * @param changeEvent state to restore on any created AbstractVersionedEntity
	 * @return a AbstractVersionedEntity subtree for the given ChangeEvent
	 * @throws DAOException if the historical entity could not be retrieved
	 */
	protected AbstractVersionedEntity getHistoricalEntity(Session session, ChangeEvent changeEvent)
		throws DAOException {
		
		AbstractVersionedEntity rootEntity = null;
    	AbstractVersionedEntity p = null; // parent on the many end
		try {
			rootEntity = super.getHistoricalEntity(session, changeEvent);
			if (rootEntity != null) {
				p = getManyEndParent(rootEntity);
				// A null root or a null many-end parent returns the root unchanged, with no child
				// lookup.
				if (p != null) {      
					// Join single-ended property manually b/c hibernate mapping does not otherwise find it
					// (since no history object exists for the other end)
					EntityKey key = ((AbstractKeyedEntity) p).getEntityKey();
					AbstractVersionedEntity c = getHistoricalSingleEndedChild(session, changeEvent, key);
					// If no child history matches, the parent keeps whatever single-end child it
					// already had.
					if (c != null) {
						setSingleEndChild(p, c);
						session.evict(c);
					}
				}
			} 
			return rootEntity;
		} catch (Exception e) {
			throw new DAOException(
				"Failed to get Historical Entity for changeEvent: " + changeEvent,
				e);
		}
	}
	

	/**
	 * Gets the parent entity on the many end from the given root entity.
	 * This default implementation returns the root entity itself; subclasses
	 * may override it.
	 * @param rootEntity the root entity
	 * @return the parent on the many end
	 */
	protected AbstractVersionedEntity getManyEndParent(AbstractVersionedEntity rootEntity) {
		// By default the root entity is itself the parent on the many end.
		return rootEntity;
	}
	
	/**
	 * Gets the child entity on the one end given the parent entity key.
	 * Returns null if no child is present
	 * @param session the current Hibernate session
	 * @param changeEvent the change event whose time stamp limits the child history
	 * @param key key of the parent on the many end
	 * @return c a AbstractVersionedEntity representing the requested child of the parent at the given time
	 */
	private AbstractVersionedEntity getHistoricalSingleEndedChild(Session session, ChangeEvent changeEvent, EntityKey key)
    throws Exception {
		// The class name comes from configuration, so it must be set to a fully qualified class
		// name; a missing or wrong name fails here and surfaces as a DAOException from
		// getHistoricalEntity.
		Criteria criteria = session.createCriteria(Class.forName(getManyEndParentClassName()));
		criteria.add(Restrictions.eq("identifier", key.getKeyValue()));
		// The "child" alias is the key under which the single-end child is read back from each
		// result map below.
		Criteria rtCriteria = criteria.createCriteria(this.getSingleEndPropertyName(), "child");
		// Newest child history first, with historyId breaking ties on equal modifiedOn, so the
		// single row kept by setMaxResults(1) is the latest version in range.
		rtCriteria.addOrder(org.hibernate.criterion.Order.desc("modifiedOn"));
		rtCriteria.addOrder(org.hibernate.criterion.Order.desc("historyId"));
		// Check to see if this is an as of date restore or not.
		Filter f = session.getEnabledFilter("asOfDate");
		if (f != null) {
			rtCriteria.add(Expression.le("modifiedOn", changeEvent.getTimeStamp()));
		} else {
			// Prior to date filter
			f = session.getEnabledFilter("priorToDate");
			if (f != null) {
				rtCriteria.add(Expression.lt("modifiedOn", changeEvent.getTimeStamp()));
			}
		}
		criteria.setFetchMode(this.getSingleEndPropertyName(), FetchMode.JOIN);
		criteria.setMaxResults(1);
		// Each row becomes a map from alias to entity, so the joined child can be taken by its
		// alias rather than through the parent.
		criteria.setResultTransformer(Criteria.ALIAS_TO_ENTITY_MAP);
		AbstractVersionedEntity c = null;
		List results = criteria.list();
		if (results != null) {
			Iterator iter = results.iterator();
			if (iter.hasNext()) {
				Map map = (Map) iter.next();
				c = (AbstractVersionedEntity) map.get("child");
			}
		}
		return c;
	}
	
    protected void processDeleteSimpleSetNoReflection(Set set, AbstractVersionedEntity proxiedObject)
    	throws DAOException {
		AbstractVersionedEntity obj = null;
		Set toBeDeletedSet = null;
        // Deleted entries are collected first and removed in a second pass, so nothing is removed
        // while the set is being iterated.
        for (Iterator i = set.iterator(); i.hasNext(); ) {
			obj = (AbstractVersionedEntity) i.next();
			if (obj.isDeleted()) {
				// The set is only created when a deleted entry exists; an empty set or one with no
				// deleted entries leads to no removal calls.
				if (toBeDeletedSet == null) {
					toBeDeletedSet = new HashSet();
				}
				toBeDeletedSet.add(obj);
			}
		}
		if (toBeDeletedSet != null) {
	        for (Iterator i = toBeDeletedSet.iterator(); i.hasNext(); ) {
	        	removeChildOfProxiedObject(proxiedObject, (AbstractVersionedEntity) i.next());
	        }
		}
    }
    
    /**
     * Removes one deleted child from the parent. The default does nothing, so deleted entries stay
     * unless a subclass overrides this.
     */
    protected void removeChildOfProxiedObject(
    	AbstractVersionedEntity parent, AbstractVersionedEntity child) {
    	// no op - defined in subclasses that need to override
    }
	/**
	 * Gets the child entity on the one end from the given parent entity
	 * Precondition: the given entity is the parent on the many end
	 * Returns null if no child is present
	 * @param parent
	 * @return a AbstractVersionedEntity representing the requested child
	 */
	protected abstract AbstractVersionedEntity getSingleEndChild(AbstractVersionedEntity parent); 
	
	/**
	 * Sets the child entity on the one end on the many end parent entity.
	 * Precondition: the given child is for the given parent on the one end
	 * @param parent the parent entity on the many end
	 * @param child
	 */
	protected abstract void setSingleEndChild(
	    AbstractVersionedEntity parent, AbstractVersionedEntity child);
	
	/**
	 * Removes deleted records from the given entity, then clears the
	 * single end child of the many end parent if it is marked as deleted.
	 * @param entity the root entity
	 */
	protected void removeDeletedRecords(AbstractVersionedEntity entity) throws DAOException{
		// Base removal runs first; the single-end child is handled separately because the base
		// class does not reach it.
		super.removeDeletedRecords(entity);
    	AbstractVersionedEntity p = getManyEndParent(entity); // parent on the many end
		if (p != null) {
			AbstractVersionedEntity c = getSingleEndChild(p);
			if (c != null && c.isDeleted()) {
				setSingleEndChild(p, null); // Null child
			}
		}
	}
	
	
	public String getSingleEndPropertyName() {
		return singleEndPropertyName;
	}
	

	public void setSingleEndPropertyName(String singleEndPropertyName) {
		this.singleEndPropertyName = singleEndPropertyName;
	}
	
	public String getManyEndParentClassName() {
		return manyEndParentClassName;
	}
	

	public void setManyEndParentClassName(String manyEndParentClassName) {
		this.manyEndParentClassName = manyEndParentClassName;
	}
	
}
