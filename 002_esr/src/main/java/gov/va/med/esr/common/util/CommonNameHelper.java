package gov.va.med.esr.common.util;

/**
 * Makes values that come from outside (names, ids, message text) safe to write to a log.
 */
public class CommonNameHelper
{
    private CommonNameHelper()
    {
        super();
    }

    /**
     * @return the text with each line break or other control character replaced by '_', so that a
     *         value can not forge or split log lines; null for null
     */
    public static String encode(String text)
    {
        if (text == null)
        {
            return null;
        }
        StringBuffer encoded = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            // ISO control characters are U+0000 to U+001F and U+007F to U+009F, which include CR,
            // LF and tab. All other characters, non-ASCII ones too, are kept, and the length never
            // changes.
            encoded.append(Character.isISOControl(c) ? '_' : c);
        }
        return encoded.toString();
    }
}
