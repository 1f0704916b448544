/*
 * Declares the letter kind of common trigger with two Commons Lang Enum types, and gives the set
 * of letters a trigger can apply to. CategoryType tells veteran, spouse and dependent letters
 * apart by a one-letter code. DataType names each letter form by the code of a
 * ComLetterTemplateType entry, so a data type and its template share one string. A DataType can
 * therefore be found from a template code through the name lookup of the Enum base class. Both
 * types create all their instances when the class is initialized, and only there.
 */
package gov.va.med.esr.service.trigger;

import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;

/**
 * This is the interface for the trigger of the letter
 *
 */
public interface LetterTrigger extends CommonTrigger
{

    /**
     * This is the category of the letter
     */
    public static class CategoryType extends org.apache.commons.lang.enums.Enum
    {
    	/**
    	 * Fixed so that stored categories deserialize back to the same registered instance of that
    	 * name.
    	 */
    	private static final long serialVersionUID = -1243667336000426194L;

        /**
         * The code becomes the Enum name; it has to be unique within CategoryType, or the base
         * class throws while the class is being initialized.
         */
        private CategoryType(String code)
        {
            super(code);
        }

        /**
         * V, S and D are the only categories, and getName on each returns that letter, for example
         * "S" for SPOUSE_LETTER.
         */
        public static final CategoryType VETERAN_LETTER = new CategoryType("V");
        public static final CategoryType SPOUSE_LETTER = new CategoryType("S");
        public static final CategoryType DEPENDENT_LETTER = new CategoryType("D");
    }

    /**
     * This is the data type for the letter that could applicably be constructed.
     */
    public static class DataType extends org.apache.commons.lang.enums.Enum
    {
    	
    	/**
    	 * Kept fixed so that serialized data types resolve to the registered instance with the
    	 * same code.
    	 */
    	private static final long serialVersionUID = 4556658436820414401L;

        /**
         * Takes the name from the lookup object's code, so each argument below must be non-null,
         * since getCode is called on it during class initialization.
         */
        private DataType(ComLetterTemplateType.Code lookupCodeObj)
        {
            super(lookupCodeObj.getCode());
        }

