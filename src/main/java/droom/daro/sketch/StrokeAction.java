/*
 * Wraps either one Stroke or a list of Strokes, together with an integer kind and an erasing flag.
 */
package droom.daro.sketch;

import java.util.ArrayList;

public class StrokeAction {

    public int kind;
    public Stroke stroke;

    public boolean erasing;

    public ArrayList<Stroke> strokes;

    /**
     * Single-stroke form; strokes is set to null.
     */
    public StrokeAction(Stroke stroke, int kind,boolean erasing) {
        this.stroke = stroke;
        this.strokes=null;
        this.kind = kind;
        this.erasing=erasing;
    }

    public int getKind() {
        return kind;
    }

    public Stroke getStroke() {
        return stroke;
    }

    public ArrayList<Stroke> getStrokes() {
        return strokes;
    }

    public boolean isErasing() {
        return erasing;
    }

    /**
     * List form; stroke is set to null. Because each constructor nulls the other target, at most
     * one of getStroke and getStrokes returns non-null.
     */
    public StrokeAction(ArrayList<Stroke> strokes, int kind,boolean erasing) {
        this.strokes = strokes;
        this.stroke=null;
        this.kind = kind;
        this.erasing=erasing;
    }
}
