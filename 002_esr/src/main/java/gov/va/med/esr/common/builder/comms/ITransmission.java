package gov.va.med.esr.common.builder.comms;

import java.io.Serializable;
import java.util.List;

/**
 * The data a letter is built from: the person it is about and the parties it is sent to.
 */
public interface ITransmission extends Serializable {

    /**
     * @return the person's unexpired powers of attorney (Association) that have an address, each of
     *         which gets a copy of the letter
     */
    List getPOAsWithAddresses();
}
