package com.tencent.tencentmap.mapsdk.maps.engine;

import rx.Observable;

/**
 * The entries found by a SpatialTree search, visited in turn.
 */
public class EntryStream<T> {
    private final Observable<T> entries;

    EntryStream(Observable<T> entries) {
        this.entries = entries;
    }

    public void forEach(final EntryVisitor<T> visitor) {
        entries.toBlocking().forEach(visitor::visit);
    }
}
