package unnamed;

/**
 * Dostawca zasobow serwera: zwraca zasob o podanej nazwie i parametrze.
 */
interface ResourceProvider {
    /**
     * Keyed by name and parameter, the same pair a register request carries.
     */
    ResourceHandle getResource(String name, String parameter) throws ResourceException;
}
