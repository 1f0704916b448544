/*
 * Holds one person id read from the first column of a parsed file row. validateData reports a
 * blank or missing id, and buildToString adds the id to the record's text.
 */
package gov.va.med.esr.common.batchprocess;

import gov.va.med.fw.io.AbstractRawFileDataContainer;
import gov.va.med.fw.io.ClassMapping;
import gov.va.med.fw.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

import com.infomata.data.DataRow;

/**
 * A row of a file of person ids. Record format: personId.
 */
public class PersonIdFileData extends AbstractRawFileDataContainer {

    private static final long serialVersionUID = 7725934651187016413L;

    private String personId;

    public void setRawFileData(String rawFileData, DataRow parsedRow, ClassMapping classMapping) throws Exception {
        // Other columns are ignored; stripToNull turns a blank cell into null, which validateData
        // then reports as "Missing personId".
        personId = StringUtils.stripToNull(parsedRow.getString(0));
    }

    protected List validateData() {
        List errors = new ArrayList();
        if (personId == null) {
            errors.add("Missing personId");
        }
        return errors;
    }

    protected void buildToString(ToStringBuilder builder) {
        builder.append("personId", personId);
    }

    public String getPersonId() {
        return personId;
    }
}
