package gov.va.med.fw.report;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedLookup;

import java.util.Comparator;

/**
 * The file formats reports are produced in (a lookup).
 */
public class ReportExportedType extends AbstractNamedLookup
{
    private static final long serialVersionUID = 3260447945651232616L;

    /**
     * The alias is the file extension; for both formats it equals the code.
     */
    public static final Code PDF = new Code("PDF", "PDF");

    public static final Code CSV = new Code("CSV", "CSV");

    private static final Comparator NAME_COMPARATOR = new Comparator() {
        public int compare(Object first, Object second)
        {
            String a = ((ReportExportedType)first).getName();
            String b = ((ReportExportedType)second).getName();
            // Names without a value sort last: [null, "PDF", "CSV"] orders as CSV, PDF, null.
            return a == null ? (b == null ? 0 : 1) : (b == null ? -1 : a.compareTo(b));
        }
    };

    public ReportExportedType()
    {
        super();
    }

    /**
     * @return a comparator ordering report exported types by name, those without a name last
     */
    public static Comparator getNameComparator()
    {
        return NAME_COMPARATOR;
    }

    /**
     * A format code; its alias is the file extension.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 2154367318766401296L;

        private String alias;

        /**
         * The constructor is private, so the constants above are the only codes.
         */
        private Code(String code, String alias)
        {
            super(code);
            this.alias = alias;
        }

        public String getAlias()
        {
            return alias;
        }

        public static Code getByCode(String code)
        {
            return (Code)getCode(Code.class, code);
        }
    }
}
