package unnamed;

/**
 * Ustawienia protokolu komunikacyjnego kanalu pakietow.
 */
class CommunicationProtocol {
}
