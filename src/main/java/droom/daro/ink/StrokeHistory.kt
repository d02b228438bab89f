/*
 * Holds a scope's strokes, undo and redo snapshot lists, and unsaved flag.
 */
package droom.daro.ink

internal class StrokeHistory(
    val scope: String,
    val strokes: List<InkStroke>,
    val undo: List<List<InkStroke>>,
    val redo: List<List<InkStroke>>,
    val unsaved: Boolean,
)
