/*
 * Lookup type listing letter templates as named Code constants. Each constant name mirrors its
 * code: FORM_NUMBER_400B holds "742-400B", so stripping FORM_NUMBER_ and prefixing "742-" gives
 * the code string. Constants appear in ascending form number, and each base number is followed by
 * its lettered variants. The private Code constructor means only this file can add templates.
 */
package gov.va.med.esr.common.model.lookup;

import gov.va.med.fw.model.lookup.AbstractCode;
import gov.va.med.fw.model.lookup.AbstractNamedActiveLookup;

/**
 * Letter template, known by its form number ("742-" and the form).
 */
public class ComLetterTemplateType extends AbstractNamedActiveLookup
{
    /**
     * Serial identifier of the outer lookup class, kept apart from the one in Code.
     */
    private static final long serialVersionUID = 8683817793234593914L;

    /**
     * Every code carries the "742-" prefix, so a lookup by the bare form "290" matches none of
     * these strings.
     */
    public static final Code FORM_NUMBER_290 = new Code("742-290");
    public static final Code FORM_NUMBER_291 = new Code("742-291");
    public static final Code FORM_NUMBER_292 = new Code("742-292");
    public static final Code FORM_NUMBER_293 = new Code("742-293");
    public static final Code FORM_NUMBER_298 = new Code("742-298");
    public static final Code FORM_NUMBER_299 = new Code("742-299");
    /**
     * A letter suffix gives a different code string: "742-400" and "742-400B" are separate
     * templates.
     */
    public static final Code FORM_NUMBER_400 = new Code("742-400");
    public static final Code FORM_NUMBER_400B = new Code("742-400B");
    public static final Code FORM_NUMBER_400F = new Code("742-400F");
    public static final Code FORM_NUMBER_400H = new Code("742-400H");
    public static final Code FORM_NUMBER_450 = new Code("742-450");
    public static final Code FORM_NUMBER_451 = new Code("742-451");
    public static final Code FORM_NUMBER_452 = new Code("742-452");
    public static final Code FORM_NUMBER_453 = new Code("742-453");
    public static final Code FORM_NUMBER_454 = new Code("742-454");
    public static final Code FORM_NUMBER_455 = new Code("742-455");
    /**
     * From here on the lettered forms dominate; 600 itself has no plain constant, only 600A to
     * 600D.
     */
    public static final Code FORM_NUMBER_600A = new Code("742-600A");
    public static final Code FORM_NUMBER_600B = new Code("742-600B");
    public static final Code FORM_NUMBER_600C = new Code("742-600C");
    public static final Code FORM_NUMBER_600D = new Code("742-600D");
    public static final Code FORM_NUMBER_601A = new Code("742-601A");
    public static final Code FORM_NUMBER_601B = new Code("742-601B");
    public static final Code FORM_NUMBER_601C = new Code("742-601C");
    public static final Code FORM_NUMBER_601D = new Code("742-601D");
    /**
     * The run 601A to 601F has no gaps.
     */
    public static final Code FORM_NUMBER_601E = new Code("742-601E");
    public static final Code FORM_NUMBER_601F = new Code("742-601F");
    public static final Code FORM_NUMBER_604A = new Code("742-604A");
    public static final Code FORM_NUMBER_604B = new Code("742-604B");
    public static final Code FORM_NUMBER_607A = new Code("742-607A");
    public static final Code FORM_NUMBER_607B = new Code("742-607B");
    public static final Code FORM_NUMBER_620A = new Code("742-620A");
    public static final Code FORM_NUMBER_620B = new Code("742-620B");
    /**
     * Suffixes are not always contiguous: 623 has A, C, D and R but no B, so "742-623B" is not
     * declared.
     */
    public static final Code FORM_NUMBER_623A = new Code("742-623A");
    public static final Code FORM_NUMBER_623C = new Code("742-623C");
    public static final Code FORM_NUMBER_623D = new Code("742-623D");
    public static final Code FORM_NUMBER_623R = new Code("742-623R");
    public static final Code FORM_NUMBER_624A = new Code("742-624A");
    public static final Code FORM_NUMBER_624B = new Code("742-624B");
    public static final Code FORM_NUMBER_624C = new Code("742-624C");
    public static final Code FORM_NUMBER_625A = new Code("742-625A");
    public static final Code FORM_NUMBER_625B = new Code("742-625B");
    public static final Code FORM_NUMBER_625C = new Code("742-625C");
    /**
     * 630 runs A to H without gaps.
     */
    public static final Code FORM_NUMBER_630A = new Code("742-630A");
    public static final Code FORM_NUMBER_630B = new Code("742-630B");
    public static final Code FORM_NUMBER_630C = new Code("742-630C");
    public static final Code FORM_NUMBER_630D = new Code("742-630D");
    public static final Code FORM_NUMBER_630E = new Code("742-630E");
    public static final Code FORM_NUMBER_630F = new Code("742-630F");
    public static final Code FORM_NUMBER_630G = new Code("742-630G");
    public static final Code FORM_NUMBER_630H = new Code("742-630H");
    /**
     * 640 skips E and J and jumps from K to V; only the listed suffixes exist as constants.
     */
    public static final Code FORM_NUMBER_640A = new Code("742-640A");
    public static final Code FORM_NUMBER_640B = new Code("742-640B");
    public static final Code FORM_NUMBER_640C = new Code("742-640C");
    public static final Code FORM_NUMBER_640D = new Code("742-640D");
    public static final Code FORM_NUMBER_640F = new Code("742-640F");
    public static final Code FORM_NUMBER_640G = new Code("742-640G");
    public static final Code FORM_NUMBER_640H = new Code("742-640H");
    public static final Code FORM_NUMBER_640I = new Code("742-640I");
    public static final Code FORM_NUMBER_640K = new Code("742-640K");
    public static final Code FORM_NUMBER_640V = new Code("742-640V");
    /**
     * Some numbers exist both plain and lettered, as 650 and 650A, or 652 and 652A, and each pair
     * holds two distinct codes.
     */
    public static final Code FORM_NUMBER_650 = new Code("742-650");
    public static final Code FORM_NUMBER_650A = new Code("742-650A");
    public static final Code FORM_NUMBER_651 = new Code("742-651");
    public static final Code FORM_NUMBER_652 = new Code("742-652");
    public static final Code FORM_NUMBER_652A = new Code("742-652A");
    /**
     * 680N and 683A have no plain base constant.
     */
    public static final Code FORM_NUMBER_680N = new Code("742-680N");
    public static final Code FORM_NUMBER_683A = new Code("742-683A");
    /**
     * 800 is followed by 800A and 800D, with no B or C.
     */
    public static final Code FORM_NUMBER_800 = new Code("742-800");
    public static final Code FORM_NUMBER_800A = new Code("742-800A");
    public static final Code FORM_NUMBER_800D = new Code("742-800D");
    public static final Code FORM_NUMBER_900 = new Code("742-900");
    public static final Code FORM_NUMBER_901 = new Code("742-901");
    /**
     * The list ends with the 900 series, which has no 902.
     */
    public static final Code FORM_NUMBER_903 = new Code("742-903");

    /**
     * Codes of the ComLetterTemplateType rows.
     */
    public static class Code extends AbstractCode
    {
        /**
         * Changing this or the outer serialVersionUID makes instances serialized before the change
         * unreadable for that class.
         */
        private static final long serialVersionUID = 8657117205504761454L;

        /**
         * Private, so new template constants can only be added in this file.
         */
        private Code(String code)
        {
            super(code);
        }
    }
}
