package gov.va.med.esr.common.persistent.history;

import gov.va.med.esr.service.impl.ChangeEvent;
import gov.va.med.esr.service.impl.HistoricalInfo;
import gov.va.med.fw.model.AbstractVersionedEntity;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.model.lookup.TransactionType;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;
import gov.va.med.fw.persistent.hibernate.GenericDAOImpl;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.beanutils.PropertyUtilsBean;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.hibernate.type.StandardBasicTypes;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate5.HibernateCallback;

/**
 * Title:HistoryDAOImpl Description: Generic DAO for History dates
 */
public class HistoryDAOImpl extends GenericDAOImpl implements HistoryDAO,
    BeanNameAware {

  private static final long serialVersionUID = 5904704406446514977L;

  /**
   * The hql statements for building the query for history change times (dates).
   */
  private static final String getChangeTimesSelectPart1 = "SELECT distinct obj";
  private static final String getChangeTimesSelectPart2 = ".modifiedOn ";

  /** An array of classes to object relationship paths. */
  private String[][] mappedClasses = (String[][]) null;

  /** A list of HQL queries for getting the history times. */
  private String[] historyTimesQueries = null;

  /** The hql statements for building the query for history. */
  private static final String getHistoryByChangeTimeHQLPart1 =
      "select obj from ";
  private static final String getHistoryByChangeTimeHQLPart2 =
      " as obj where obj.id = :id order by obj.modifiedOn desc, obj.historyId desc";

  public static final String FILTER_AS_OF_DATE = "asOfDate";

  public static final String FILTER_PRIOR_TO_DATE = "priorToDate";

  public static final String FILTER_PAR_EFFECTIVE_DATE = "effectiveDate";

  public static final String FIELD_TRANSACTION_TYPE = "transactionType";

  // name of lazy loaded associations (properties possibly involved in an
  // association)
  private List lazyProperties = null;

  private String rootClassName = null;

  private List historyChangeColumns = null;

  // Does the entity involved in this DAO exist within its own schema?
  private boolean singleRoot = true;

  // Processing tasks for lazy loaded properties
  protected static final int ACCESS_ONLY = 0;

  protected static final int ACCESS_AND_DELETE = 1;

  /**
   * Returns all the change events for the linked history objects.
   * 
   * @param entityKey
   *            the key of the current record
   * @return a Set of ChangeEvents
   * @throws DAOException
   */
  public Set getHistoryChangeTimes(EntityKey entityKey) throws DAOException {
    // A null key is let through only when the DAO has no single root, because the path queries
    // then bind no parent id.
    if (hasSingleRoot())
      Validate.notNull(entityKey, "NULL EntityKey not allowed.");

    // A TreeSet keeps the change events sorted and merges events that compare equal under
    // ChangeEvent's ordering, so the same time found by several sources is returned once.
    Set changeEvents = new TreeSet();

    // When change columns are configured they are the only source used, and the mapped class paths
    // and named queries are ignored.
    if (this.historyChangeColumns != null) {
      Iterator iter = this.historyChangeColumns.iterator();
      while (iter.hasNext()) {
        // Get Change Events for an individual Properties
        HistoryChangeColumns prop = (HistoryChangeColumns) iter
            .next();
        List newChangeEvents = getHistoryChangeTimesNew(entityKey, prop);
        // Add found Change Events to the master list
        changeEvents.addAll(newChangeEvents);
      }
    } else {
      // Are there any classes to an object relationship path?
      if (mappedClasses != null) {
        for (int i = 0; i < mappedClasses.length; i++) {
          // Get the object relationship path for the given class
          changeEvents.addAll(getHistoryChangeTimes(entityKey, mappedClasses[i]));
        }
      }
      // Add the any change dates from named hql queries
      if (historyTimesQueries != null) {
        for (int i = 0; i < historyTimesQueries.length; i++) {
          changeEvents.addAll(getHistoryChangeTimes(entityKey,
              historyTimesQueries[i]));
        }
      }
    }
    if (logger.isDebugEnabled()) {
      logger.debug("HistoryDaoImpl getHistoryChangeTimes: " + changeEvents);
    }
    return changeEvents;
  }

  /**
   * Returns all entities of the given class that are marked as deleted.
   * 
   * @param clazz
   * @return a List of deleted entities
   * @throws DAOException
   */
  public List getDeletedEntities(Class clazz) throws DAOException {
    Map contextData = new HashMap();
    contextData.put("clazz", clazz);

    AbstractDAOAction callback = new AbstractDAOAction(contextData) {
      public Object execute(Session session) {

        Criteria criteria = session.createCriteria((Class) getContextData()
            .get("clazz"));
        criteria.add(Restrictions.eq(FIELD_TRANSACTION_TYPE,
            TransactionType.CODE_DELETE.getName()));
        return criteria.list();
      }
    };

    return (List) executeFind(callback);
  }

  private List getHistoryChangeTimes(EntityKey entityKey,
      String[] objectRelationPath) throws DAOException {
    ArrayList changeEvents = new ArrayList();
    List results = null;
    try {
      // Are all of the associations for the parent contained within its schema?
      if (hasSingleRoot()) {
        // With a single root the HQL ends in "obj1.<root>.id = :parent_id", so the key value is
        // bound there and must be a BigDecimal.
        results =
            (List) super.getHibernateTemplate().findByNamedParam(
                buildHistoryChangeTimesHQL(objectRelationPath), "parent_id",
                (BigDecimal) entityKey.getKeyValue());
      } else {
        // Without a single root no WHERE clause is built, so this returns change times across
        // every row reachable by the path, not just one parent's.
        results =
            (List) super.getHibernateTemplate().find(
                buildHistoryChangeTimesHQL(objectRelationPath), new Object[0]);
      }
      if (results != null) {
        Iterator i = results.iterator();
        while (i.hasNext()) {
          // Each row is the selected modifiedOn value, so the result element is cast to Timestamp.
          changeEvents.add(new ChangeEvent((Timestamp) i.next(), entityKey));
        }
      }
    } catch (DataAccessException e) {
      throw new DAOException(
          "Failed to retrieve the history change dates for entry:"
              + objectRelationPath, e);
    }
    if (logger.isDebugEnabled()) {
      logger.debug("HistoryDaoImpl getHistoryChangeTimes: " + changeEvents);
    }
    return changeEvents;
  }

  private List getHistoryChangeTimes(EntityKey entityKey, String namedQuery)
      throws DAOException {
    ArrayList changeEvents = new ArrayList();
    List results = null;
    Validate.notNull(namedQuery);
    try {
      results =
          (List) super.getHibernateTemplate()
              .findByNamedQueryAndNamedParam(namedQuery, "parent_id",
                  (BigDecimal) entityKey.getKeyValue());
      if (results != null) {
        Iterator i = results.iterator();
        while (i.hasNext()) {
          changeEvents.add(new ChangeEvent((Timestamp) i.next(), entityKey));
        }
      }
    } catch (Exception e) {
      throw new DAOException(
          "Failed to retrieve the history change dates for named query:"
              + namedQuery, e);
    }
    if (logger.isDebugEnabled()) {
      logger.debug("HistoryDaoImpl getHistoryChangeTimes: " + changeEvents);
    }
    return changeEvents;
  }

  /**
   * Path element 0 is the HQL class, element 1 names the root association used only in the WHERE
   * clause, and elements 2 onward are joined in order. For {"A","b","c","d"} the query is "SELECT
   * distinct obj3.modifiedOn FROM A as obj1  JOIN obj1.c as obj2 JOIN obj2.d as obj3 WHERE
   * obj1.b.id = :parent_id ".
   */
  private String buildHistoryChangeTimesHQL(String[] objectRelationPath) {
    Validate.isTrue(objectRelationPath.length >= 2);

    // Depth picks the alias whose modifiedOn is selected: the last joined alias, or obj1 for a
    // two-element path.
    int depth = objectRelationPath.length - 1;

    String selectString = buildGetChangeTimesSelect(depth);

    String topClassName = objectRelationPath[0];
    String rootName = objectRelationPath[1];
    Validate.notNull(topClassName);
    String fromString = buildGetChangeTimesFrom(topClassName);

    String joinString = buildGetChangeTimesJoin(objectRelationPath);

    String whereClause = buildGetChangeTimesWhereClause(rootName);

    String queryString =
        selectString + fromString + joinString + whereClause;

    if (logger.isDebugEnabled()) {
      logger.debug(queryString);
    }

    return queryString;
  }

  private String buildGetChangeTimesSelect(int depth) {
    return getChangeTimesSelectPart1 + depth + getChangeTimesSelectPart2;
  }

  private String buildGetChangeTimesFrom(String topClassName) {
    return "FROM " + topClassName + " as obj1 ";
  }

  private String buildGetChangeTimesJoin(String[] objectRelationPath) {
    String joinString = "";

    int length = objectRelationPath.length;
    if (length > 2) {
      for (int i = 2; i < length; i++) {
        joinString +=
            " JOIN obj" + (i - 1) + "." + objectRelationPath[i] + " as obj" + i;
      }
    }
    return joinString;
  }

  private String buildGetChangeTimesWhereClause(String rootName) {
    String whereClause = "";
    // Is the parent contained within its own schema?
    if (hasSingleRoot()) {
      // An empty root name compares obj1.id itself with the parent id.
      whereClause =
          " WHERE obj1." + (StringUtils.isEmpty(rootName) ? "" : rootName + ".")
              + "id = :parent_id ";
    }
    return whereClause;
  }

  /**
   * Returns a historical instance of the contents of a table based on the
   * provided change date.
   * 
   * @param changeEvent
   *            the ChangeEvent associated with the displayed record
   * @return A historical record of a table.
   * @throws DAOException
   */
  public HistoricalInfo getHistoryByChangeTime(ChangeEvent changeEvent)
      throws DAOException {

    Validate.notNull(changeEvent, "NULL changeEvent not allowed.");
    if (hasSingleRoot())
      Validate.notNull(changeEvent.getEntityKey(), "NULL EntityKey not allowed.");

    Validate.notNull(changeEvent.getTimeStamp(), "NULL Timestamp not allowed.");

    Map contextData = new HashMap();
    contextData.put("changeEvent", changeEvent);

    HibernateCallback callback = new AbstractDAOAction(contextData) {
      public Object execute(Session session) throws DAOException {

        ChangeEvent targetChangeEvent =
            (ChangeEvent) getContextData().get("changeEvent");

        AbstractVersionedEntity currentVersion =
            getCurrentVersion(session, targetChangeEvent);

        AbstractVersionedEntity previousVersion = null;
        // An explicit previous event wins; otherwise the latest row strictly before this event's
        // time is loaded through the priorToDate filter.
        if (targetChangeEvent.getPrevousChangeEvent() == null) {
          previousVersion = getPreviousVersion(session, targetChangeEvent);
        } else {
          previousVersion =
              getCurrentVersion(session, targetChangeEvent
                  .getPrevousChangeEvent());
        }

        // With no earlier version the current version's previous version is left unset.
        if (previousVersion != null) {
          currentVersion.setPreviousVersion(previousVersion);
        }

        return new HistoricalInfo(targetChangeEvent, currentVersion);
      }
    };

    return (HistoricalInfo) getHibernateTemplate().execute(callback);
  }

  protected void accessData(AbstractVersionedEntity entity)
      throws DAOException {
    processData(entity, ACCESS_ONLY);
  }

  protected AbstractVersionedEntity getCurrentVersion(Session session,
      ChangeEvent changeEvent) throws DAOException {

    // The asOfDate and priorToDate filters share one session, so each lookup enables its own
    // filter and disables the other. setParameter also replaces the date when the filter is
    // already on, as happens when the current and previous events are both loaded here.
    session.enableFilter(FILTER_AS_OF_DATE).setParameter(
        FILTER_PAR_EFFECTIVE_DATE, changeEvent.getTimeStamp());
    session.disableFilter(FILTER_PRIOR_TO_DATE);

    AbstractVersionedEntity currentVersion =
        getHistoricalEntity(session, changeEvent);

    if (currentVersion != null) {
      // Lazy properties are touched while the entity is still attached. It is evicted before
      // deleted records are pruned, so the pruning only changes the returned object graph.
      accessData(currentVersion);
      // Evicted from this callback's session (the template's evict may run in another session
      // when no session is bound to the thread).
      session.evict(currentVersion);
      removeDeletedRecords(currentVersion);
    } else {
      // The record must have been deleted, so instantiate an instance of the
      // current version
      try {
        // A missing or deleted record is shown as an empty instance of the root class, which needs
        // a public no-argument constructor.
        currentVersion =
            (AbstractVersionedEntity) getRootClass(session).newInstance();
      } catch (Exception e) {
        throw new DAOException("Error instantating class:" + getRootClassName(), e);
      }
    }

    return currentVersion;
  }

  /**
   * The Java class of the root: the class mapped under the entity name rootClassName (history
   * mappings are entity names of the model classes), or the class of that name.
   */
  private Class getRootClass(Session session) throws ClassNotFoundException {
    try {
      Class mapped = session.getSessionFactory().getClassMetadata(getRootClassName())
          .getMappedClass();
      if (mapped != null) {
        return mapped;
      }
    } catch (RuntimeException e) {
      // not an entity name
    }
    return Class.forName(getRootClassName());
  }

  private AbstractVersionedEntity getPreviousVersion(Session session,
      ChangeEvent changeEvent) throws DAOException {

    // Subclasses may override needPreviousVersion to skip the second query entirely.
    if (!needPreviousVersion())
      return null;

    session.disableFilter(FILTER_AS_OF_DATE);
    session.enableFilter(FILTER_PRIOR_TO_DATE).setParameter(
        FILTER_PAR_EFFECTIVE_DATE, changeEvent.getTimeStamp());

    AbstractVersionedEntity previousVersion =
        getHistoricalEntity(session, changeEvent);

    if (previousVersion != null) {
      accessData(previousVersion);
      session.evict(previousVersion);
      removeDeletedRecords(previousVersion);
    }

    return previousVersion;
  }

  protected AbstractVersionedEntity getHistoricalEntity(Session session,
      ChangeEvent changeEvent) throws DAOException {
    AbstractVersionedEntity entity = null;
    String queryString =
        getHistoryByChangeTimeHQLPart1 + getRootClassName()
            + getHistoryByChangeTimeHQLPart2;

    Query q = session.createQuery(queryString);

    // Rows are ordered newest first, with historyId breaking ties on the same modifiedOn, so the
    // single row kept is the latest one the active filter allows.
    q.setMaxResults(1);
    q.setParameter("id", (BigDecimal) changeEvent.getEntityKey().getKeyValue());

    List results = q.list();
    if (results != null && !results.isEmpty()) {
      Iterator iter = results.iterator();
      if (iter.hasNext()) {
        entity = (AbstractVersionedEntity) iter.next();
      }

      // If the returned entity is currently marked as deleted, remove the
      // transient entity from the session cache and treat the entity as if it
      // is missing.
      if (entity != null && entity.isDeleted()) {
        session.evict(entity);
        entity = null;
      }

      if (entity != null) {
        if (logger.isDebugEnabled())
          logger.debug("HistoryDaoImpl getHistoricalEntity: " + entity);
      }

      return entity;
    } else
      return null;

  }

  protected void removeDeletedRecords(AbstractVersionedEntity entity)
      throws DAOException {
    processData(entity, ACCESS_AND_DELETE);
  }

  protected void processData(AbstractVersionedEntity entity, int processTask)
      throws DAOException {

    // With no lazy properties configured, entities are returned without touching any association.
    if (getLazyProperties() == null) {
      return;
    }

    String propName = null;
    for (Iterator iter = getLazyProperties().iterator(); iter.hasNext();) {
      try {
        propName = (String) iter.next();

        // Process the named property (lazy loaded fetch).
        processNestedProperty(entity, propName, processTask);

      } catch (Exception e) {
        // propName holds the last name read, so the message names the property that failed.
        throw new DAOException("Unable to "
            + (processTask == ACCESS_ONLY ? "access " : "process deleted records from ") + "property:"
            + propName, e);
      }
    }
  }

  /**
   * Method processNestedProperty iterates the object tree using the dot
   * notation.
   * 
   * @param bean
   *            Object
   * @param name
   *            String
   * @throws DAOException
   */
  protected void processNestedProperty(Object bean, String name, int processTask)
      throws DAOException {
    // Validate the object specified
    if (bean == null) {
      throw new IllegalArgumentException("No bean specified");
    }

    // Validate the method name specified
    if (name == null) {
      throw new IllegalArgumentException("No name specified");
    }

    // do not process further if entity is
    // deleted-- this helps prevent against
    // infinite two-way associations (such as one-to-one between Person/Veteran)
    if (bean instanceof AbstractVersionedEntity
        && ((AbstractVersionedEntity) bean).isDeleted()) {
      return;
    }

    // Handle the simple name case
    int indexOfNESTED_DELIM = name.indexOf('.');
    if (indexOfNESTED_DELIM < 0) {
      // Process the simple name now.
      processSimpleProperty(bean, name, processTask);
      return;
    }

    // Extract the next simple property name

    String next = name.substring(0, indexOfNESTED_DELIM);

    // Read the nested property now.
    bean = getSimpleDeclaredProperty(bean, next);

    // Return if no nested property exists
    if (bean == null) {
      return;
    }

    // The remainder drops only the first segment, so "a.b.c" continues as "b.c".
    name = name.substring(indexOfNESTED_DELIM + 1);

    if (bean instanceof Set) {
      Set set = (Set) bean;
      for (Iterator i = set.iterator(); i.hasNext();) {
        processNestedProperty(i.next(), name, processTask);
      }
    } else if (bean instanceof Map) {
      Map map = (Map) bean;
      Set keys = map.keySet();
      for (Iterator i = keys.iterator(); i.hasNext();) {
        processNestedProperty(map.get(i.next()), name, processTask);
      }
    } else {
      // Nest further into the bean
      processNestedProperty(bean, name, processTask);
    }
  }

  /**
   * Returns all the dates that an associated history column change.
   * 
   * @param entityKey
   *            Contains the primary key for the current record
   * @param prop
   * @return a List of ChangeEvents
   * @throws DAOException
   */
  private List getHistoryChangeTimesNew(EntityKey entityKey,
      HistoryChangeColumns prop) throws DAOException {
    ArrayList changeEvents = new ArrayList();
    List results = null;

    try {
      AbstractDAOAction callback = new AbstractDAOAction() {
        public Object execute(Session session) {
          // Derive the included columns from the table when none were set.
          if (!prop.isIncludeColumnsSet()) {
            HashSet histProperties =
                getHistoryColumns(session, prop.getTable());
            // Column names come back upper-cased, so the exclude list and the primary and
            // partition key names must be upper case to be removed.
            histProperties.removeAll(prop.getExcludeColumnList());
            histProperties.remove(prop.getPrimaryKey());
            histProperties.remove(prop.getPartitionKey());

            prop.setIncludeColumnList(histProperties);
          }
          String sqlQuery = prop.getHistoryChangeTimesSqlQuery();
          // Execute SQL
          Query hibSqlQuery =
              session
                  .createSQLQuery(sqlQuery)
                  .addScalar("RECORD_MODIFIED_DATE", StandardBasicTypes.TIMESTAMP)
                  .setString("id", entityKey.getKeyValueAsString());

          return hibSqlQuery.list();
        }
      };

      // Get list of all change history events for rules model objects
      results = (List) executeFind(callback);

      if (results != null) {
        Iterator i = results.iterator();

        while (i.hasNext()) {
          changeEvents.add(new ChangeEvent((Timestamp) i.next(), entityKey));
        }

      }
    } catch (DataAccessException e) {
      throw new DAOException(
          "Failed to retrieve the history change dates for entry:"
              + prop.getTable(), e);
    }

    return changeEvents;
  }

  private HashSet getHistoryColumns(Session session, String table) {
    HashSet historyColumns = new HashSet();

    try {

      // DBA_TAB_COLUMNS is the Oracle dictionary view, so the table argument must match the stored
      // name's case and the database user needs rights on that view.
      String sqlQuery =
          "select COLUMN_NAME from DBA_TAB_COLUMNS where TABLE_NAME = :table";
      Query hibSqlQuery = session.createSQLQuery(sqlQuery).setString("table", table);
      // Get History column names
      List results = hibSqlQuery.list();

      // Convert to uppercase and return
      for (Iterator iter = results.iterator(); iter.hasNext();) {
        String colName = (String) iter.next();
        colName = colName.toUpperCase();
        historyColumns.add(colName);
      }
    } catch (Exception e) {
      throw new RuntimeException(
          "Failed to retrieve the history change columns for table:" + table, e);
    }
    return historyColumns;
  }

  private void processSimpleProperty(Object obj, String name, int processTask)
      throws DAOException {
    // Get a PropertyUtilsBean
    PropertyUtilsBean propUtil = new PropertyUtilsBean();

    Object accessedProperty = null;
    // The value is read straight from the field, bypassing any getter.
    accessedProperty = getSimpleDeclaredProperty(obj, name);

    // Process collections, or clear a single reference to a deleted entity
    if (accessedProperty instanceof Set) {
      processSimpleSet((Set) accessedProperty, processTask);
    } else if (accessedProperty instanceof Map) {
      processSimpleMap((Map) accessedProperty, processTask);
    }
    else if (processTask == ACCESS_AND_DELETE &&
    		accessedProperty instanceof AbstractVersionedEntity) {
    	AbstractVersionedEntity accessedEntity = (AbstractVersionedEntity) accessedProperty;
    	if (accessedEntity.isDeleted()) {
    		try{
    			// The write goes through the bean's setter, so clearing a deleted reference needs
    			// a public setter with this name.
    			propUtil.setProperty(obj, name, null);
    		}
    		catch (Exception e) {
    			throw new DAOException("Could not set property to null for: name=" +
    					name + ", obj=" + obj, e);
    		}
    	}
    }
  }

  private void processSimpleSet(Set collection,int processTask)
      throws DAOException {
    if (collection == null) {
      return;
    }

    AbstractVersionedEntity entity = null;
    Iterator i = null;
    // Every element must be an AbstractVersionedEntity, or the cast fails. With ACCESS_ONLY the
    // loop only iterates, which is enough to load the set's contents.
    for (i = collection.iterator(); i.hasNext();) {
      entity = (AbstractVersionedEntity) i.next();

      if (processTask == ACCESS_AND_DELETE) {
        if (entity.isDeleted()) {
          // remove entries that were marked as deleted
          i.remove();
          continue;
        }
      }
    }
  }

  private void processSimpleMap(Map map,int processTask)
  throws DAOException {
    if (map == null) {
      return;
    }

    Set keys = map.keySet();
    AbstractVersionedEntity entity = null;
    Iterator i = null;
    
    for (i = keys.iterator(); i.hasNext();) {
      Object obj = map.get(i.next());
      // Set values are pruned in place and left in the map even when they become empty.
      if (obj instanceof Set){
        processSimpleSet((Set)obj,processTask);
        continue;
      }
      else if(obj instanceof AbstractVersionedEntity){
        entity = (AbstractVersionedEntity) obj;  //might be a deleted entity
      
          if (processTask == ACCESS_AND_DELETE) {
            if (entity.isDeleted()) {
              // remove entries that were marked as deleted
              i.remove();
              continue;
            }
          }
      }
    }
    
  }

  private Object getSimpleDeclaredProperty(Object bean, String name)
      throws DAOException {
    Object value = null;
    try {
      Field field = null;
      Class c = bean.getClass();
      field = getFieldFromClass(c, name);
      // The field is looked up in the class and then in each superclass in turn; a name found
      // nowhere ends in a DAOException.
      while (field == null && c != null) {
        c = c.getSuperclass();
        field = getFieldFromClass(c, name);
      }
      if (field == null) {
        throw new NoSuchFieldException();
      }
      field.setAccessible(true);
      value = field.get(bean);

      return value;
    } catch (Exception e) {
      throw new DAOException("Failed to get field:" + name + " from object:"
          + bean, e);
    }
  }

  private Field getFieldFromClass(Class c, String name) {
    Field f = null;
    try {
      // A missing field yields null so that the caller can go on to the superclass.
      f = c.getDeclaredField(name);
    } catch (NoSuchFieldException e) {
    }
    return f;
  }

  public String[][] getMappedClasses() {
    return mappedClasses;
  }

  public void setMappedClasses(String[][] mappedClasses) {
    this.mappedClasses = mappedClasses;
  }

  public List getLazyProperties() {
    return lazyProperties;
  }

  public void setLazyProperties(List lazyAssociataions) {
    this.lazyProperties = lazyAssociataions;
  }

  public String getRootClassName() {
    return rootClassName;
  }

  public void setRootClassName(String rootClassName) {
    this.rootClassName = rootClassName;
  }

  /**
   * @return the historyTimesQueries
   */
  public String[] getHistoryTimesQueries() {
    return historyTimesQueries;
  }

  /**
   * @param namedQueries
   *            the historyTimesQueries to set
   */
  public void setHistoryTimesQueries(String[] namedQueries) {
    this.historyTimesQueries = namedQueries;
  }

  protected void setSingleRoot(boolean singleRoot) {
    this.singleRoot = singleRoot;
  }

  protected boolean hasSingleRoot() {
    return this.singleRoot;
  }

  protected boolean needPreviousVersion() {
    return true;
  }

  /**
   * @return the historyChangeColumns
   */
  public List getHistoryChangeColumns() {
    return historyChangeColumns;
  }

  /**
   * @param dataChangeProperties
   *            the historyChangeColumns to set
   */
  public void setHistoryChangeColumns(List dataChangeProperties) {
    this.historyChangeColumns = dataChangeProperties;
  }

}
