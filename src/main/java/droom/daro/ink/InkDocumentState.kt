/*
 * Read-only holder for a scope, its strokes, undo and redo stroke lists, and an unsaved flag.
 */
package droom.daro.ink

class InkDocumentState(
    val scope: String,
    val strokes: List<InkStroke>,
    val undo: List<List<InkStroke>>,
    val redo: List<List<InkStroke>>,
    val unsaved: Boolean,
)
