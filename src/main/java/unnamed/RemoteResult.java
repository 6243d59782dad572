/*
 * Holds one server result: either a DataRow from a Response packet or a RecordIterator from an
 * IteratorResponse packet, as built by RemoteResource.execute. The constructor used fixes the type
 * field, and that field guards the getters.
 */
package unnamed;

import java.io.InvalidObjectException;

/**
 * Obiekt przechowujący zwrotny obiekt z pola danych
 */
class RemoteResult implements TCoreUdrResult {
  /**
   * Typ obiektu
   */
  private UdrResultType type;
  /**
   * Obiekt przechowujący dane
   */
  private Object value;
  final RemoteResource owner;

  /**
   * Konstruktor
   * @param struct - DataRow
   */
  public RemoteResult(final RemoteResource owner, DataRow struct) {
    this.owner = owner;

    this.value = struct;
    this.type = UdrResultType.UdrStruct;
  }

  /**
   * Konstruktor
   * @param iterator - RecordIterator
   */
  public RemoteResult(final RemoteResource owner, RecordIterator iterator) {
    this.owner = owner;

    this.value = iterator;
    this.type = UdrResultType.UdrIterator;
  }

  /*
   * (non-Javadoc)
   * @see TCoreUdrResult#getType()
   */
  @Override
  public UdrResultType getType() {
    return this.type;
  }

  /*
   * (non-Javadoc)
   * @see TCoreUdrResult#getIterator()
   */
  @Override
  public RecordIterator getIterator() throws InvalidObjectException {
    // A result built from a DataRow has type UdrStruct, so calling this method on it throws here
    // instead of failing at the cast below.
    if (this.type != UdrResultType.UdrIterator) {
      throw new InvalidObjectException("Niepoprawny typ danych. Obiekt jest "
        + "typu UdrStruct a nie UdrIterator");
    }

    return (RecordIterator) this.value;
  }

  /*
   * (non-Javadoc)
   * @see TCoreUdrResult#getStruct()
   */
  @Override
  public DataRow getStruct() throws InvalidObjectException {
    // The mirror check: an iterator-backed result rejects getStruct with InvalidObjectException.
    if (this.type != UdrResultType.UdrStruct) {
      throw new InvalidObjectException("Niepoprawny typ danych. Obiekt jest "
        + "typu UdrIterator a nie UdrStruct");
    }

    return (DataRow) this.value;
  }
}
