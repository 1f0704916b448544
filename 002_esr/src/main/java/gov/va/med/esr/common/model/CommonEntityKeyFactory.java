/*
 * Builds entity keys for several model classes. Most methods pass the identifier through toNumber
 * and then to EntityKeyFactory together with the entity's class. The person key uses its own key
 * type, and the VPID key takes its string unchanged. Text identifiers are turned into numbers
 * first, so keys built from text and keys built from numeric ids both carry numbers.
 */
package gov.va.med.esr.common.model;

import gov.va.med.esr.common.model.comms.CommsLogEntry;
import gov.va.med.esr.common.model.comms.HandBookMailQueue;
import gov.va.med.esr.common.model.person.SSN;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKey;
import gov.va.med.esr.common.model.person.id.PersonIdEntityKeyImpl;
import gov.va.med.esr.common.model.person.id.VPIDEntityKey;
import gov.va.med.esr.common.model.person.id.VPIDEntityKeyImpl;
import gov.va.med.esr.common.model.report.ReportSetup;
import gov.va.med.esr.common.model.report.SimpleCompletedReport;
import gov.va.med.esr.common.model.security.ESRUserPrincipalImpl;
import gov.va.med.fw.model.EntityKey;
import gov.va.med.fw.model.EntityKeyFactory;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Creates the entity keys of the common model's entities from their identifier values.
 */
public class CommonEntityKeyFactory {

    public static PersonIdEntityKey createPersonIdEntityKey(Serializable personId) {
        // Only the converted identifier goes into this key; the second argument is always null.
        return new PersonIdEntityKeyImpl(toNumber(personId), null);
    }

    public static VPIDEntityKey createVPIDEntityKey(String vpid) {
        // The VPID is passed as given, without the numeric conversion that the other keys get.
        return new VPIDEntityKeyImpl(vpid);
    }

    public static EntityKey createCommsLogEntryEntityKey(Serializable id) {
        return EntityKeyFactory.createEntityKey(toNumber(id), CommsLogEntry.class);
    }

    public static EntityKey createHandBookMailQueueEntityKey(Serializable id) {
        return EntityKeyFactory.createEntityKey(toNumber(id), HandBookMailQueue.class);
    }

    public static EntityKey createReportSetupEntityKey(Serializable id) {
        return EntityKeyFactory.createEntityKey(toNumber(id), ReportSetup.class);
    }

    public static EntityKey createSimpleCompletedReportEntityKey(Serializable id) {
        return EntityKeyFactory.createEntityKey(toNumber(id), SimpleCompletedReport.class);
    }

    public static EntityKey createSSNEntityKey(Serializable id) {
        return EntityKeyFactory.createEntityKey(toNumber(id), SSN.class);
    }

    public static EntityKey createUserPrincipalEntityKey(Serializable id) {
        return EntityKeyFactory.createEntityKey(toNumber(id), ESRUserPrincipalImpl.class);
    }

    /**
     * Identifiers are numbers; numeric text is turned into a BigDecimal.
     */
    private static Serializable toNumber(Serializable id) {
        // Text is trimmed before it is parsed, so " 1001 " becomes BigDecimal 1001. Non-numeric
        // text such as "abc" throws NumberFormatException. Null and non-String values are returned
        // unchanged.
        return (id instanceof String) ? new BigDecimal(((String) id).trim()) : id;
    }
}
