package gov.va.med.esr.common.model.comms;

import gov.va.med.fw.model.AbstractKeyedEntity;

import java.sql.Clob;

/**
 * Wait time records of a person aggregated into one text value, as a read-only view row.
 */
public class Activeagg extends AbstractKeyedEntity {

    private static final long serialVersionUID = 1086099642926996325L;

    /**
     * A Clob is a handle, not the text itself. Its content has to be read while the connection it
     * came from is still usable.
     */
    private Clob wtInfoConcatted = null;

    public Clob getWtInfoConcatted() {
        return wtInfoConcatted;
    }

    public void setWtInfoConcatted(Clob wtInfoConcatted) {
        this.wtInfoConcatted = wtInfoConcatted;
    }
}
