package gov.va.med.fw.io;

import gov.va.med.fw.model.AbstractEntity;

import java.util.ArrayList;
import java.util.List;

import com.infomata.data.DataRow;

/**
 * A bean holding the data of one row of a raw data file.
 */
public abstract class AbstractRawFileDataContainer extends AbstractEntity {

    private static final long serialVersionUID = -5460125917806813520L;

    /**
     * Takes the data of the row.
     * 
     * @param rawFileData the text of the row
     * @param parsedRow the row split into its fields
     * @param classMapping the mapping that chose this bean's class for the row
     */
    public abstract void setRawFileData(String rawFileData, DataRow parsedRow, ClassMapping classMapping)
            throws Exception;

    /**
     * @return what is wrong with the data (messages), empty when nothing is
     */
    protected List validateData() {
        // By default nothing is wrong; subclasses return their own messages, and any entry marks
        // the data as faulty.
        return new ArrayList();
    }
}
