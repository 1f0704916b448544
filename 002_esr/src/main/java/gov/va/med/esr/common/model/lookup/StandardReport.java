package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

import java.math.BigInteger;
import java.util.Comparator;

/**
 * A standard report, known by its report id such as "QM 10".
 */
public class StandardReport extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = -611750760771398803L;

    public static final Code CODE_CLR_01 = new Code("CLR 01");
    public static final Code CODE_CLR_02 = new Code("CLR 02");
    public static final Code CODE_EED_3 = new Code("EED 3");
    public static final Code CODE_IV_4 = new Code("IV 4");
    public static final Code CODE_QM_10 = new Code("QM 10");
    public static final Code CODE_QM_28 = new Code("QM 28");
    public static final Code CODE_QM_29 = new Code("QM 29");
    public static final Code CODE_QM_30 = new Code("QM 30");

    /**
     * Orders report ids, or reports by id: by the text before the trailing number ignoring case,
     * then by that number, so "QM 3" comes before "QM 10". A null id sorts last.
     */
    private static final Comparator CODE_COMPARATOR = new Comparator()
    {
        public int compare(Object a, Object b)
        {
            // Either argument may be a StandardReport or a String id, mixed; any other type throws
            // ClassCastException.
            return compareCodes(a instanceof StandardReport ? ((StandardReport)a).getCode() : (String)a,
                b instanceof StandardReport ? ((StandardReport)b).getCode() : (String)b);
        }
    };

    private ReportType type = null;

    public ReportType getType()
    {
        return type;
    }

    public static Comparator getCodeComparator()
    {
        return CODE_COMPARATOR;
    }

    /**
     * Orders reports by title (description), ignoring case.
     */
    public static Comparator getNameComparator()
    {
        return ReportType.DESCRIPTION_COMPARATOR;
    }

    private static int compareCodes(String x, String y)
    {
        if (x == null || y == null)
        {
            return x == null ? (y == null ? 0 : 1) : -1;
        }
        // Strips only the trailing digit run: "CLR 01" leaves "CLR " and the number 01.
        String textX = x.replaceFirst("\\d+$", "");
        String textY = y.replaceFirst("\\d+$", "");
        int result = textX.compareToIgnoreCase(textY);
        // Numbers decide only when both ids end in digits; "QM" against "QM3" falls to the exact
        // string order.
        if (result == 0 && textX.length() < x.length() && textY.length() < y.length())
        {
            // BigInteger keeps digit runs longer than a long from overflowing.
            result = new BigInteger(x.substring(textX.length())).compareTo(new BigInteger(y.substring(textY.length())));
        }
        // Ties fall back to case-sensitive order, so "QM 03" precedes "QM 3" and only identical
        // ids give 0.
        return result != 0 ? result : x.compareTo(y);
    }

    /**
     * Codes of the StandardReport rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 7275499641733565931L;

        private Code(String code)
        {
            super(code);
        }
    }
}
