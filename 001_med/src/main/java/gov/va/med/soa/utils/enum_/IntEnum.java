package gov.va.med.soa.utils.enum_;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the typesafe enumerations whose values carry an int id and a description. Each subclass
 * keeps its values in a list of its own and finds them through the lookups below.
 */
public abstract class IntEnum implements Serializable
{
  private final String _description;
  private final int _id;

  /**
   * Ids and descriptions are not checked for uniqueness here, so each lookup returns the first
   * match in list order.
   */
  protected IntEnum(String aDescription, int anID)
  {
    _description = aDescription;
    _id = anID;
  }

  /**
   * @return the value in the list with the given id, or null if there is none
   */
  protected static IntEnum getTypeForId(List types, int anID)
  {
    for (Iterator i = types.iterator(); i.hasNext();)
    {
      IntEnum type = (IntEnum) i.next();
      if (type._id == anID)
      {
        return type;
      }
    }
    return null;
  }

  /**
   * @return the value in the list with the given description, or null if there is none
   */
  protected static IntEnum getTypeForDescription(List types, String aDescription)
  {
    for (Iterator i = types.iterator(); i.hasNext();)
    {
      IntEnum type = (IntEnum) i.next();
      // The match is exact and case-sensitive; a null aDescription finds nothing, since
      // equals(null) is false.
      if (type._description.equals(aDescription))
      {
        return type;
      }
    }
    return null;
  }

  public String getDescription()
  {
    return _description;
  }

  public int value()
  {
    return _id;
  }

  /**
   * A value prints as its description, such as "RemoteEJB".
   */
  public String toString()
  {
    return _description;
  }
}
