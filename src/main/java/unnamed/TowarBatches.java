package unnamed;

public class TowarBatches {
    public static boolean isBatchTowar(DatabaseConnection con, int towId, boolean closeConnection) throws DataException {
        boolean isBatch = false;
        RecordIterator rs3 = null;

        try {
            String q3 = "select TowId, ObslugaPartii from Towar where TowId = " + Integer.toString(towId);
            rs3 = SqlDbNamedFactory.readIteratorNamed(con, q3, SqlDbNamedFactory.newNamedParams(), null, false);

            while (rs3.hasNext()){
                DataRow r3 = rs3.next();
                Integer obslugaPartii = null;

                if (r3.getValue("ObslugaPartii") != null)
                    obslugaPartii = r3.getInteger("ObslugaPartii");

                if (obslugaPartii != null && obslugaPartii.intValue() <= 100){
                    // partia
                    isBatch = hasOpenBatchParties(con, obslugaPartii, false);
                }
            }

        } catch (Exception e) {
            throw new DataException(e.getMessage(), e);
        } finally {
            if (rs3 != null)
                rs3.close();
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

		RecordIterator rs3 = ConfigEntry.readSection(con, regId, false);

		try {
			while (rs3.hasNext()){
				ConfigEntry ce = new ConfigEntry(rs3.next());

				// porownuje czesc klucza po pierwszym '_'
				int p = ce.getKey().indexOf("_");

				if (p >= -1){
					String k0 = ce.getKey().substring(p+1);
					if (k0.equals("PartieWOkresieOtwartym"))
						hasOpenParties = ce.getValue().equals("1");
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
			throw new DataException(e.getMessage(), e);
		} finally {
			rs3.close();
			if (closeConnection)
				con.close();
		}

		return hasOpenParties;
	}
}
