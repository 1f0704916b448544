package gov.va.med.fw.io;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import com.infomata.data.DataRow;
import com.infomata.data.SimpleDelimiterFormat;

/**
 * Maps the rows of a raw data file to the data container beans that hold them. A row is split at
 * the delimiter; its class is the one mapped to its first field (its row type), else the data
 * class.
 */
public class ClassMapping implements Serializable {

    private static final long serialVersionUID = 3588064813211212417L;

    private String delimiter = ",";
    private Class dataClass;
    private Map<String, Class<?>> rowTypeClasses = new HashMap<String, Class<?>>();

    /**
     * @return a new bean of the row's class, holding the row's data
     */
    public AbstractRawFileDataContainer createDataContainer(String rawData) throws Exception {
        // Splits the row at the delimiter; its first field is the row type looked up below.
        DataRow row = new SimpleDelimiterFormat(delimiter, null).parseLine(rawData);
        Class beanClass = rowTypeClasses.get(row.getString(0));
        // An unmapped row type falls back to the data class, so a file of one row kind needs only
        // setDataClass.
        if (beanClass == null) {
            beanClass = dataClass;
        }
        // With neither a row type mapping nor a data class, the row cannot become a bean.
        if (beanClass == null) {
            throw new IllegalStateException("No data class is mapped for the row " + rawData);
        }
        // The bean class needs a no-argument constructor and must extend
        // AbstractRawFileDataContainer, else the cast fails.
        AbstractRawFileDataContainer container = (AbstractRawFileDataContainer) beanClass.getDeclaredConstructor()
                .newInstance();
        // The bean receives the raw text, the split row and this mapping.
        container.setRawFileData(rawData, row, this);
        return container;
    }

    public void setDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }

    public void setDataClass(Class dataClass) {
        this.dataClass = dataClass;
    }

    public void setRowTypeClasses(Map<String, Class<?>> rowTypeClasses) {
        this.rowTypeClasses = rowTypeClasses;
    }
}
