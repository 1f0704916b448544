package gov.va.med.esr.common.batchprocess;

import gov.va.med.fw.io.AbstractRawFileDataContainer;
import gov.va.med.fw.io.ClassMapping;
import gov.va.med.fw.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

import com.infomata.data.DataRow;

/**
 * A row of the print vendor's file of letters the post office returned. Record format:
 * formNum,uniqueId,vpid,fullName,addressLine1,addressLine2,city,stateOrProvince,zipOrPostalCode,
 * datemailed,datereturned (dates MMddyyyy); the name and address columns are not kept. The unique
 * id is the comms log entry id; a letter without a comms log entry has none.
 */
public class PVMailingResponseReturnedByUSPSFileData extends AbstractRawFileDataContainer {

    private static final long serialVersionUID = -3271846025179934480L;

    private String formNum;
    private String uniqueId;
    private String vpid;
    private String datemailed;
    private String datereturned;

    /**
     * Only columns 0 to 2, 9 and 10 are read; the name and address columns 3 to 8 are skipped.
     * stripToNull turns a blank or all-space column into null.
     */
    public void setRawFileData(String rawFileData, DataRow parsedRow, ClassMapping classMapping) throws Exception {
        formNum = StringUtils.stripToNull(parsedRow.getString(0));
        uniqueId = StringUtils.stripToNull(parsedRow.getString(1));
        vpid = StringUtils.stripToNull(parsedRow.getString(2));
        datemailed = StringUtils.stripToNull(parsedRow.getString(9));
        datereturned = StringUtils.stripToNull(parsedRow.getString(10));
    }

    /**
     * The form number, VPID and mailing date are required.
     */
    protected List validateData() {
        List errors = new ArrayList();
        // The return date is not required; the unique id may also be absent.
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
            .append("datemailed", datemailed).append("datereturned", datereturned);
    }

    /**
     * Caret-delimited rendition of the record, stored on the comms log entry.
     */
    public String toString() {
        // Null fields appear as the text "null". For example, a record with no return date ends
        // with "^datereturned^null".
        return "formNum^" + formNum + "^uniqueId^" + uniqueId + "^vpid^" + vpid + "^datemailed^" + datemailed
            + "^datereturned^" + datereturned;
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

    public String getDatereturned() {
        return datereturned;
    }
}
