/*
 * Complete only while count equals total exactly; counting past total reads incomplete again.
 */
package app.card.model.shape;

public class ProgressCounter {
    public int total;
    public int count;

    public void increment() {
        count++;
    }

    public boolean isComplete() {
        return total == count;
    }
}
