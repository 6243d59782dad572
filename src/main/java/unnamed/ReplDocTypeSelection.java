/*
 * Decides which document types are replicated, using configuration read by load. A switch in
 * section PoleceniaZCentrali turns selection by type on, and the ReplDok section supplies an on or
 * off override for each type code. load must run before the two queries, because until then
 * replicationEnabled is false and every type counts as replicated. isDocTypeReplicated folds
 * sub-type codes onto a group code before it consults the overrides, while areDisabledTypesExempt
 * checks the raw override codes against a fixed list.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

public class ReplDocTypeSelection {
    private HashMap typeOverrides = null; // HashMap<Integer, Boolean>
    /**
     * Becomes true only when the switch reads 1 in any case; while it is false, both queries
     * return true.
     */
    private boolean replicationEnabled = false;

    public ReplDocTypeSelection() {
        typeOverrides = new HashMap();
        this.replicationEnabled = false;
    }

    public void load(DatabaseConnection connection, boolean autoClose) {
        try {
            RecordIterator iter = null;
            try {
                // State is reset before reading, so after a failure it holds only what was read up
                // to that point.
                this.typeOverrides.clear();
                this.replicationEnabled = false;

                // Check if replication by type is enabled for this shop
                if (ConfigEntry.getParameter(connection, "PoleceniaZCentrali", "WyborWSklepieReplikowanychTypowDok", false).getValue()
                        .equalsIgnoreCase("1")) {
                    this.replicationEnabled = true;

                    // Read per-type overrides from ReplDok section
                    iter = ConfigEntry.readSection(connection, "ReplDok", false);
                    while (iter.hasNext()) {
                        DataRow record = iter.next();
                        String name = record.getString("ParNazwa");
                        String value = record.getString("ParWartosc");

                        // Parameter name carries the type code after a six-character prefix
                        int typeCode = Integer.parseInt(name.substring(6));
                        boolean isEnabled = value.equalsIgnoreCase("1");
                        // Only 1, in any case, enables a type, and any other value stores FALSE;
                        // when a code repeats, the last one read wins.
                        this.typeOverrides.put(new Integer(typeCode), isEnabled ? Boolean.TRUE : Boolean.FALSE);
                    }
                }
            } catch (Throwable ex) {
                throw new Exception(ex.getMessage(), ex);
            } finally {
                // The iterator is closed before the connection may be closed.
                if (iter != null) {
                    iter.close();
                }
                if (autoClose) {
                    connection.close();
                }
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public boolean isReplicationEnabled() {
        return this.replicationEnabled;
    }

    public boolean isDocTypeReplicated(int docType) {
        // If replication by type is not enabled, all types are replicated
        if (!this.replicationEnabled) {
            return true;
        }

        // Map sub-types to their parent group type
        int mappedType;
        // Example: docType 95 is looked up under 56, and 41 under 33, so only the group's override
        // counts and an override stored under 95 itself is never read.
        switch (docType) {
            case 12:
                mappedType = 11;
                break;
            case 29:
                mappedType = 2;
                break;
            case 35:
                mappedType = 34;
                break;
            case 38:
                mappedType = 37;
                break;
            case 39:
                mappedType = 31;
                break;
            case 41:
            case 42:
                mappedType = 33;
                break;
            case 46:
                mappedType = 45;
                break;
            case 57:
            case 58:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
                mappedType = 56;
                break;
            case 68:
                mappedType = 69;
                break;
            default:
                mappedType = docType;
                break;
        }

        // Check per-type override
        Object override = this.typeOverrides.get(new Integer(mappedType));
        // A type with no override is replicated.
        if (override != null) {
            return ((Boolean) override).booleanValue();
        }

        // Default: include the document
        return true;
    }

    public boolean areDisabledTypesExempt() {
        if (!this.replicationEnabled) {
            return true;
        }

        // Build set of document types that may be disabled
        HashMap exemptTypes = new HashMap();
        // Thirteen codes, used only as map keys; the stored 0 values are never read.
        int[] exemptArray = new int[]{31, 36, 32, 37, 34, 33, 40, 39, -1, -2, 59, 54, 51};
        for (int i = 0; i < exemptArray.length; i++) {
            exemptTypes.put(new Integer(exemptArray[i]), 0);
        }

        // Iterate all per-type overrides
        Iterator iter = this.typeOverrides.keySet().iterator();
        while (iter.hasNext()) {
            Integer docType = (Integer) iter.next();
            // The keys are raw override codes, not passed through the sub-type mapping; for
            // example, overrides 33 false and 12 false return false, because 33 is on the list and
            // 12 is not.
            Object override = this.typeOverrides.get(new Integer(docType.intValue()));
            boolean enabled = (override == null) || ((Boolean) override).booleanValue();

            // A disabled type outside the exempt list fails the check
            if (!enabled && !exemptTypes.containsKey(docType)) {
                return false;
            }
        }

        return true;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
