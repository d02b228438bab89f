/*
 * Builds an immutable, backward-linked chain of output nodes: each append returns a new node
 * pointing at its predecessor, so chains share prefixes and are walked from the tail.
 */
package droom.daro.deflate;

import droom.daro.adapter.bits.BitOutput;

public abstract class CodeNode {

    // root node of the list
    public static final CodeNode ROOT = new CopyNode(null, 0, 0);

    /**
     * A chain started from ROOT ends there, because ROOT's parent is null.
     */
    public final CodeNode parent;

    public CodeNode(final CodeNode parent) {
        super();
        this.parent = parent;
    }

    public abstract void writeTo(BitOutput output, byte[] data);

    public final CodeNode appendCopy(final int code, final int nbits) {
        return new CopyNode(this, code, nbits);
    }

    public final CodeNode appendLiteral(final int pos, final int len) {
        return new LiteralNode(this, pos, len);
    }

    public final CodeNode getParent() {
        return parent;
    }
}
