package gov.va.med.fw.model.lookup;

import org.apache.commons.lang.enums.Enum;

/**
 * The code of one lookup row, held as a constant so that code can name the rows it depends on.
 * Each lookup declares its constants as instances of its nested Code class; getCode() and
 * getName() both give the code string. Codes are unique within a Code class: a second constant
 * with the same code fails the class initialisation.
 */
public abstract class AbstractCode extends Enum
{
    private static final long serialVersionUID = -3372167048297760162L;

    protected AbstractCode(String code)
    {
        // The Enum superclass registers the constant under its class and code.
        super(code);
    }

    public String getCode()
    {
        return getName();
    }

    /**
     * Returns the constant of the given Code class with this code, or null when there is none.
     * The lookups declare their constants in the class that encloses the Code class, so that class
     * is initialised first.
     */
    protected static AbstractCode getCode(Class codeClass, String code)
    {
        // Null for a top-level Code class, in which case nothing is initialised.
        Class owner = codeClass.getDeclaringClass();
        if (owner != null)
        {
            try
            {
                // The initialize flag runs the owner's static initialisers, which create and
                // register the constants. Without it getEnum could find none.
                Class.forName(owner.getName(), true, owner.getClassLoader());
            }
            catch (ClassNotFoundException e)
            {
                // Not reachable: the owner class is already loaded.
            }
        }
        return (AbstractCode)getEnum(codeClass, code);
    }
}
