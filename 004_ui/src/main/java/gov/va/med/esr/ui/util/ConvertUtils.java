package gov.va.med.esr.ui.util;

/**
 * Converts the yes / no / no data choices of the pages ("y", "n", "nd") to and from Booleans.
 */
public final class ConvertUtils
{
    public static final String YES = "y";
    public static final String NO = "n";
    public static final String NO_DATA = "nd";

    private ConvertUtils()
    {
    }

    /**
     * @return "y" for TRUE, "n" for FALSE, "nd" for null
     */
    public static String convertYesNoNoData(Boolean value)
    {
        return value == null ? NO_DATA : (value.booleanValue() ? YES : NO);
    }

    /**
     * @return TRUE for "y" (or "yes", "true"), FALSE for "n" (or "no", "false"), in any case;
     *         null for anything else, "nd" among them
     */
    public static Boolean convertBoolean(String value)
    {
        String choice = value == null ? "" : value.trim();
        if (YES.equalsIgnoreCase(choice) || "yes".equalsIgnoreCase(choice) || "true".equalsIgnoreCase(choice))
        {
            return Boolean.TRUE;
        }
        if (NO.equalsIgnoreCase(choice) || "no".equalsIgnoreCase(choice) || "false".equalsIgnoreCase(choice))
        {
            return Boolean.FALSE;
        }
        return null;
    }
}
