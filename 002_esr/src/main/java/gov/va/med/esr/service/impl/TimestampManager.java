package gov.va.med.esr.service.impl;

import java.sql.Timestamp;

import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * Gives the time of the current transaction: the same for every call within one transaction, so
 * that all that a transaction changes is stamped alike. Outside a transaction it is the current
 * time.
 */
public class TimestampManager {

    private static final Object KEY = TimestampManager.class.getName() + ".transactionTimestamp";

    public Timestamp getTransactionTimestamp() {
        // Without active synchronization there is nowhere to keep the value and nothing to unbind
        // it, so every call gets a fresh time.
        if (!TransactionSynchronizationManager.isSynchronizationActive()) {
            return new Timestamp(System.currentTimeMillis());
        }
        Timestamp timestamp = (Timestamp) TransactionSynchronizationManager.getResource(KEY);
        if (timestamp == null) {
            timestamp = new Timestamp(System.currentTimeMillis());
            // The time is bound to this thread for the transaction. The afterCompletion callback
            // unbinds it after commit or rollback alike, so the next transaction on the thread
            // gets its own time.
            TransactionSynchronizationManager.bindResource(KEY, timestamp);
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
                public void afterCompletion(int status) {
                    TransactionSynchronizationManager.unbindResourceIfPossible(KEY);
                }
            });
        }
        return timestamp;
    }
}
