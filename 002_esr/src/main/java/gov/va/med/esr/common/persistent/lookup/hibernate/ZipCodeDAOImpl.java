/*
 * Builds partly filled ZipCode objects from named queries that return raw column arrays rather
 * than mapped entities. Each search runs its configured query in a callback through the inherited
 * executeFind, then copies columns into new ZipCode, State, County and City instances. The
 * identifier, code and name setters it needs are called by reflection on AbstractLookup and
 * AbstractNamedLookup. Only the columns listed below are copied, other properties are left unset
 * here, and null text columns become empty strings.
 */
package gov.va.med.esr.common.persistent.lookup.hibernate;

import gov.va.med.esr.common.model.lookup.City;
import gov.va.med.esr.common.model.lookup.County;
import gov.va.med.esr.common.model.lookup.State;
import gov.va.med.esr.common.model.lookup.ZipCode;
import gov.va.med.esr.common.persistent.lookup.ZipCodeDAO;
import gov.va.med.fw.model.lookup.AbstractLookup;
import gov.va.med.fw.model.lookup.AbstractNamedLookup;
import gov.va.med.fw.persistent.DAOException;
import gov.va.med.fw.persistent.hibernate.AbstractDAOAction;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public class ZipCodeDAOImpl extends LookupsDAOImpl implements ZipCodeDAO
{
    private static final long serialVersionUID = 57308331910383004L;

    /**
     * Query whose rows are [id, zip code, state name, county name, city name], in that column
     * order, with a string parameter "code".
     */
    private String queryNameGetPartialByCode = null;
    /**
     * Query with string parameters "state" and "city", whose rows begin with [id, zip code].
     */
    private String queryNameGetZipCodeByCityState = null;
    /**
     * Query with string parameter "city", whose rows begin with [id, zip code].
     */
    private String queryNameGetZipCodeByCity = null;

    /**
     * Collapses every row for one zip code into a single ZipCode. The first row supplies the id,
     * code, state name and county name, and every row adds one City.
     */
    public ZipCode getPartialZipCodeByCode(String code) throws DAOException
    {
        try
        {
            Map contextData = new HashMap();
            contextData.put("code", code);

            AbstractDAOAction callback = new AbstractDAOAction(contextData)
                {
                    public Object execute(Session session)
                    {
                        Query query = session.getNamedQuery(queryNameGetPartialByCode);
                        query.setString("code", (String)getContextData().get("code"));
                        if (isCacheQuery())
                        {
                            query.setCacheable(true);
                            query.setCacheRegion(getCacheRegion());
                        }
                        return query.list();
                    }
                };

            List results = executeFind(callback);
            // No rows means the code is unknown, so the method returns null instead of an empty
            // ZipCode.
            if (results.size() == 0)
            {
                return null;
            }

            ZipCode zipCode = new ZipCode();
            for (int index = 0; index < results.size(); index++)
            {
                Object[] data = (Object[])results.get(index);
                // Only the first row's zip, state and county values are used; later rows
                // contribute just their city name.
                if (index == 0)
                {
                    setZipCodeId(zipCode, (BigDecimal)data[0]);
                    setZipCode(zipCode, (String)data[1] == null ? "" : (String)data[1]);
                    // The State and County hold only a name; their ids and codes are not set.
                    State state = new State();
                    zipCode.setState(state);
                    state.setName((String)data[2] == null ? "" : (String)data[2]);
                    County county = new County();
                    zipCode.setCounty(county);
                    county.setName((String)data[3] == null ? "" : (String)data[3]);
                }
                City city = new City();
                // City ids are row positions, not database keys: three rows give cities with ids
                // 0, 1 and 2.
                setCityId(city, new BigDecimal(index));
                setCityName(city, (String)data[4] == null ? "" : (String)data[4]);
                zipCode.addCity(city);
            }
            return zipCode;
        }
        catch (HibernateException e)
        {
            throw new DAOException("Failed to get the list of zip codes by code.", e);
        }
    }

    /**
     * Returns one ZipCode per row, with only its id and code set. An empty result gives an empty
     * list, not null, unlike getPartialZipCodeByCode.
     */
    public List getPartialZipCodeByCityState(String cityName, String stateCode) throws DAOException
    {
        ArrayList returnList = new ArrayList();
        try
        {
            Map contextData = new HashMap();
            contextData.put("cityName", cityName);
            contextData.put("stateCode", stateCode);

            AbstractDAOAction callback = new AbstractDAOAction(contextData)
                {
                    public Object execute(Session session)
                    {
                        Query query = session.getNamedQuery(queryNameGetZipCodeByCityState);
                        // The state code is bound to "state" and the city name to "city"; these
                        // names must match the named query.
                        query.setString("state", (String)getContextData().get("stateCode"));
                        query.setString("city", (String)getContextData().get("cityName"));
                        if (isCacheQuery())
                        {
                            query.setCacheable(true);
                            query.setCacheRegion(getCacheRegion());
                        }
                        return query.list();
                    }
                };

            List results = executeFind(callback);
            for (int index = 0; index < results.size(); index++)
            {
                ZipCode zipCode = new ZipCode();
                Object[] data = (Object[])results.get(index);

                // Any columns after [1] in the row are ignored.
                setZipCodeId(zipCode, (BigDecimal)data[0]);
                setZipCode(zipCode, (String)data[1] == null ? "" : (String)data[1]);
                returnList.add(zipCode);
            }
            return returnList;
        }
        catch (HibernateException e)
        {
            throw new DAOException("Failed to get the list of zip codes by city name and state name.", e);
        }
    }

    /**
     * Same row-to-ZipCode copy as getPartialZipCodeByCityState, filtered by city name alone; an
     * empty result gives an empty list.
     */
    public List getPartialZipCodeByCity(final String cityName) throws DAOException
    {
        ArrayList returnList = new ArrayList();
        try
        {
            Map contextData = new HashMap();
            contextData.put("cityName", cityName);

            AbstractDAOAction callback = new AbstractDAOAction(contextData)
                {
                    public Object execute(Session session)
                    {
                        Query query = session.getNamedQuery(queryNameGetZipCodeByCity);
                        query.setString("city", (String)getContextData().get("cityName"));
                        if (isCacheQuery())
                        {
                            query.setCacheable(true);
                            query.setCacheRegion(getCacheRegion());
                        }
                        return query.list();
                    }
                };

            List results = executeFind(callback);
            for (int index = 0; index < results.size(); index++)
            {
                ZipCode zipCode = new ZipCode();
                Object[] data = (Object[])results.get(index);

                setZipCodeId(zipCode, (BigDecimal)data[0]);
                setZipCode(zipCode, (String)data[1] == null ? "" : (String)data[1]);
                returnList.add(zipCode);
            }
            return returnList;
        }
        catch (HibernateException e)
        {
            throw new DAOException("Failed to get the list of zip codes by city name.", e);
        }
    }

    public String getQueryNameGetPartialByCode()
    {
        return queryNameGetPartialByCode;
    }

    public void setQueryNameGetPartialByCode(String queryNameGetPartialByCode)
    {
        this.queryNameGetPartialByCode = queryNameGetPartialByCode;
    }

    public String getQueryNameGetZipCodeByCityState()
    {
        return queryNameGetZipCodeByCityState;
    }

    public void setQueryNameGetZipCodeByCityState(String queryNameGetZipCodeByCityState)
    {
        this.queryNameGetZipCodeByCityState = queryNameGetZipCodeByCityState;
    }

    public String getQueryNameGetZipCodeByCity()
    {
        return queryNameGetZipCodeByCity;
    }

    public void setQueryNameGetZipCodeByCity(String queryNameGetZipCodeByCity)
    {
        this.queryNameGetZipCodeByCity = queryNameGetZipCodeByCity;
    }

    // The lookup setters below are not publicly accessible, so they are invoked via reflection.
    private void setZipCodeId(ZipCode zipCode, BigDecimal id)
    {
        // getDeclaredMethod only finds methods declared on the exact class it is called on, so the
        // lookup targets AbstractLookup rather than ZipCode. setAccessible(true) then lifts the
        // access check.
        try
        {
            Class clazz = Class.forName(AbstractLookup.class.getName());
            Method method = clazz.getDeclaredMethod("setIdentifier", new Class[] {BigDecimal.class});
            method.setAccessible(true);
            method.invoke(zipCode, new Object[] {id});
        }
        catch (Exception e)
        {
            // Any reflection failure becomes an unchecked RuntimeException, which passes through
            // the calling search's HibernateException catch.
            throw new RuntimeException("Unable to set zip code identifier.", e);
        }
    }

    /**
     * Stores the value twice: in ZipCode's own zipCode property through its public setter, and in
     * the inherited code property through reflection, so both hold the same text.
     */
    private void setZipCode(ZipCode zipCode, String code)
    {
        try
        {
            zipCode.setZipCode(code);
            Class clazz = Class.forName(AbstractLookup.class.getName());
            Method method = clazz.getDeclaredMethod("setCode", new Class[] {String.class});
            method.setAccessible(true);
            method.invoke(zipCode, new Object[] {code});
        }
        catch (Exception e)
        {
            throw new RuntimeException("Unable to set zipcode code.", e);
        }
    }

    /**
     * Same reflective call to setIdentifier as setZipCodeId, applied to a City.
     */
    private void setCityId(City city, BigDecimal id)
    {
        try
        {
            Class clazz = Class.forName(AbstractLookup.class.getName());
            Method method = clazz.getDeclaredMethod("setIdentifier", new Class[] {BigDecimal.class});
            method.setAccessible(true);
            method.invoke(city, new Object[] {id});
        }
        catch (Exception e)
        {
            throw new RuntimeException("Unable to set city identifier.", e);
        }
    }

    /**
     * setName is looked up on AbstractNamedLookup, so invoke succeeds only when City extends that
     * class.
     */
    private void setCityName(City city, String cityName)
    {
        try
        {
            Class clazz = Class.forName(AbstractNamedLookup.class.getName());
            Method method = clazz.getDeclaredMethod("setName", new Class[] {String.class});
            method.setAccessible(true);
            method.invoke(city, new Object[] {cityName});
        }
        catch (Exception e)
        {
            throw new RuntimeException("Unable to set city name.", e);
        }
    }

}
