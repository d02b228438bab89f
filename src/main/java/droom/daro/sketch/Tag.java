/*
 * A serializable pair of a public integer number and a text label.
 */
package droom.daro.sketch;

import java.io.Serializable;

public class Tag implements Serializable {

    public int number;
    public String label;

    public Tag(int number, String label) {
        this.number = number;
        this.label = label;
    }
}
