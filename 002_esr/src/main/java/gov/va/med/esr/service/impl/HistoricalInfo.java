package gov.va.med.esr.service.impl;

import gov.va.med.fw.model.AbstractVersionedEntity;

import java.io.Serializable;

/**
 * An entity as it was at a change event; its previous version, when there is one, is the entity
 * as it was before.
 */
public class HistoricalInfo implements Serializable {

    private static final long serialVersionUID = -8866214934380637532L;

    /**
     * Both fields are set once in the constructor and may be null, because the constructor does
     * not check them.
     */
    private final ChangeEvent changeEvent;
    private final AbstractVersionedEntity currentVersion;

    public HistoricalInfo(ChangeEvent changeEvent, AbstractVersionedEntity currentVersion) {
        this.changeEvent = changeEvent;
        this.currentVersion = currentVersion;
    }

    public ChangeEvent getChangeEvent() {
        return changeEvent;
    }

    public AbstractVersionedEntity getCurrentVersion() {
        return currentVersion;
    }
}
