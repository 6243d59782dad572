/*
 * Decides whether a goods row is batch-handled. It follows the row's ObslugaPartii value to a
 * configuration section and reads that section's open-period flag.
 */
package unnamed;

public class TowarBatches {
    public static boolean isBatchTowar(DatabaseConnection con, int towId, boolean closeConnection) throws DataException {
        boolean isBatch = false;
        RecordIterator rows = null;

        try {
            // towId is an int, so the concatenated text can only be a number.
            String query = "select TowId, ObslugaPartii from Towar where TowId = " + Integer.toString(towId);
            rows = SqlDbNamedFactory.readIteratorNamed(con, query, SqlDbNamedFactory.newNamedParams(), null, false);

            // Every returned row is checked, and the last qualifying row decides the result. A
            // null value, or a value over 100, leaves the result unchanged.
            while (rows.hasNext()){
                DataRow row = rows.next();
                Integer obslugaPartii = null;

                if (row.getValue("ObslugaPartii") != null)
                    obslugaPartii = row.getInteger("ObslugaPartii");

                if (obslugaPartii != null && obslugaPartii.intValue() <= 100){
                    // partia
                    isBatch = hasOpenBatchParties(con, obslugaPartii, false);
                }
            }

        } catch (Exception e) {
            // Any failure, including a DataException from the section read, is wrapped in a new
            // DataException. The iterator is closed whenever it was opened.
            throw new DataException(e.getMessage(), e);
        } finally {
            if (rows != null)
                rows.close();
            if (closeConnection)
                con.close();
        }
		
		return isBatch;
    }
	
	private static boolean hasOpenBatchParties(DatabaseConnection con, Integer obslugaPartii, boolean closeConnection) throws DataException {
		boolean hasOpenParties = false;		
		String regId;
		
		if (obslugaPartii.intValue() < 10)
			regId = "A0" + obslugaPartii; // A01, ..., A09, A10, ...
		else
			regId = "A" + obslugaPartii;

		// The section iterator is obtained before the try, so finally closes it only once it
		// exists.
		RecordIterator entries = ConfigEntry.readSection(con, regId, false);

		try {
			while (entries.hasNext()){
				ConfigEntry ce = new ConfigEntry(entries.next());

				// porownuje czesc klucza po pierwszym '_'
				int p = ce.getKey().indexOf("_");

				if (p >= -1){
					// With no underscore, p is -1 and the whole key is compared. Later matching
					// entries overwrite earlier ones.
					String keySuffix = ce.getKey().substring(p+1);
					if (keySuffix.equals("PartieWOkresieOtwartym"))
						hasOpenParties = ce.getValue().equals("1");
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
			throw new DataException(e.getMessage(), e);
		} finally {
			entries.close();
			if (closeConnection)
				con.close();
		}

		return hasOpenParties;
	}
}
