package gov.va.med.fw.util;

/**
 * The commons-lang object helpers, plus a change test.
 */
public class ObjectUtils extends org.apache.commons.lang.ObjectUtils
{
    /**
     * @return true if the two values differ; two nulls are the same
     */
    public static boolean didObjectChange(Object before, Object after)
    {
        // Null against a value counts as a change; the comparison uses before's equals.
        return !equals(before, after);
    }
}
