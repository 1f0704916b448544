/*
 * A plain holder for one card's fields, all nullable and unchecked. The status and its date are
 * set separately, so nothing here ensures the date belongs to the current status.
 */
package gov.va.med.esr.service.external;

import java.io.Serializable;
import java.util.Date;

/**
 * One Veteran Health Identification Card: its id, its status and the date of that status.
 */
public class VHICCardDetailInfo implements Serializable {

    private static final long serialVersionUID = -7208338145236919474L;

    private String cardId = null;
    private String cardStatus = null;
    /**
     * The getter hands out the stored Date object itself, so a caller that changes it changes this
     * card.
     */
    private Date statusDate = null;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public Date getStatusDate() {
        return statusDate;
    }

    public void setStatusDate(Date statusDate) {
        this.statusDate = statusDate;
    }
}
