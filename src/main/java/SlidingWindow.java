/*
 * Keeps track of which run of entries in a strip of tiles covers a window of width capacity.
 * sequence lists tile numbers, each a 1-based index into lengths, which holds the tile widths.
 * head and currentSum describe the left end and tail and windowSum the right end. resetOffset sets
 * both ends from a start offset; after that, each slide call adds or drops at most one entry at
 * each end.
 */
import javax.microedition.lcdui.Image;

abstract class SlidingWindow {

    /**
     * Width the run of entries must cover.
     */
    int capacity;

    int mark;

    public Image[] images;

    int cursor;

    /**
     * Tile numbers; a value v uses lengths[v - 1], so each value must be at least 1.
     */
    int[] sequence;

    int head;

    int tail;

    int[] lengths;

    /**
     * Left offset of the head entry; it is expected to be zero or negative while that entry still
     * reaches into the window.
     */
    int currentSum;

    int windowSum;

    int[][] table;

    int span;

    int[] offsets;

    long[] times;

    private int tempA;

    private int tempB;

    /**
     * In the forward branch indices wrap modulo n so the strip repeats; the other branch ignores n
     * and indexes sequence directly, so head and tail must stay inside it there.
     */
    public void slide(boolean forward, int n) {
        if (forward) {
            // Drops the head entry once its right end, currentSum plus its length, lies left of 0.
            if (this.currentSum
                    + this.lengths[this.sequence[this.head % n] - 1] < 0) {
                this.currentSum += this.lengths[this.sequence[this.head % n] - 1];
                this.head++;
            }

            // While the right end does not pass capacity, the next entry is appended.
            if (this.windowSum <= this.capacity) {
                this.tail++;
                this.windowSum += this.lengths[this.sequence[this.tail % n] - 1];
            }

            // Drops the tail entry if the window already ends past capacity without it.
            if (this.windowSum - this.lengths[this.sequence[this.tail % n] - 1] > this.capacity) {
                this.windowSum -= this.lengths[this.sequence[this.tail % n] - 1];
                this.tail--;
            }

            // Takes back the previous entry when the head entry starts at or right of 0; head 0
            // has no previous entry, so it is kept.
            if (this.currentSum >= 0 && this.head != 0) {
                this.head--;
                this.currentSum -= this.lengths[this.sequence[this.head % n] - 1];
            }
        } else {
            if (this.currentSum + this.lengths[this.sequence[this.head] - 1] < 0) {
                this.currentSum += this.lengths[this.sequence[this.head] - 1];
                this.head++;
            }

            if (this.windowSum <= this.capacity) {
                this.tail++;
                this.windowSum += this.lengths[this.sequence[this.tail] - 1];
            }

            if (this.windowSum - this.lengths[this.sequence[this.tail] - 1] > this.capacity) {
                this.windowSum -= this.lengths[this.sequence[this.tail] - 1];
                this.tail--;
            }

            if (this.currentSum >= 0 && this.head != 0) {
                this.head--;
                this.currentSum -= this.lengths[this.sequence[this.head] - 1];
            }
        }

    }

    /**
     * Restarts with head 0 and currentSum at the given start; windowSum sums lengths from index 0
     * and does not include start.
     */
    public void resetOffset(int start) {
        this.currentSum = start;
        this.head = 0;
        this.tempA = 0;
        this.tempB = 0;

        // Accumulate lengths until they cover the capacity. Indices wrap, as forward slides do, so
        // a repeating strip shorter than the capacity is laid again from its start.
        while (this.tempB <= this.capacity + 1) {
            this.tempB += this.lengths[this.sequence[this.tempA % this.sequence.length] - 1];
            ++this.tempA;
        }

        // The loop stops once the sum exceeds capacity + 1, e.g. capacity 10 with lengths 4,4,4
        // gives windowSum 12 and tail 3.
        this.windowSum = this.tempB;
        this.tail = this.tempA;
    }
}
