/*
 * Holds one zip code with its state, its county and a set of cities, filled through the setters
 * and addCity after construction.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

import java.util.HashSet;
import java.util.Set;

/**
 * A zip code with its state, county and cities.
 */
public class ZipCode extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = 9105403825473535527L;

    private String zipCode = null;

    private State state = null;

    private County county = null;

    /**
     * Starts as an empty set rather than null; addCity adds to this same set, and a city already
     * present, by City's equals and hashCode, is not added again.
     */
    private Set cities = new HashSet();

    public void setZipCode(String zipCode)
    {
        this.zipCode = zipCode;
    }

    public State getState()
    {
        return state;
    }

    public void setState(State state)
    {
        this.state = state;
    }

    public County getCounty()
    {
        return county;
    }

    public void setCounty(County county)
    {
        this.county = county;
    }

    /**
     * Returns the set itself, not a copy, so changes made through it change this zip code's
     * cities.
     */
    public Set getCities()
    {
        return cities;
    }

    public void addCity(City city)
    {
        cities.add(city);
    }
}