        /**
         * No names are written here; each comes from the matching template code. So two constants
         * whose template codes were equal would clash when registered with the Enum base.
         */
        public static final DataType FORM_NUMBER_400H = new DataType(ComLetterTemplateType.FORM_NUMBER_400H);
        public static final DataType FORM_NUMBER_400B = new DataType(ComLetterTemplateType.FORM_NUMBER_400B);
        public static final DataType FORM_NUMBER_400F = new DataType(ComLetterTemplateType.FORM_NUMBER_400F);
        public static final DataType FORM_NUMBER_600A = new DataType(ComLetterTemplateType.FORM_NUMBER_600A);
        public static final DataType FORM_NUMBER_600B = new DataType(ComLetterTemplateType.FORM_NUMBER_600B);
        public static final DataType FORM_NUMBER_600C = new DataType(ComLetterTemplateType.FORM_NUMBER_600C);
        public static final DataType FORM_NUMBER_600D = new DataType(ComLetterTemplateType.FORM_NUMBER_600D);
        public static final DataType FORM_NUMBER_601A = new DataType(ComLetterTemplateType.FORM_NUMBER_601A);
        public static final DataType FORM_NUMBER_601B = new DataType(ComLetterTemplateType.FORM_NUMBER_601B);
        public static final DataType FORM_NUMBER_601C = new DataType(ComLetterTemplateType.FORM_NUMBER_601C);
        public static final DataType FORM_NUMBER_601D = new DataType(ComLetterTemplateType.FORM_NUMBER_601D);
        public static final DataType FORM_NUMBER_601E = new DataType(ComLetterTemplateType.FORM_NUMBER_601E);
        public static final DataType FORM_NUMBER_601F = new DataType(ComLetterTemplateType.FORM_NUMBER_601F);
        public static final DataType FORM_NUMBER_604A = new DataType(ComLetterTemplateType.FORM_NUMBER_604A);
        public static final DataType FORM_NUMBER_604B = new DataType(ComLetterTemplateType.FORM_NUMBER_604B);
        public static final DataType FORM_NUMBER_607A = new DataType(ComLetterTemplateType.FORM_NUMBER_607A);
        public static final DataType FORM_NUMBER_607B = new DataType(ComLetterTemplateType.FORM_NUMBER_607B);
        public static final DataType FORM_NUMBER_620A = new DataType(ComLetterTemplateType.FORM_NUMBER_620A);
        public static final DataType FORM_NUMBER_620B = new DataType(ComLetterTemplateType.FORM_NUMBER_620B);
        public static final DataType FORM_NUMBER_623A = new DataType(ComLetterTemplateType.FORM_NUMBER_623A);
        public static final DataType FORM_NUMBER_623C = new DataType(ComLetterTemplateType.FORM_NUMBER_623C);
        public static final DataType FORM_NUMBER_623D = new DataType(ComLetterTemplateType.FORM_NUMBER_623D);
        public static final DataType FORM_NUMBER_623R = new DataType(ComLetterTemplateType.FORM_NUMBER_623R);
        public static final DataType FORM_NUMBER_624A = new DataType(ComLetterTemplateType.FORM_NUMBER_624A);
        public static final DataType FORM_NUMBER_624B = new DataType(ComLetterTemplateType.FORM_NUMBER_624B);
        public static final DataType FORM_NUMBER_624C = new DataType(ComLetterTemplateType.FORM_NUMBER_624C);
        public static final DataType FORM_NUMBER_625A = new DataType(ComLetterTemplateType.FORM_NUMBER_625A);
        public static final DataType FORM_NUMBER_625B = new DataType(ComLetterTemplateType.FORM_NUMBER_625B);
        public static final DataType FORM_NUMBER_625C = new DataType(ComLetterTemplateType.FORM_NUMBER_625C);
        public static final DataType FORM_NUMBER_630A = new DataType(ComLetterTemplateType.FORM_NUMBER_630A);
        public static final DataType FORM_NUMBER_630B = new DataType(ComLetterTemplateType.FORM_NUMBER_630B);
        public static final DataType FORM_NUMBER_630C = new DataType(ComLetterTemplateType.FORM_NUMBER_630C);
        public static final DataType FORM_NUMBER_630D = new DataType(ComLetterTemplateType.FORM_NUMBER_630D);
        public static final DataType FORM_NUMBER_630E = new DataType(ComLetterTemplateType.FORM_NUMBER_630E);
        public static final DataType FORM_NUMBER_630F = new DataType(ComLetterTemplateType.FORM_NUMBER_630F);
        public static final DataType FORM_NUMBER_630G = new DataType(ComLetterTemplateType.FORM_NUMBER_630G);
        public static final DataType FORM_NUMBER_630H = new DataType(ComLetterTemplateType.FORM_NUMBER_630H);
        public static final DataType FORM_NUMBER_640A = new DataType(ComLetterTemplateType.FORM_NUMBER_640A);
        public static final DataType FORM_NUMBER_640B = new DataType(ComLetterTemplateType.FORM_NUMBER_640B);
        public static final DataType FORM_NUMBER_640C = new DataType(ComLetterTemplateType.FORM_NUMBER_640C);
        /**
         * Declared between 640C and 640D, so in the base class's list it sits in that place, not
         * in code order.
         */
        public static final DataType FORM_NUMBER_640V = new DataType(ComLetterTemplateType.FORM_NUMBER_640V);
        public static final DataType FORM_NUMBER_640D = new DataType(ComLetterTemplateType.FORM_NUMBER_640D);
        public static final DataType FORM_NUMBER_640F = new DataType(ComLetterTemplateType.FORM_NUMBER_640F);
        public static final DataType FORM_NUMBER_640G = new DataType(ComLetterTemplateType.FORM_NUMBER_640G);
        public static final DataType FORM_NUMBER_640H = new DataType(ComLetterTemplateType.FORM_NUMBER_640H);
        public static final DataType FORM_NUMBER_640I= new DataType(ComLetterTemplateType.FORM_NUMBER_640I);
        public static final DataType FORM_NUMBER_640K = new DataType(ComLetterTemplateType.FORM_NUMBER_640K);
        public static final DataType FORM_NUMBER_650A = new DataType(ComLetterTemplateType.FORM_NUMBER_650A);
        /**
         * The numeric-only forms follow the lettered ones; their names are still whatever the
         * template codes hold.
         */
        public static final DataType FORM_NUMBER_290 = new DataType(ComLetterTemplateType.FORM_NUMBER_290);
        public static final DataType FORM_NUMBER_291 = new DataType(ComLetterTemplateType.FORM_NUMBER_291);
        public static final DataType FORM_NUMBER_292 = new DataType(ComLetterTemplateType.FORM_NUMBER_292);
        public static final DataType FORM_NUMBER_293 = new DataType(ComLetterTemplateType.FORM_NUMBER_293);
        public static final DataType FORM_NUMBER_298 = new DataType(ComLetterTemplateType.FORM_NUMBER_298);
        public static final DataType FORM_NUMBER_299 = new DataType(ComLetterTemplateType.FORM_NUMBER_299);

        
        //MEC
        public static final DataType FORM_NUMBER_650 = new DataType(ComLetterTemplateType.FORM_NUMBER_650);
        /**
         * These MEC forms take their names from the template codes in the same way as the forms
         * above.
         */
        public static final DataType FORM_NUMBER_651 = new DataType(ComLetterTemplateType.FORM_NUMBER_651);
        public static final DataType FORM_NUMBER_652 = new DataType(ComLetterTemplateType.FORM_NUMBER_652);
        public static final DataType FORM_NUMBER_652A = new DataType(ComLetterTemplateType.FORM_NUMBER_652A);
        
        //Handbook
        public static final DataType FORM_NUMBER_900 = new DataType(ComLetterTemplateType.FORM_NUMBER_900);
        /**
         * The last constant created, so it comes last in the base class's list; forms added later
         * should go after it.
         */
        public static final DataType FORM_NUMBER_901 = new DataType(ComLetterTemplateType.FORM_NUMBER_901);        
    }
}
