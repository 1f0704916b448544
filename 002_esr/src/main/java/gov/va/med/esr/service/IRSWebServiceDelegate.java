/*
 * Declares calls that carry an IrsTransmissionLogEntry to an IRS web service: an original
 * transmission, batch and person retransmissions that also take the old message id, and a status
 * request. All four throw ServiceException.
 */
package gov.va.med.esr.service;

import gov.va.med.esr.common.model.messaging.IrsTransmissionLogEntry;
import gov.va.med.fw.service.ServiceException;

import java.io.Serializable;

public interface IRSWebServiceDelegate extends Serializable
{

    String transmitOriginal( IrsTransmissionLogEntry logEntry )
        throws ServiceException;

    String retransmitBatchSubmission( IrsTransmissionLogEntry logEntry, String oldMessageId )
        throws ServiceException;

    String retransmitPersonSubmission( IrsTransmissionLogEntry logEntry, String oldMessageId )
        throws ServiceException;

    void requestProcessingStatus( IrsTransmissionLogEntry logEntry )
        throws ServiceException;


}
