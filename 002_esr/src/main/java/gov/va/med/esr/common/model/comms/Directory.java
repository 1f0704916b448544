package gov.va.med.esr.common.model.comms;

import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * A directory of stored documents. Its path is its name appended to the name of the mount point,
 * itself a directory.
 */
public class Directory extends AbstractKeyedEntity {

    private static final long serialVersionUID = -690386143562552204L;

    private String name = null;
    /**
     * A Directory too, so paths nest through the chain of mount points. It may be null.
     */
    private Directory mountPoint = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Directory getMountPoint() {
        return mountPoint;
    }

    public void setMountPoint(Directory mountPoint) {
        this.mountPoint = mountPoint;
    }
}
