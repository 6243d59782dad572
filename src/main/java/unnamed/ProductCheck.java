package unnamed;

/**
 * Powiazanie towaru {@code towId} z rekordem {@code refId}, przy ktorym towar nie jest traktowany jako inny wlasciciel
 * kodu / indeksu (Product.findByCodes, findIdByIndex1). Tabela tego powiazania nie wystepuje w tym kodzie, wiec
 * zadne powiazanie nie jest znajdowane (null), takze bez refId.
 */
public class ProductCheck {
	public static <T> T find(DatabaseConnection aConnection, Integer refId, Integer towId, boolean aRelease)
	{
		if (aRelease)
			aConnection.close();
		return null;
	}
}
