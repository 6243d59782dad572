/*
 * Multiplies a price by one plus the amount divided by 10000, so 1500 and 200 give 230. A zero or
 * empty amount returns the price unchanged.
 */
package unnamed;

public class PriceCalculator {

    public static DecimalValue calculatePrice(DecimalValue ile_procent, DecimalValue cena){

        DecimalValue p;

        if (ile_procent.isZero() || ile_procent.isEmpty())
            p = cena;
        else
            p = cena.multiply(ile_procent.divide(DecimalUtils.valueOf(10000), 2).add(DecimalUtils.ONE));

        return p;
    }
}
