/*
 * Keeps two ids as BigDecimal values, a print request id and a comms log id, with no reference to
 * the entities they name.
 */
package gov.va.med.esr.common.model.comms;

import gov.va.med.fw.model.AbstractKeyedEntity;

import java.math.BigDecimal;

/**
 * The last letter request and comms log entry an export run processed.
 */
public class ExportSnapshot extends AbstractKeyedEntity {

    private static final long serialVersionUID = 914052434398626784L;

    private BigDecimal printRequestId = null;
    /**
     * A plain number, not a CommsLogEntry reference, so nothing here checks that such an entry
     * exists.
     */
    private BigDecimal commsLogId = null;

    public BigDecimal getPrintRequestId() {
        return printRequestId;
    }

    public void setPrintRequestId(BigDecimal printRequestId) {
        this.printRequestId = printRequestId;
    }

    public BigDecimal getCommsLogId() {
        return commsLogId;
    }

    public void setCommsLogId(BigDecimal commsLogId) {
        this.commsLogId = commsLogId;
    }
}
