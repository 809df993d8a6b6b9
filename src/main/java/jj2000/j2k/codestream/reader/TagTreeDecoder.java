/*
 * Decodes a w by h grid of values coded as a quadtree, whose level 0 has one node per cell and
 * whose higher levels halve both sizes, rounding up, to a 1x1 root. treeV holds each node's value,
 * Integer.MAX_VALUE while unknown, and treeS the bound decoded so far; update fills both from
 * packet header bits, root to leaf, and getValue then reads the leaf.
 */
package jj2000.j2k.codestream.reader;

import java.io.IOException;

import jj2000.j2k.util.ArrayUtil;

public class TagTreeDecoder {
    protected int w, h;
    protected int lvls;
    protected int treeV[][];
    protected int treeS[][];

    public TagTreeDecoder(int h, int w) {
        if (w < 0 || h < 0)
            throw new IllegalArgumentException();

        this.w = w;
        this.h = h;

        // Compute number of levels by (successively dividing w and h,
        // rounding up) until last (1x1) level is reached
        if (w == 0 || h == 0)
            this.lvls = 0;
        else {
            // Example: 5x3 gives 3x2, 2x1, then 1x1, so lvls is 4.
            int cw = w, ch = h;
            int lvls = 1;
            while (ch != 1 || cw != 1) {
                cw = (cw + 1) >> 1;
                ch = (ch + 1) >> 1;
                lvls++;
            }
            this.lvls = lvls;
        }

        this.treeV = new int[lvls][];
        this.treeS = new int[lvls][];

        int cw = w, ch = h;
        for (int l = 0; l < this.lvls; l++) {
            int sz = cw * ch;
            this.treeV[l] = new int[sz];
            ArrayUtil.intArraySet(treeV[l], Integer.MAX_VALUE);
            this.treeS[l] = new int[sz];

            cw = (cw + 1) >> 1;
            ch = (ch + 1) >> 1;
        }
    }

    public final int getHeight() {
        return this.h;
    }

    public int getValue(int h, int w) {
        if (h >= this.h || w >= this.w)
            throw new IllegalArgumentException();

        return this.treeV[0][this.w * h + w];
    }

    public final int getWidth() {
        return this.w;
    }

    public int update(int h, int w, int threshold, PktHeaderBitReader bin) throws IOException {
        if (h >= this.h || w >= this.w || threshold < 0)
            throw new IllegalArgumentException();

        // Start at the root and propagate the state down to the leaf
        int l = this.lvls - 1;
        int cs = this.treeS[l][0];
        // Row-major index at level l, whose width is w divided by 2^l rounded up; for w=5 and l=1,
        // cell (2,3) maps to 1*3+1=4.
        int ti = (h >> l) * ((this.w + (1 << l) - 1) >> l) + (w >> l);
        while (true) {
            int ts = this.treeS[l][ti];
            int cv = this.treeV[l][ti];
            if (ts >= cs)
                cs = ts;

            // Each 0 bit raises the bound by one; a 1 bit fixes the value at the current bound.
            while (threshold > cs) {
                if (cv < cs) {
                    // Value already known at this node
                    cs = threshold;
                    break;
                }
                if (bin.readBit() == 0) {
                    cs++;
                    continue;
                }
                cv = cs++;
            }

            this.treeS[l][ti] = cs;
            this.treeV[l][ti] = cv;

            // The leaf stays Integer.MAX_VALUE when its value is not below threshold.
            if (l <= 0)
                return cv;

            // The child resumes from the parent's value when that is lower than the bound.
            if (cs >= cv)
                cs = cv;

            l--;
            ti = (h >> l) * ((this.w + (1 << l) - 1) >> l) + (w >> l);
        }
    }
}
