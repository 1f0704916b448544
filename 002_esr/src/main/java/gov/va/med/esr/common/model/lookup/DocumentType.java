package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Kind of a benefits document kept for a veteran. The codes equal the row identifiers.
 */
public class DocumentType extends AbstractNamedActiveLookup
{
    private static final long serialVersionUID = 5744834316334534415L;

    public static final Code CODE_HANDBOOK_BY_CMS = new Code("1");
    public static final Code CODE_BENEFITS_PROFILE_BY_CMS = new Code("2");
    public static final Code CODE_HANDBOOK_BY_VCG = new Code("3");
    public static final Code CODE_BENEFITS_PROFILE_BY_VCG = new Code("4");
    public static final Code CODE_HANDBOOK_BY_VET = new Code("5");
    public static final Code CODE_BENEFITS_PROFILE_BY_VET = new Code("6");

    private int versionsKept = 0;

    private String fileFormat = null;

    /**
     * How many versions of a document of this kind are kept.
     */
    public int getVersionsKept()
    {
        return versionsKept;
    }

    /**
     * Format of the document files: XML, PDF or TXT.
     */
    public String getFileFormat()
    {
        return fileFormat;
    }

    /**
     * Codes of the DocumentType rows.
     */
    public static class Code extends AbstractCode
    {
        private static final long serialVersionUID = 1654163938131711326L;

        private Code(String code)
        {
            super(code);
        }
    }
}
