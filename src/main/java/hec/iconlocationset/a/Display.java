package hec.iconlocationset.a;

/**
 * A simple interface with one method, to display something.
 */
public interface Display {
    /**
     * Displays its contents somehow.
     */
    void display();
}
