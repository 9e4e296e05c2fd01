package com.tencent.tencentmap.mapsdk.maps.engine;

import com.github.davidmoten.rtree.RTree;
import com.github.davidmoten.rtree.geometry.Point;

/**
 * An immutable R-tree of values at points: add returns a new tree. The work is done by the R-tree
 * library; this class keeps each value with the point it was added at.
 */
public class SpatialTree<V, G extends TreePoint> {
    private final RTree<TreeEntry<V, G>, Point> tree;

    private SpatialTree(RTree<TreeEntry<V, G>, Point> tree) {
        this.tree = tree;
    }

    public static Builder minChildren(int minChildren) {
        return new Builder(RTree.minChildren(minChildren));
    }

    public SpatialTree<V, G> add(V value, G point) {
        return new SpatialTree<>(tree.add(new TreeEntry<>(value, point), point.point));
    }

    public EntryStream<TreeEntry<V, G>> search(TreeRectangle rectangle) {
        return new EntryStream<>(tree.search(rectangle.rectangle).map(entry -> entry.value()));
    }

    public static class Builder {
        private final RTree.Builder builder;

        private Builder(RTree.Builder builder) {
            this.builder = builder;
        }

        public Builder maxChildren(int maxChildren) {
            builder.maxChildren(maxChildren);
            return this;
        }

        public <V, G extends TreePoint> SpatialTree<V, G> create() {
            return new SpatialTree<>(builder.<TreeEntry<V, G>, Point>create());
        }
    }
}
