/*
 * Declares the IRS 1095-B transmission workflow: submitting an ArrayList of IRS1095B records with
 * a transmitter TIN, name and tax year, requesting acknowledgments by message id, retransmitting
 * failed batch or person submissions by log detail id, and querying transmission history and MEC
 * coverage periods. Only the first five methods declare ServiceException.
 */
package gov.va.med.esr.service;

import gov.va.med.esr.common.model.ee.IRS1095B;
import gov.va.med.esr.common.model.ee.MECPeriod;
import gov.va.med.esr.common.model.messaging.IrsTransmissionLogDetailEntry;
import gov.va.med.esr.common.model.person.id.PersonEntityKey;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public interface IRSTransmissionService extends Serializable
{

    void sendSubmit(ArrayList<IRS1095B> irs, String transmitterTin, String transmitterName, String taxYear )
        throws ServiceException;

    void requestAcknowledgment( String messageId )
        throws ServiceException;

    void retransmitFailedSubmission( BigDecimal irsTransmissionLogDetailId )
        throws ServiceException;

    void retransmitFailedPersonSubmission( BigDecimal irsTransmissionLogDetailId )
        throws ServiceException;

    List getTransmissionsByPersonId(PersonEntityKey personEntityKey)
        throws ServiceException;

    /**
     * Takes the tax year as a String, while combineAllPeriods takes a year as an int, so callers
     * must convert between the two forms.
     */
    IrsTransmissionLogDetailEntry getMostRecentTransmissionForYear( PersonEntityKey personKey,
                                        String taxYear, boolean original );

    List getAllowedCorrectionYears( PersonEntityKey personKey );

    List getFailedBatchTransmissions();

    List getFailedPersonTransmissions();

    void submitCustomFile( String absoluteFileName, String taxYear, String recordTypeCode );

    /**
     * combineAllPeriods is overloaded with and without an int year, and each form returns a single
     * MECPeriod, while getAllPeriods returns a typed List of them.
     */
    MECPeriod combineAllPeriods( BigDecimal personId, int year );

    MECPeriod combineAllPeriods( BigDecimal personId );

    List<MECPeriod> getAllPeriods( BigDecimal personId );
}
