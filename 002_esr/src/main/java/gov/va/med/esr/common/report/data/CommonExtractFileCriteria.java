package gov.va.med.esr.common.report.data;

import java.util.Locale;

import org.springframework.context.MessageSource;

/**
 * The criteria of the completion report of an OPP extract file: the file (its type, which names
 * the standard report) and the number of records written to it. The file's title comes from the
 * message source (key opp.report.&lt;report code&gt;), the type's name when there is none.
 */
public class CommonExtractFileCriteria extends StandardReportCriteria {

    private static final long serialVersionUID = 4873162082910543616L;

    /**
     * The code goes into the message key, for example "opp.report.OPP 1" for the main file. The
     * name is the fallback title.
     */
    public static final Type MAIN_FILE = new Type("Main File", "OPP 1");
    public static final Type ELIGIBILITY_FILE = new Type("Eligibility File", "OPP 2");
    public static final Type PERIODOFSERVICE_FILE = new Type("Period Of Service File", "OPP 3");
    public static final Type RATEDDISABILITIES_FILE = new Type("Rated Disabilities File", "OPP 4");
    public static final Type COMBATEPISODES_FILE = new Type("Combat Episodes File", "OPP 5");

    private final Type reportType;

    public CommonExtractFileCriteria(Type reportType, MessageSource messageSource) {
        this.reportType = reportType;
        // When there is no message source, or the key has no message, the title is the type's
        // name. The lookup uses the JVM's default locale. reportType must not be null.
        addCriterion("fileName", (messageSource == null) ? reportType.getName()
            : messageSource.getMessage("opp.report." + reportType.getCode(), null, reportType.getName(), Locale.getDefault()));
    }

    /**
     * @return the extract file, whose code is that of its standard report
     */
    public Type getReportType() {
        return reportType;
    }

    public void setRecords(Integer records) {
        // This is put straight into the map because addCriterion only takes String values.
        getCriteria().put("records", records);
    }

    /**
     * An OPP extract file: its name and the code of its standard report.
     */
    public static class Type extends org.apache.commons.lang.enums.Enum {

        private static final long serialVersionUID = -2603314571432290877L;

        private final String code;

        /**
         * The constructor is private, so the five constants above are the only types.
         */
        private Type(String name, String code) {
            super(name);
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }
}
