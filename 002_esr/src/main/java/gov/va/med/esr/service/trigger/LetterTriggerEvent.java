package gov.va.med.esr.service.trigger;

import gov.va.med.esr.common.model.lookup.ComLetterTemplateType;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;

import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Asks for a letter to be mailed to a person: the letter (LetterTriggerIdentity), how the
 * mailing was started (mail type), the person, and for IVM letters the IVM case.
 */
public class LetterTriggerEvent extends CommonTriggerEvent {

    private static final long serialVersionUID = -1040150233785226004L;

    /**
     * MailType's constructor is private, so these four are the only mail types.
     */
    public static final MailType AUTO_MAIL = new MailType("AUTO_MAIL");
    public static final MailType MANUAL_MAIL = new MailType("MANUAL_MAIL");
    public static final MailType REMAIL_MAIL = new MailType("REMAIL_MAIL");
    public static final MailType HISTORIC_MAIL = new MailType("HISTORIC_MAIL");

    private MailType mailType = null;
    private PersonEntityKey personId = null;
    /**
     * The IVM fields stay null unless they are set.
     */
    private String ivmCaseNumber = null;
    private Date ivmCaseClosureDate = null;

    public LetterTriggerEvent(ComLetterTemplateType letterType) {
        // The event's name comes from the identity: "LETTER-" followed by the template code.
        super(new LetterTriggerIdentity(letterType));
    }

    public LetterTriggerEvent(ComLetterTemplateType letterType, LetterTrigger.CategoryType categoryType) {
        super(new LetterTriggerIdentity(letterType, categoryType));
    }

    public MailType getMailType() {
        return mailType;
    }

    public void setMailType(MailType mailType) {
        this.mailType = mailType;
    }

    public PersonEntityKey getPersonId() {
        return personId;
    }

    public void setPersonId(PersonEntityKey personId) {
        this.personId = personId;
    }

    public String getIvmCaseNumber() {
        return ivmCaseNumber;
    }

    public void setIvmCaseNumber(String ivmCaseNumber) {
        this.ivmCaseNumber = ivmCaseNumber;
    }

    public Date getIvmCaseClosureDate() {
        return ivmCaseClosureDate;
    }

    public void setIvmCaseClosureDate(Date ivmCaseClosureDate) {
        this.ivmCaseClosureDate = ivmCaseClosureDate;
    }

    protected void buildToString(ToStringBuilder builder) {
        super.buildToString(builder);
        // Only the mail type and the person key go into the text. The IVM case number and closure
        // date are left out.
        builder.append("mailType", mailType).append("personId", personId);
    }

    /**
     * How a mailing was started: automatically by the rules, by hand, as a remailing, or as a
     * historic (already mailed) record.
     */
    public static class MailType extends org.apache.commons.lang.enums.Enum {

        private static final long serialVersionUID = 4772911302811458101L;

        private MailType(String name) {
            super(name);
        }
    }
}
