/*
 * Mutable pair of public strings; the no-argument constructor starts both as empty strings rather
 * than null.
 */
package mysteps.app.steps;

public class StringPair {
    public String first;
    public String second;

    public StringPair() {
        this.first = "";
        this.second = "";
    }

    public StringPair( String first, String second ) {
        this.first = first;
        this.second = second;
    }
}
