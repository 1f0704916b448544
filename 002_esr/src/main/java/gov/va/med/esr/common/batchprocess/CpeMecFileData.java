package gov.va.med.esr.common.batchprocess;

import gov.va.med.fw.io.AbstractRawFileDataContainer;
import gov.va.med.fw.io.ClassMapping;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

import com.infomata.data.DataRow;

/**
 * A row of a MEC data extract file (MEC_DataExtract_...), one beneficiary's 1095-B data. Each
 * field is KEY=value, in the order of FIELD_KEYS: VPID, name (prefix, first, middle, last,
 * suffix), gender, SSN, date of birth, mailing address (three lines, city, state, country, zip,
 * postal code, county, province), covered all year (Y/N) and covered per month, January to
 * December (Y/N). GenerateACAMailExtractSpawnedThreadTask writes these rows.
 */
public class CpeMecFileData extends AbstractRawFileDataContainer {

    private static final long serialVersionUID = -6929151409271535290L;

    /**
     * The index in FIELD_KEYS is the column that is read and the slot each getter returns.
     * GenerateACAMailExtractSpawnedThreadTask writes the 32 fields in this same order, so keys
     * must not be reordered on one side only.
     */
    public static final String[] FIELD_KEYS = {"VPID", "PREFIX", "FIRST", "MIDDLE", "LAST", "SUFFIX", "GENDER",
        "SSN", "DOB", "ADDR1", "ADDR2", "ADDR3", "CITY", "STATE", "COUNTRY", "ZIP", "POSTAL", "COUNTY", "PROVINCE",
        "ALLYEAR", "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};

    private final String[] fields = new String[FIELD_KEYS.length];

    /**
     * Keeps each field as it is, KEY=value; a missing field is kept as the key alone.
     */
    public void setRawFileData(String rawFileData, DataRow parsedRow, ClassMapping classMapping) throws Exception {
        for (int i = 0; i < fields.length; i++) {
            String field = parsedRow.getString(i);
            // The value keeps its key. For example, " VPID=123 " is kept as "VPID=123", and a
            // blank column becomes "VPID=". The getters therefore return KEY=value, not the value
            // alone.
            fields[i] = (field == null || field.trim().length() == 0) ? FIELD_KEYS[i] + "=" : field.trim();
        }
    }

    /**
     * The VPID must have a value.
     */
    protected List validateData() {
        List errors = new ArrayList();
        // split drops trailing empty strings, so "VPID=" gives one part and is rejected, while
        // "VPID=123" gives two. The null check covers validation before any data is set.
        if (fields[0] == null || fields[0].split("=").length < 2) {
            errors.add("Missing VPID");
        }
        return errors;
    }

    protected void buildToString(ToStringBuilder builder) {
        // Only the VPID is printed; no name, SSN or address goes into toString.
        builder.append("vpid", fields[0]);
    }

    /**
     * Each getter returns the whole KEY=value text.
     */
    public String getVpid() { return fields[0]; }
    public String getNamePrefix() { return fields[1]; }
    public String getFirstName() { return fields[2]; }
    public String getMiddleName() { return fields[3]; }
    public String getLastName() { return fields[4]; }
    public String getNameSuffix() { return fields[5]; }
    public String getGender() { return fields[6]; }
    public String getSsn() { return fields[7]; }
    public String getDateOfBirth() { return fields[8]; }
    public String getAddressLine1() { return fields[9]; }
    public String getAddressLine2() { return fields[10]; }
    public String getAddressLine3() { return fields[11]; }
    public String getCity() { return fields[12]; }
    public String getState() { return fields[13]; }
    public String getCountryCode() { return fields[14]; }
    public String getZipCode() { return fields[15]; }
    public String getPostalCode() { return fields[16]; }
    public String getCounty() { return fields[17]; }
    public String getProvince() { return fields[18]; }
    public String getCoveredAllYear() { return fields[19]; }
    public String getCoveredJan() { return fields[20]; }
    public String getCoveredFeb() { return fields[21]; }
    public String getCoveredMar() { return fields[22]; }
    public String getCoveredApr() { return fields[23]; }
    public String getCoveredMay() { return fields[24]; }
    public String getCoveredJun() { return fields[25]; }
    public String getCoveredJul() { return fields[26]; }
    public String getCoveredAug() { return fields[27]; }
    public String getCoveredSep() { return fields[28]; }
    public String getCoveredOct() { return fields[29]; }
    public String getCoveredNov() { return fields[30]; }
    public String getCoveredDec() { return fields[31]; }
}
