/*
 * Stand-in for the remote person service: the PSBean session bean behind PSBeanHome and
 * PSBeanRemote (007_person), deployed on the stand-in server "ps" (see stub-jndi.properties). It
 * keeps in memory the person identities it is given (and, when the system property esr.mvi.store
 * names a file, in that file too, so that they outlive a restart of the program). create assigns a new person a VPID
 * (an ICN: ten digits, "V" and their checksum); a person
 * is known by the identity's own equals(), so creating an identity equal to a held one returns
 * that person's VPID, and update stores a new version of the held identity equal to the one given.
 * Every version is kept as the person's history, and each create, update and ADR notice is written
 * to the person's audit trail. Lookups take the VPID: the one create returned, or any identifier
 * whose text is that VPID (a client that keeps only the VPID text builds its own identifier). The
 * criteria and SSN types carry no data the
 * stand-in can read, so searches by MatchCriteria or by SSN verification status, and XML commands,
 * are refused.
 */
package stubs.services.ps;

import gov.va.med.person.exceptions.InvalidCriteriaException;
import gov.va.med.person.exceptions.NoRecordFoundException;
import gov.va.med.person.exceptions.PSException;
import gov.va.med.person.idmgmt.AuditResult;
import gov.va.med.person.idmgmt.IPersonIdentity;
import gov.va.med.person.idmgmt.IQualifiedIdentifier;
import gov.va.med.person.idmgmt.MatchCriteria;
import gov.va.med.person.idmgmt.common.ISSN;
import gov.va.med.person.idmgmt.exceptions.ThresholdExceededException;
import gov.va.med.person.service.IServiceStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PSBean {

    /** The most identifiers one bulk lookup takes. */
    private static final int THRESHOLD = 100;

    private final Map<Vpid, List<Version>> persons = new LinkedHashMap<>();
    private final List<AuditEntry> audit = new ArrayList<>();
    private final Date started = new Date();
    private final File store = System.getProperty("esr.mvi.store") == null ? null : new File(System.getProperty("esr.mvi.store"));

    public PSBean() {
        if (store != null && store.isFile()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(store))) {
                persons.putAll((Map<Vpid, List<Version>>) in.readObject());
                audit.addAll((List<AuditEntry>) in.readObject());
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("The person identities of " + store + " can not be read", e);
            }
        }
    }

    public synchronized IQualifiedIdentifier create(IPersonIdentity identity) throws PSException {
        if (identity == null) {
            throw new PSException("No identity to create", null);
        }
        List<IPersonIdentity> held = matching(identity);
        if (!held.isEmpty()) {
            return vpidOf(held.get(0));
        }
        Vpid vpid = new Vpid(icn(1000000000L + persons.size() + 1));
        persons.put(vpid, new ArrayList<>(List.of(new Version(identity))));
        record(vpid, "create");
        return vpid;
    }

    public synchronized IPersonIdentity obtain(IQualifiedIdentifier id) throws NoRecordFoundException {
        return current(id);
    }

    public synchronized IPersonIdentity obtain(IQualifiedIdentifier id, boolean fromAssigningAuthoritiesOnly)
            throws NoRecordFoundException {
        return current(id);
    }

    public synchronized IPersonIdentity obtain(IQualifiedIdentifier id, String includeUnassignedTypes)
            throws NoRecordFoundException {
        return current(id);
    }

    public synchronized IPersonIdentity obtain(IQualifiedIdentifier id, String includeUnassignedIdentifierTypes,
            boolean includeIdentifierAssigningAuthorities) throws NoRecordFoundException {
        return current(id);
    }

    public synchronized HashMap obtain(IQualifiedIdentifier[] ids) throws ThresholdExceededException {
        return currents(ids);
    }

    public synchronized HashMap obtain(IQualifiedIdentifier[] ids, String includeUnassignedIdentifierTypes)
            throws ThresholdExceededException {
        return currents(ids);
    }

    public int obtainCount(MatchCriteria criteria) throws InvalidCriteriaException {
        throw new InvalidCriteriaException("Match criteria carry nothing this person service can match on");
    }

    public IPersonIdentity[] obtain(MatchCriteria criteria) throws InvalidCriteriaException {
        throw new InvalidCriteriaException("Match criteria carry nothing this person service can match on");
    }

    public synchronized IPersonIdentity[] obtain(IPersonIdentity identity, String includeUnassignedTypes)
            throws InvalidCriteriaException, ThresholdExceededException {
        if (identity == null) {
            throw new InvalidCriteriaException("No identity to match");
        }
        List<IPersonIdentity> held = matching(identity);
        if (held.size() > THRESHOLD) {
            throw new ThresholdExceededException(held.size() + " persons match, more than " + THRESHOLD);
        }
        return held.toArray(new IPersonIdentity[0]);
    }

    public synchronized IPersonIdentity obtainCorrelation(IQualifiedIdentifier id) throws NoRecordFoundException {
        return current(id);
    }

    public synchronized IPersonIdentity obtainCorrelation(IQualifiedIdentifier id, boolean fromAssigningAuthoritiesOnly)
            throws NoRecordFoundException {
        return current(id);
    }

    public synchronized HashMap obtainCorrelation(IQualifiedIdentifier[] ids) throws ThresholdExceededException {
        return currents(ids);
    }

    public synchronized IPersonIdentity[] obtainHistory(IQualifiedIdentifier id) throws PSException {
        return obtainHistory(id, null, null);
    }

    public synchronized IPersonIdentity[] obtainHistory(IQualifiedIdentifier id, boolean fromAssigningAuthoritiesOnly)
            throws PSException {
        return obtainHistory(id, null, null);
    }

    /** The versions stored from start to end (either may be null), oldest first. */
    public synchronized IPersonIdentity[] obtainHistory(IQualifiedIdentifier id, Date start, Date end)
            throws PSException {
        List<IPersonIdentity> history = new ArrayList<>();
        for (Version version : held(id)) {
            if ((start == null || !version.stored.before(start)) && (end == null || !version.stored.after(end))) {
                history.add(version.identity);
            }
        }
        return history.toArray(new IPersonIdentity[0]);
    }

    /** The person service itself is the one system of interest it knows: its answer is the VPID. */
    public synchronized IQualifiedIdentifier[] obtainSOI(IQualifiedIdentifier id) throws PSException {
        return new IQualifiedIdentifier[] {obtainVPID(id)};
    }

    public synchronized IQualifiedIdentifier[] obtainSOI(IQualifiedIdentifier id, Collection identifierTypeCodes)
            throws PSException {
        return obtainSOI(id);
    }

    public synchronized IQualifiedIdentifier obtainVPID(IQualifiedIdentifier id) throws PSException {
        held(id);
        return vpid(id);
    }

    public synchronized void update(IPersonIdentity identity) throws PSException {
        List<IPersonIdentity> held = (identity == null) ? List.of() : matching(identity);
        if (held.isEmpty()) {
            throw new PSException("No person held matches the identity to update", null);
        }
        Vpid vpid = vpidOf(held.get(0));
        persons.get(vpid).add(new Version(identity));
        record(vpid, "update");
    }

    public IQualifiedIdentifier[] obtainVpidsBySsnVerificationStatus(ISSN[] ssns) throws PSException {
        throw new PSException("This person service holds no SSN verification status", null);
    }

    public IQualifiedIdentifier[] obtainVpidsBySsnVerificationStatus(ISSN[] ssns, String internalAuthorityID)
            throws PSException {
        throw new PSException("This person service holds no SSN verification status", null);
    }

    /** Records an ADR update for every person whose VPID the notice names. */
    public synchronized void notifyPsdOfAdrUpdate(String adrXml) throws PSException {
        boolean named = false;
        for (Vpid vpid : persons.keySet()) {
            if (adrXml != null && adrXml.contains(vpid.value)) {
                record(vpid, "ADR update");
                named = true;
            }
        }
        if (!named) {
            throw new PSException("The ADR update names no person held: " + adrXml, null);
        }
    }

    public synchronized AuditResult[] obtainAuditResults(IQualifiedIdentifier id) throws PSException {
        return obtainAuditResults(id, null);
    }

    /** The person's audit entries recorded after the one whose header is lastHdr (all if null). */
    public synchronized AuditResult[] obtainAuditResults(IQualifiedIdentifier id, String lastHdr) throws PSException {
        held(id);
        List<AuditResult> entries = new ArrayList<>();
        for (AuditEntry entry : audit) {
            if (entry.vpid.equals(vpid(id)) && (lastHdr == null || Integer.parseInt(entry.header) > Integer.parseInt(lastHdr))) {
                entries.add(entry);
            }
        }
        return entries.toArray(new AuditResult[0]);
    }

    public synchronized IServiceStatus getStatus() {
        return new Status(started, persons.size(), audit.size());
    }

    public String execute(String command) throws PSException {
        throw new PSException("This person service takes no XML commands", null);
    }

    /**
     * The ICN of a ten-digit number: the digits, "V" and the six-digit checksum the program checks
     * (PersonHelperService.getICNChecksum: each digit times its position, weighted 3 at odd and 7 at
     * even positions, summed modulo 1,000,000).
     */
    private static String icn(long number) {
        String digits = String.format("%010d", number);
        long sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            sum += (long) (digits.charAt(i) - '0') * (i + 1) * ((i % 2 == 0) ? 3 : 7);
        }
        return digits + "V" + String.format("%06d", sum % 1000000);
    }

    private List<Version> versions(IQualifiedIdentifier id) {
        if (id == null) {
            throw new IllegalArgumentException("An identifier is required");
        }
        return persons.get(vpid(id));
    }

    /** The VPID an identifier names: itself, or the VPID whose text the identifier's text is. */
    private static Vpid vpid(IQualifiedIdentifier id) {
        return (id instanceof Vpid) ? (Vpid) id : new Vpid(String.valueOf(id));
    }

    private List<Version> held(IQualifiedIdentifier id) throws PSException {
        List<Version> versions = versions(id);
        if (versions == null) {
            throw new PSException("No person has the identifier " + id, null);
        }
        return versions;
    }

    private IPersonIdentity current(IQualifiedIdentifier id) throws NoRecordFoundException {
        List<Version> versions = versions(id);
        if (versions == null) {
            throw new NoRecordFoundException("No person has the identifier " + id);
        }
        return versions.get(versions.size() - 1).identity;
    }

    private HashMap currents(IQualifiedIdentifier[] ids) throws ThresholdExceededException {
        if (ids.length > THRESHOLD) {
            throw new ThresholdExceededException(ids.length + " identifiers asked for, more than " + THRESHOLD);
        }
        HashMap<IQualifiedIdentifier, IPersonIdentity> found = new HashMap<>();
        for (IQualifiedIdentifier id : ids) {
            List<Version> versions = versions(id);
            if (versions != null) {
                found.put(id, versions.get(versions.size() - 1).identity);
            }
        }
        return found;
    }

    /** The current identities equal to the given one. */
    private List<IPersonIdentity> matching(IPersonIdentity identity) {
        List<IPersonIdentity> found = new ArrayList<>();
        for (List<Version> versions : persons.values()) {
            IPersonIdentity current = versions.get(versions.size() - 1).identity;
            if (identity.equals(current)) {
                found.add(current);
            }
        }
        return found;
    }

    private Vpid vpidOf(IPersonIdentity current) {
        for (Map.Entry<Vpid, List<Version>> person : persons.entrySet()) {
            List<Version> versions = person.getValue();
            if (versions.get(versions.size() - 1).identity == current) {
                return person.getKey();
            }
        }
        throw new IllegalStateException("Identity not held");
    }

    private void record(Vpid vpid, String action) {
        audit.add(new AuditEntry(String.valueOf(audit.size() + 1), vpid, action, new Date()));
        if (store != null) {
            store.getParentFile().mkdirs();
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(store))) {
                out.writeObject(persons);
                out.writeObject(audit);
            } catch (IOException e) {
                throw new IllegalStateException("The person identities can not be kept in " + store, e);
            }
        }
    }

    private static final class Version implements Serializable {
        private final IPersonIdentity identity;
        private final Date stored = new Date();

        private Version(IPersonIdentity identity) {
            this.identity = identity;
        }
    }

    /** A VPID this person service assigned. */
    public static final class Vpid implements IQualifiedIdentifier {
        private final String value;

        public Vpid(String value) {
            this.value = value;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Vpid && ((Vpid) other).value.equals(value);
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /** One audit trail entry: its header (a sequence number), the person, what was done and when. */
    public static final class AuditEntry extends AuditResult {
        private final String header;
        private final Vpid vpid;
        private final String action;
        private final Date time;

        private AuditEntry(String header, Vpid vpid, String action, Date time) {
            this.header = header;
            this.vpid = vpid;
            this.action = action;
            this.time = time;
        }

        public String getHeader() {
            return header;
        }

        public String getAction() {
            return action;
        }

        @Override
        public String toString() {
            return header + " " + time + " " + vpid + " " + action;
        }
    }

    /** When the service started and what it holds. */
    public static final class Status implements IServiceStatus {
        private final Date started;
        private final int persons;
        private final int auditEntries;

        private Status(Date started, int persons, int auditEntries) {
            this.started = started;
            this.persons = persons;
            this.auditEntries = auditEntries;
        }

        public int getPersons() {
            return persons;
        }

        @Override
        public String toString() {
            return "up since " + started + ", " + persons + " persons, " + auditEntries + " audit entries";
        }
    }
}
