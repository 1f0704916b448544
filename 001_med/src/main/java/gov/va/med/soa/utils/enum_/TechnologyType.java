package gov.va.med.soa.utils.enum_;

import java.util.ArrayList;
import java.util.List;

/**
 * The technology through which a service is reached. The service locator and the delegate
 * factory switch on value(): 0 JMS, 1 remote EJB, 2 local EJB, 3 database (not supported),
 * 4 web service. A POJO delegate is not bound to any service.
 */
public final class TechnologyType extends IntEnum
{
  /**
   * This must be declared before the constants: static fields initialize in order, so the list has
   * to exist when each constructor adds itself.
   */
  private static final List _types = new ArrayList();

  public static final TechnologyType JMS = new TechnologyType(0, "JMS");
  public static final TechnologyType REMOTE_EJB = new TechnologyType(1, "RemoteEJB");
  public static final TechnologyType LOCAL_EJB = new TechnologyType(2, "LocalEJB");
  public static final TechnologyType DATABASE = new TechnologyType(3, "Database");
  public static final TechnologyType WEB_SERVICE = new TechnologyType(4, "WebService");
  public static final TechnologyType POJO = new TechnologyType(5, "POJO");

  /**
   * The constructor is private, so the six constants are the only instances; readResolve keeps it
   * so after deserialization.
   */
  private TechnologyType(int anID, String aDescription)
  {
    super(aDescription, anID);
    _types.add(this);
  }

  /**
   * @param aDescription the name of a technology type, such as "RemoteEJB"
   * @return the technology type of that name
   * @throws IllegalArgumentException if no technology type has that name
   */
  public static TechnologyType fromString(String aDescription)
  {
    // Exact match only, so "remoteejb" or a null name is rejected with IllegalArgumentException.
    TechnologyType type = (TechnologyType) getTypeForDescription(_types, aDescription);
    if (type == null)
    {
      throw new IllegalArgumentException("Unknown technology type: " + aDescription);
    }
    return type;
  }

  /**
   * A value that crossed RMI resolves to the single instance, so equals and == keep working.
   */
  private Object readResolve()
  {
    return getTypeForId(_types, value());
  }
}
