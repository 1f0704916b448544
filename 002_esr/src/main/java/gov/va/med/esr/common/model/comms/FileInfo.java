/*
 * Names a stored file and points to the Directory that holds it; Document reaches its file through
 * this class.
 */
package gov.va.med.esr.common.model.comms;

import gov.va.med.fw.model.AbstractKeyedEntity;

/**
 * A stored file: its name and the directory it is in.
 */
public class FileInfo extends AbstractKeyedEntity {

    private static final long serialVersionUID = -220073883871630547L;

    private String name = null;
    /**
     * A Directory that may itself point to a mount-point Directory.
     */
    private Directory directory = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Directory getDirectory() {
        return directory;
    }

    public void setDirectory(Directory directory) {
        this.directory = directory;
    }
}
