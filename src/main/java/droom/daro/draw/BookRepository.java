/*
 * Keeps a drawing document's strokes in memory, grouped by layer, along with the tool, the Paint
 * and the in-progress Stroke used for the next gesture. Touch input goes through startStroke,
 * addStroke or appendStroke and the segment methods, which bind currentStroke to currentLayer and
 * paint. Recorded edits become StrokeActions on undoStack, and undo and redo move actions between
 * the two stacks while editing the layer's Stack. Each layer edit appends that layer's index to
 * layerHistory. getInstance returns one shared instance, and history changes are reported over a
 * MethodChannel once a listener is set.
 */
package droom.daro.draw;

import android.graphics.Color;
import android.graphics.Paint;

import io.flutter.plugin.common.MethodChannel;
import droom.daro.sketch.Stroke;
import droom.daro.sketch.StrokeAction;
import droom.daro.sketch.StrokeStyle;
import droom.daro.sketch.ToolType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class BookRepository {
	public static BookRepository instance;
	/**
	 * A layer key appears the first time a stroke call or restoreLayer touches that layer.
	 */
	public Map<Integer, Stack<Stroke>> strokesByLayer;
	public Paint paint;
	public Stroke currentStroke;
	public int currentLayer;
	public Stack<StrokeAction> undoStack;
	public Stack<StrokeAction> redoStack;
	public ArrayList<Stroke> selectedStrokes;
	public PaintFactory paintFactory;
	public MethodChannel listener;
	/**
	 * Log of the layer indices touched by edits. It gets one entry per add, erase, undo or redo
	 * step, and one per stroke when a multi-stroke draw is undone or a multi-stroke erase is
	 * redone. Within this class only createGuidePaint clears it.
	 */
	public ArrayList<Integer> layerHistory;
	public ToolType tool;

	public BookRepository() {
		strokesByLayer = new HashMap<>();
		redoStack = new Stack<>();
		undoStack = new Stack<>();
		selectedStrokes = new ArrayList<>();
		paint = new Paint();
		tool = ToolType.PEN;
		paintFactory = new DefaultPaintFactory();
		// Starts with the pen tool and the factory's round paint in black at alpha 255.
		paint = paintFactory.createRoundStrokePaint(Color.BLACK, 255, -1);
		currentStroke = createFillPaint();
		currentLayer = 0;
		layerHistory = new ArrayList<>();
		// Empties every collection and replaces currentStroke, so a new repository starts with no
		// layers and no history.
		createGuidePaint();
	}

	public static BookRepository getInstance() {
		// Created on the first call and shared afterwards, so every caller sees the same stacks
		// and layers.
		if( instance == null) instance = new BookRepository();
		return instance;
	}

	public int undo() {
		// Returns -1 without notifying the listener when there is nothing to undo.
		if (undoStack.isEmpty()) return -1;
		StrokeAction lastAction = undoStack.pop();
		int index = lastAction.getKind();
		// If the layer was removed, the popped action is not pushed onto redoStack and leaves the
		// history, yet its index is still returned.
		if (index != -1 && strokesByLayer.containsKey(index)) {
			Stroke lastStroke = lastAction.getStroke();
			if (lastStroke != null) {
				// undoing an erase puts the stroke back, undoing a draw takes it away
				if (lastAction.isErasing()) {
					layerHistory.add(index);
					strokesByLayer.get(index).add(lastStroke);
				} else {
					layerHistory.add(index);
					strokesByLayer.get(index).remove(lastStroke);
				}
			} else {
				ArrayList<Stroke> strokes = lastAction.getStrokes();
				if (lastAction.isErasing()) {
					layerHistory.add(index);
					strokesByLayer.get(index).addAll(strokes);
				} else {
					// Removes the strokes one by one and logs the layer once per stroke: undoing a
					// three-stroke draw adds the index three times.
					for (int i = 0; i < strokes.size(); i++) {
						layerHistory.add(index);
						strokesByLayer.get(index).remove(strokes.get(i));
					}
				}
			}
			redoStack.push(lastAction);
		}
		// Sent even when the layer was missing, so the UI flags match the stacks after the pop.
		notifyHistoryChanged();
		return index;
	}

	public void startStroke(float x, float y) {
		// A negative currentLayer makes this and the other stroke entry points do nothing.
		if( currentLayer < 0) return;
		selectedStrokes.clear();
		if (!strokesByLayer.containsKey(currentLayer))
			strokesByLayer.put(currentLayer, new Stack<Stroke>());
		currentStroke.setIndex(currentLayer);
		currentStroke.setPaint(paint);
		// Only positions currentStroke; nothing reaches a layer or the undo stack until addStroke
		// or appendStroke runs.
		currentStroke.startAt(x, y);
		// Any new input empties redoStack, so redo cannot replay actions recorded before this
		// edit.
		if (!redoStack.isEmpty()) redoStack.clear();
	}

	public void addStroke(float x, float y) {
		if( currentLayer < 0) return;
		if (!strokesByLayer.containsKey(currentLayer))
			strokesByLayer.put(currentLayer, new Stack<Stroke>());
		currentStroke.setIndex(currentLayer);
		currentStroke.setPaint(paint);
		currentStroke.startAt(x, y);
		if (!redoStack.isEmpty()) redoStack.clear();
		// Unlike startStroke, this stores currentStroke on the layer and pushes a matching
		// non-erasing action, which undo later removes with Stack.remove.
		layerHistory.add(currentLayer);
		strokesByLayer.get(currentLayer).add(currentStroke);
		undoStack.push(new StrokeAction(currentStroke, currentLayer, false));
	}

	public void appendStroke(float x, float y) {
		if( currentLayer < 0) return;
		if (!strokesByLayer.containsKey(currentLayer))
			strokesByLayer.put(currentLayer, new Stack<Stroke>());
		currentStroke.setIndex(currentLayer);
		currentStroke.setPaint(paint);
		currentStroke.startAt(x, y);
		if (!redoStack.isEmpty()) redoStack.clear();
		// Same steps as addStroke.
		layerHistory.add(currentLayer);
		strokesByLayer.get(currentLayer).add(currentStroke);
		undoStack.push(new StrokeAction(currentStroke, currentLayer, false));
	}

	public void createGuidePaint() {
		layerHistory.clear();
		strokesByLayer.clear();
		redoStack.clear();
		undoStack.clear();
		currentStroke = new Stroke(currentLayer, paint);
		selectedStrokes.clear();
	}

	public final Stroke createFillPaint() {
		// New Stroke bound to currentLayer and the current paint.
		return new Stroke(currentLayer, paint);
	}

	public void selectStrokes(float x1, float y1, float x2, float y2) {
		// Extends towards (x1, y1) and the midpoint of both points: x1=10, y1=20, x2=30, y2=40
		// gives extendTo(10, 20, 20, 30).
		currentStroke.extendTo(x1, y1, (x1 + x2)/2, (y1 + y2)/2);
		// A NullPointerException during the scan ends it silently and keeps the strokes selected
		// so far.
		try {
			Stack<Stroke> strokes = strokesByLayer.get(currentLayer);
			for (int i = 0; strokes != null && i < strokes.size(); i++) {
				Stroke stroke = strokes.get(i);
				// Only strokes whose paint has no Xfermode are tested, at (x1, y1) only. The
				// contains check keeps each stroke once across repeated moves.
				if (stroke.getPaint().getXfermode() == null) {
					if (stroke.getPath().isNear(x1, y1)) {
						if (!selectedStrokes.contains(stroke))
							selectedStrokes.add(stroke);
					}
				}
			}
		} catch (NullPointerException e) {
		}
	}

	public void smoothStroke(float x1, float y1, float x2, float y2) {
		// Same extendTo as selectStrokes, without selecting anything.
		currentStroke.extendTo(x1, y1, (x1 + x2)/2, (y1 + y2)/2);
	}

	public void finishStrokeSegment(float x1, float y1, float x2, float y2) {
		currentStroke.extendTo(x1, y1, (x1 + x2)/2, (y1 + y2)/2);
	}

	public void removeSelected() {
		if (!selectedStrokes.isEmpty()) {
			Stack<Stroke> strokes = strokesByLayer.get(currentLayer);
			layerHistory.add(currentLayer);
			// Several strokes are recorded as one erasing action holding a list copy, since
			// selectedStrokes is cleared below. A single stroke is recorded on its own.
			if (selectedStrokes.size() > 1) {
				strokes.removeAll(selectedStrokes);
				undoStack.push(new StrokeAction(new ArrayList<>(selectedStrokes), currentLayer, true));
			} else {
				strokes.remove(selectedStrokes.get(0));
				undoStack.push(new StrokeAction(selectedStrokes.get(0), currentLayer, true));
			}
		}
		selectedStrokes.clear();
		// A copied Paint and a new currentStroke mean the next gesture does not reuse the objects
		// just stored on a layer.
		paint = new Paint(paint);
		currentStroke = createFillPaint();
	}

	public void refreshPaint() {
		paint = new Paint(paint);
		currentStroke = createFillPaint();
		notifyHistoryChanged();
	}

	public void onPaintChanged(int opacity, int rgba) {
		paint = new Paint(paint);
		currentStroke = createFillPaint();
		notifyHistoryChanged();
	}

	public ArrayList<Stroke> getSelectedStrokes() {
		return selectedStrokes;
	}

	public Stroke getCurrentStroke() {
		return currentStroke;
	}

	public List<Stroke> getStrokes(int index) {
		if (strokesByLayer.containsKey(index))
			return strokesByLayer.get(index);
		// A missing layer yields a fresh empty Stack that is not stored.
		return new Stack<>();
	}

	public Map<Integer, Stack<Stroke>> getStrokeMap() {
		return strokesByLayer;
	}

	public int getStrokeCount(int index) {
		if (strokesByLayer.containsKey(index))
			return strokesByLayer.get(index).size();
		// -1 marks a missing layer, distinct from 0 for an existing empty one.
		return -1;
	}

	public ToolType getTool() {
		return tool;
	}

	public ArrayList<Integer> getLayerHistory() {
		return layerHistory;
	}

	public void restoreLayer(int index, ArrayList<StrokeStyle> styleList) {
		// The layer is replaced even when styleList is null or empty, which leaves it existing but
		// empty. The undo and redo stacks are untouched, so older actions may name strokes that
		// are no longer present.
		strokesByLayer.remove(index);
		strokesByLayer.put(index, new Stack<>());
		if (null != styleList && !styleList.isEmpty()) {
			for (StrokeStyle style : styleList) {
				Paint p;
				if (style.isEraser()) {
					p = paintFactory.createEraserPaint(style.getColor(), style.getAlpha(), style.getStrokeWidth());
				} else {
					p = paintFactory.createRoundStrokePaint(style.getColor(), style.getAlpha(), style.getStrokeWidth());
				}
				Stroke s = new Stroke(index, p);
				s.replacePoints(style.getPoints());
				strokesByLayer.get(index).add(s);
			}
		}
	}

	public int redo() {
		// Mirrors undo: an erasing action removes its strokes again, a drawing action adds them
		// back, and an action whose layer is gone is dropped.
		if (redoStack.isEmpty()) return -1;
		StrokeAction lastAction = redoStack.pop();
		int index = lastAction.getKind();
		if (index != -1 && strokesByLayer.containsKey(index)) {
			Stroke lastStroke = lastAction.getStroke();
			if (lastStroke != null) {
				if (lastAction.isErasing()) {
					layerHistory.add(index);
					strokesByLayer.get(index).remove(lastStroke);
				} else {
					layerHistory.add(index);
					strokesByLayer.get(index).add(lastStroke);
				}
			} else {
				ArrayList<Stroke> strokes = lastAction.getStrokes();
				if (lastAction.isErasing()) {
					for (int i = 0; i < strokes.size(); i++) {
						layerHistory.add(index);
						strokesByLayer.get(index).remove(strokes.get(i));
					}
				} else {
					layerHistory.add(index);
					strokesByLayer.get(index).addAll(strokes);
				}
			}
			undoStack.push(lastAction);
		}
		notifyHistoryChanged();
		return index;
	}
	public void removeLayer(int index) {
		// Actions recorded for this layer stay on the stacks and are dropped when undo or redo
		// reaches them.
		if (strokesByLayer.containsKey(index)) {
			strokesByLayer.remove(index);
		}
	}

	public final void notifyHistoryChanged() {
		if (listener != null) {
			Map<String, Boolean> arguments = new HashMap<>();
			// undoAvailable and redoAvailable say whether each stack is non-empty.
			arguments.put("undoAvailable", undoStack.size() > 0);
			arguments.put("redoAvailable", redoStack.size() > 0);
			listener.invokeMethod("undoRedoStatus", arguments);
		}
	}

	public void setTool(int color, float width, int type, ToolType tool) {
		this.tool = tool;
		// ERASER and BlockEraser both get eraser paint with color 0 and alpha 255. MARKER gets a
		// plain stroke paint and PEN a round one, each from color, type and width. Any other tool
		// keeps the previous paint.
		if (tool == ToolType.ERASER) {
			paint = paintFactory.createEraserPaint(0, 255, width);
		} else if (tool == ToolType.BlockEraser) {
			paint = paintFactory.createEraserPaint(0, 255, width);
		} else if (tool == ToolType.MARKER) {
			paint = paintFactory.createStrokePaint(color, type, width);
		} else if (tool == ToolType.PEN) {
			paint = paintFactory.createRoundStrokePaint(color, type, width);
		}
		currentStroke.setPaint(paint);
	}


	public void setLayer(int i) {
		currentLayer = i;
	}

	public void setListener(MethodChannel listener) {
		this.listener = listener;
	}
}
