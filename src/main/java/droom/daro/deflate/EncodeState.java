/*
 * Represents one candidate encoding as an immutable state: a CodeNode chain tail, a mode, a count
 * of raw bytes costed but not yet emitted, and the running bit total. Each transition returns a
 * new state, so candidates share earlier nodes. Pending bytes become a literal node only through
 * flushBytes, which encode also calls.
 */
package droom.daro.deflate;

import droom.daro.adapter.bits.BitOutput;

import java.util.Deque;
import java.util.LinkedList;

public final class EncodeState {

    public static final EncodeState EMPTY = new EncodeState(CodeNode.ROOT, 0, 0, 0);

    public final CodeNode node;
    public final int mode;
    public final int bytes;
    public final int bits;

    public EncodeState(final CodeNode node, final int mode, final int bytes, final int bits) {
        this.node = node;
        this.mode = mode;
        this.bytes = bytes;
        this.bits = bits;
    }

    public EncodeState advance(final int pos) {
        CodeNode node = this.node;
        int mode = this.mode;
        int bits = this.bits;
        // In mode 2 or 4, a byte first switches to mode 0. The switch adds the high 16 bits of the
        // packed COSTS entry to the cost and emits the low 16 bits as a code. A byte costs 18 bits
        // at count 0 or 31, 9 bits at count 62, and 8 otherwise, so three fresh bytes cost
        // 18+8+8=34.
        if (mode == 4 || mode == 2) {
            final int packed = DeflateTables.COSTS[mode][0];
            final int penalty = packed >> 16;
            node = node.appendCopy(packed & 0xffff, penalty);
            bits += penalty;
            mode = 0;
        }
        final int bytes = this.bytes;
        final int requiredBits = bytes == 0 || bytes == 0x1f ? 18 : bytes == 0x3e ? 9 : 8;
        EncodeState state = new EncodeState(node, mode, bytes + 1, bits + requiredBits);
        // the byte run has reached its limit, so close it
        if (state.bytes == 2078) {
            state = state.flushBytes(pos + 1);
        }
        return state;
    }

    public EncodeState flushBytes(final int pos) {
        if (this.bytes == 0) {
            return this;
        }
        // The run ends just before pos: with pos 10 and 3 pending bytes, the literal starts at 7
        // with length 3. Bits stay unchanged because advance already counted them.
        final CodeNode node = this.node.appendLiteral(pos - this.bytes, this.bytes);
        return new EncodeState(node, this.mode, 0, this.bits);
    }

    public int getBytes() {
        return bytes;
    }

    public int getBits() {
        return bits;
    }

    public int getMode() {
        return mode;
    }

    public boolean fitsWithin(final EncodeState that) {
        // True when this state, after paying the switch cost to that.mode, still costs no more
        // than that. Another 10 bits are added when that has pending bytes and this has none or
        // more of them.
        int bits = this.bits;

        bits += DeflateTables.COSTS[this.mode][that.mode] >> 16; // mode cost

        if (that.bytes > 0 && (this.bytes == 0 || this.bytes > that.bytes)) {
            bits += 10;
        }

        return bits <= that.bits;
    }

    /**
     * Bytes is reset to 0 without emitting a literal, so pending bytes must be flushed first. The
     * code takes 4 bits in mode 2 and 5 otherwise.
     */
    public EncodeState appendCopy(final int mode, final int code) {
        int bits = this.bits;

        CodeNode node = this.node;
        if (mode != this.mode) {
            final int packed = DeflateTables.COSTS[this.mode][mode];
            final int penalty = packed >> 16;
            node = node.appendCopy(packed & 0xffff, penalty);
            bits += penalty;
        }

        final int requiredBits = mode == 2 ? 4 : 5;
        node = node.appendCopy(code, requiredBits);

        return new EncodeState(node, mode, 0, bits + requiredBits);
    }

    /**
     * Emits CODES[mode][fill] in 4 or 5 bits, then len in 5 bits, without changing mode; in mode 2
     * this adds 9 bits.
     */
    public EncodeState appendLength(final int fill, final int len) {
        final CodeNode n0 = this.node;
        final int requiredBits = this.mode == 2 ? 4 : 5;
        final CodeNode n1 = n0.appendCopy(DeflateTables.CODES[this.mode][fill], requiredBits);
        final CodeNode n2 = n1.appendCopy(len, 5);
        return new EncodeState(n2, this.mode, 0, this.bits + requiredBits + 5);
    }

    public BitOutput encode(final byte[] data) {
        final Deque<CodeNode> nodes = new LinkedList<>();
        // Flushing at data.length closes the final run at the end of data. addFirst reverses the
        // tail-to-root walk, so nodes are written root first.
        CodeNode walk = flushBytes(data.length).node;
        while (walk != null) {
            nodes.addFirst(walk);
            walk = walk.getParent();
        }

        final BitOutput out = new BitOutput();
        for (final CodeNode node : nodes) {
            node.writeTo(out, data);
        }

        return out;
    }

    @Override
    public String toString() {
        return String.format("%s bits=%d bytes=%d", DeflateTables.NAMES[mode], bits, bytes);
    }
}
