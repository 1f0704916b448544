package gov.va.med.esr.service.trigger;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Asks for an e-mail bulletin of the given kind, with the fields its template fills in.
 */
public class BulletinTriggerEvent extends CommonTriggerEvent {

    private static final long serialVersionUID = 2683208451012356787L;

    private final BulletinTrigger.DataType dataType;
    private final Map fields = new HashMap();

    public BulletinTriggerEvent(BulletinTrigger.DataType dataType) {
        // The event's name is the data type's name, so a null data type fails here with a
        // NullPointerException.
        super(dataType.getName());
        this.dataType = dataType;
    }

    public BulletinTrigger.DataType getDataType() {
        return dataType;
    }

    public void addField(String name, Object value) {
        // A second value under the same name replaces the first.
        fields.put(name, value);
    }

    /**
     * The bulletin fields by name.
     */
    public Map getFields() {
        // This is the live map, not a copy, so changes made through it show in the event.
        return fields;
    }

    protected void buildToString(ToStringBuilder builder) {
        super.buildToString(builder);
        builder.append("fields", fields);
    }
}
