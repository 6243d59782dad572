/*
 * Per-source state for KeyMerger: name, iterator and one held-back row.
 */
package unnamed;

class SourceEntry {
	final KeyMerger owner;

	SourceEntry(KeyMerger merger) {
		owner = merger;
	}

	String name;
	RecordIterator source;
	DataRow pending;
}
