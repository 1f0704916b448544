package gov.va.med.esr.service.external;

import java.io.Serializable;

/**
 * Which of a person's stored handbooks an external system asks for: the document receipt id.
 */
public class HandBookRequestInfo implements Serializable {

    private static final long serialVersionUID = -3557061340962263385L;

    /**
     * Final and set once in the constructor; there is no setter and no no-argument constructor.
     */
    private final int receiptId;

    public HandBookRequestInfo(int receiptId) {
        this.receiptId = receiptId;
    }

    public int getReceiptId() {
        return receiptId;
    }
}
