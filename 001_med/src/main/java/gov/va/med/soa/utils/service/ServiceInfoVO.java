package gov.va.med.soa.utils.service;

import gov.va.med.soa.utils.enum_.TechnologyType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A service as the naming directory returns it: its name, signature and technology, and the
 * locations where it can be reached. The service locator sorts the locations, binds to them in
 * order and removes the ones it has used, keeping the rest for failover.
 */
public class ServiceInfoVO implements ServiceInfo, Serializable
{
  private final String _name;
  private final String _signature;
  private final TechnologyType _technology;
  private final List _locations;

  public ServiceInfoVO(String name, String signature, TechnologyType technology, List locations)
  {
    _name = name;
    _signature = signature;
    _technology = technology;
    // The list is copied, so removing used locations does not change the caller's list; a null
    // list throws NullPointerException.
    _locations = new ArrayList(locations);
  }

  public String getName() { return _name; }
  public String getSignature() { return _signature; }
  public TechnologyType getTechnology() { return _technology; }

  /**
   * @return the remaining locations, a list of ServiceLocationVO
   */
  public List getLocations() { return _locations; }

  public ServiceLocationVO getServiceLocation(int index)
  {
    return (ServiceLocationVO) _locations.get(index);
  }

  /**
   * Later indexes shift down after a removal, so the next location takes the removed index.
   */
  public void removeServiceLocation(int index)
  {
    _locations.remove(index);
  }

  /**
   * Orders the locations by ascending priority, so the primary one is at index 0. Locations of
   * equal priority keep their order.
   */
  public void sortAvailableLocations()
  {
    // Integer.compare is used rather than subtraction: with priorities Integer.MIN_VALUE and 1, a
    // minus b would overflow to a positive value and put them in the wrong order.
    Collections.sort(_locations, new Comparator()
    {
      public int compare(Object a, Object b)
      {
        return Integer.compare(((ServiceLocationVO) a).getPriority(), ((ServiceLocationVO) b).getPriority());
      }
    });
  }

  public String toString()
  {
    // Prints only the number of locations, so the credentials they hold are not printed.
    return "[name=" + _name + ", signature=" + _signature + ", technology=" + _technology
        + ", locations=" + _locations.size() + "]";
  }
}
