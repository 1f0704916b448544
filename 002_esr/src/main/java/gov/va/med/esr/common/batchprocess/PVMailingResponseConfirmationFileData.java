package gov.va.med.esr.common.batchprocess;

import gov.va.med.fw.io.AbstractRawFileDataContainer;
import gov.va.med.fw.io.ClassMapping;
import gov.va.med.fw.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

import com.infomata.data.DataRow;

/**
 * A row of the print vendor's confirmation file: a letter was mailed. Record format:
 * formNum,uniqueId,vpid,datemailed (MMddyyyy). The unique id is the comms log entry id; a letter
 * mailed without a comms log entry has none.
 */
public class PVMailingResponseConfirmationFileData extends AbstractRawFileDataContainer {

    private static final long serialVersionUID = -1740253617708119263L;

    private String formNum;
    private String uniqueId;
    private String vpid;
    private String datemailed;

    /**
     * The columns are read in file order: 0 form number, 1 unique id, 2 VPID, 3 mailing date.
     * stripToNull turns a blank or all-space column into null.
     */
    public void setRawFileData(String rawFileData, DataRow parsedRow, ClassMapping classMapping) throws Exception {
        int i = 0;
        formNum = StringUtils.stripToNull(parsedRow.getString(i++));
        uniqueId = StringUtils.stripToNull(parsedRow.getString(i++));
        vpid = StringUtils.stripToNull(parsedRow.getString(i++));
        datemailed = StringUtils.stripToNull(parsedRow.getString(i++));
    }

    /**
     * The form number, VPID and mailing date are required.
     */
    protected List validateData() {
        List errors = new ArrayList();
        // A blank column is null here, so a field that holds only spaces counts as missing.
        if (formNum == null) {
            errors.add("Missing FormNumber");
        }
        if (vpid == null) {
            errors.add("Missing VPID");
        }
        if (datemailed == null) {
            errors.add("Missing datemailed");
        }
        return errors;
    }

    protected void buildToString(ToStringBuilder builder) {
        builder.append("formNum", formNum).append("uniqueId", uniqueId).append("vpid", vpid)
            .append("datemailed", datemailed);
    }

    /**
     * Caret-delimited rendition of the record, stored on the comms log entry.
     */
    public String toString() {
        // Null fields appear as the text "null". For example, a letter without a comms log entry
        // gives "...^uniqueId^null^...".
        return "formNum^" + formNum + "^uniqueId^" + uniqueId + "^vpid^" + vpid + "^datemailed^" + datemailed;
    }

    public String getFormNum() {
        return formNum;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getVpid() {
        return vpid;
    }

    public String getDatemailed() {
        return datemailed;
    }
}
