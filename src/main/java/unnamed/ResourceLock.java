package unnamed;

/**
 * Znacznik rezerwacji zasobu.
 */
class ResourceLock {
}
