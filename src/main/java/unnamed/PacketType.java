/*
 * Packet kinds of the remote resource protocol, covering resource, iterator, ping and shutdown
 * messages.
 */
package unnamed;

/**
 * Typy pakietow protokolu zasobow zdalnych.
 */
enum PacketType {
    RegisterResource, LockResource, ReleaseResource, UdrData, IteratorData, NextIteratorData, IteratorResponse,
    Response, Result, Message, PingRequest, PingResponse, CloseConnection, StopServer
}
