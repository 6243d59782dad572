/*
 * Exception whose message is chosen by errorType. The constructor leaves errorType null, so the
 * field must be set before getMessage is called.
 */
package unnamed;

public class TokenException extends Exception
{

    TokenErrorType errorType;

    public TokenException()
    {
    }

    @Override
    public String getMessage()
    {
        // Switching on a null errorType throws NullPointerException, so the fallback below is
        // reached only for a constant not listed here.
        switch(errorType)
        {
        case WRONG_TOKEN:
            return "B\u0142\u0119dny token. Zas\u00f3b jest zaj\u0119ty przez innego klienta.";

        case RESOURCE_LOCKED:
            return "Zas\u00f3b jest ju\u017c zaj\u0119ty przez innego klienta. Nie mo\u017cna go przydzieli\u0107 dla bie\u017c\u0105cego.";

        case NONE_TOKEN:
            return "Zas\u00f3b nie jest zablokowany. Nie mo\u017cna wykona\u0107 zadania";
        }
        return (new StringBuilder()).append("Nieznany typ b\u0142\u0119du [").append(errorType.toString()).append("]").toString();
    }
}
