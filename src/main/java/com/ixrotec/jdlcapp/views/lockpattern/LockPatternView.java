/*
 * A 3x3 pattern-lock view. Touch events add the circle under the finger to an ordered cell list
 * and to a parallel row/column lookup. While a pattern is in progress, onDraw strokes a path
 * through the chosen centers plus a loose end to the finger. ACTION_DOWN always clears the
 * previous pattern and display mode before anything else; listener callbacks fire on start, on
 * each added cell, on lift and on cancel. onSizeChanged supplies the geometry by splitting the
 * padded area into three by three squares. The host colors a finished pattern with setDisplayMode
 * and blocks touches with disableInput.
 */
package com.ixrotec.jdlcapp.views.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码控件：手指依次划过的点连成图案，抬起时通过OnPatternListener回调
 */
public class LockPatternView extends View {

    // 绘制中/正确时的颜色
    private static final int CORRECT_COLOR = Color.parseColor("#3399ff");
    // 错误时的颜色
    private static final int WRONG_COLOR = Color.parseColor("#ff0000");
    // 未选中的圆圈颜色
    private static final int RING_COLOR = Color.parseColor("#ffffff");

    // 圆圈直径占格子边长的比例，手指落在圆圈内即选中
    private static final float RING_FACTOR = 0.6f;

    /**
     * Styles are fixed here and in the constructor; onDraw sets the colors on every pass, because
     * the same Paint objects serve all nine cells.
     */
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    /**
     * Cells in the order they were crossed; this list must stay in step with patternDrawLookup.
     * Capacity 9 is enough because detectAndAddHit skips cells already marked, so each cell
     * appears at most once.
     */
    private final ArrayList<PatternCell> pattern = new ArrayList<PatternCell>(9);
    // [row][column]，已选中的点
    private final boolean[][] patternDrawLookup = new boolean[3][3];

    private OnPatternListener onPatternListener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean tactileFeedbackEnabled = false;
    /**
     * True from the first hit until lift or cancel. While true, onDraw extends the path to
     * inProgressX/Y, and only in this state does ACTION_CANCEL clear the pattern.
     */
    private boolean patternInProgress = false;
    private float inProgressX = -1;
    private float inProgressY = -1;
    /**
     * Side lengths of one grid square, set in onSizeChanged; both are zero until the first layout.
     */
    private float squareWidth;
    private float squareHeight;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        // Stroke widths are pixels scaled by density: density 2 gives a 4 px ring and an 8 px
        // path.
        ringPaint.setStrokeWidth(2 * density);
        dotPaint.setStyle(Paint.Style.FILL);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(4 * density);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 九宫格中的一个点，按行列缓存，同一位置总是同一个对象
     */
    public static class PatternCell {
        /**
         * All nine cells are built once in the static block, so of never allocates. Equal
         * positions return the identical instance, which makes == a valid cell comparison, and a
         * row or column outside 0 to 2 throws.
         */
        private static final PatternCell[][] CELLS = new PatternCell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    CELLS[i][j] = new PatternCell(i, j);
                }
            }
        }

        private final int row;
        private final int column;

        private PatternCell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        public static PatternCell of(int row, int column) {
            return CELLS[row][column];
        }
    }

    /**
     * 图案的显示方式
     */
    public enum DisplayMode {
        // 正确（也用于绘制中）
        Correct,
        // 错误
        Wrong
    }

    /**
     * 手势绘制过程的回调
     */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        /**
         * Both this callback and onPatternDetected receive the view's own live list, not a copy;
         * the next ACTION_DOWN empties it.
         */
        void onPatternCellAdded(List<PatternCell> pattern);

        void onPatternDetected(List<PatternCell> pattern);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        this.tactileFeedbackEnabled = tactileFeedbackEnabled;
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    /**
     * This only changes the color onDraw uses. clearPattern, and so every new touch-down, sets the
     * mode back to Correct.
     */
    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    /**
     * 清除已绘制的图案，显示方式回到Correct
     */
    public void clearPattern() {
        pattern.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                patternDrawLookup[i][j] = false;
            }
        }
        patternInProgress = false;
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // With width 320 and 10 px padding on each side, squares are 100 wide, and column centers
        // sit at 60, 160 and 260.
        squareWidth = (w - getPaddingLeft() - getPaddingRight()) / 3.0f;
        squareHeight = (h - getPaddingTop() - getPaddingBottom()) / 3.0f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the events unconsumed, so the parent can handle them.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every new touch discards the previous pattern, including one currently shown as
                // Wrong.
                clearPattern();
                if (detectAndAddHit(x, y) != null) {
                    patternInProgress = true;
                    if (onPatternListener != null) {
                        onPatternListener.onPatternStart();
                    }
                } else if (onPatternListener != null) {
                    // A touch-down outside every circle reports a clear; the pattern then starts
                    // on the first move that hits a circle.
                    onPatternListener.onPatternCleared();
                }
                inProgressX = x;
                inProgressY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // 从空白处按下、移动到第一个点时才开始
                if (detectAndAddHit(x, y) != null && pattern.size() == 1) {
                    // A size of 1 right after a hit means this move added the first cell. When the
                    // touch-down already hit a cell, later hits push the size to 2 or more, so
                    // onPatternStart fires once per pattern.
                    patternInProgress = true;
                    if (onPatternListener != null) {
                        onPatternListener.onPatternStart();
                    }
                }
                inProgressX = x;
                inProgressY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A lift that never crossed a circle reports nothing. Setting patternInProgress to
                // false removes the loose segment to the finger on the next redraw.
                if (!pattern.isEmpty()) {
                    patternInProgress = false;
                    if (onPatternListener != null) {
                        onPatternListener.onPatternDetected(pattern);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel after a lift leaves the finished pattern on screen, because
                // patternInProgress is already false by then.
                if (patternInProgress) {
                    clearPattern();
                    if (onPatternListener != null) {
                        onPatternListener.onPatternCleared();
                    }
                }
                return true;
        }
        return false;
    }

    /**
     * 手指落在未选中的点上时加入图案
     */
    private PatternCell detectAndAddHit(float x, float y) {
        // Squares of 100x100 give a radius of 100*0.6/2 = 30. A touch at (160,140) against the
        // center (150,150) gives 100+100 = 200 <= 900, which is a hit on row 1, column 1.
        float radius = Math.min(squareWidth, squareHeight) * RING_FACTOR / 2;
        // The scan runs row by row, and the first unselected circle containing the point wins. At
        // most one cell is added per event, so a cell passed over between two events is not added.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                if (patternDrawLookup[i][j]) {
                    continue;
                }
                float dx = x - getCenterXForColumn(j);
                float dy = y - getCenterYForRow(i);
                if (dx * dx + dy * dy <= radius * radius) {
                    PatternCell cell = PatternCell.of(i, j);
                    pattern.add(cell);
                    patternDrawLookup[i][j] = true;
                    if (tactileFeedbackEnabled) {
                        // The two flags make the vibration ignore both the view's and the system's
                        // haptic settings, so only tactileFeedbackEnabled controls it.
                        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                                HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                                        | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                    }
                    if (onPatternListener != null) {
                        onPatternListener.onPatternCellAdded(pattern);
                    }
                    return cell;
                }
            }
        }
        return null;
    }

    private float getCenterXForColumn(int column) {
        return getPaddingLeft() + column * squareWidth + squareWidth / 2;
    }

    private float getCenterYForRow(int row) {
        return getPaddingTop() + row * squareHeight + squareHeight / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Wrong paints the path, rings and dots red; Correct, which is also used during drawing,
        // paints them blue.
        int color = displayMode == DisplayMode.Wrong ? WRONG_COLOR : CORRECT_COLOR;
        float radius = Math.min(squareWidth, squareHeight) * RING_FACTOR / 2;

        // 连线
        if (!pattern.isEmpty()) {
            // rewind drops the previous frame's segments before the path is rebuilt from the
            // current cells.
            path.rewind();
            for (int i = 0; i < pattern.size(); i++) {
                PatternCell cell = pattern.get(i);
                float centerX = getCenterXForColumn(cell.getColumn());
                float centerY = getCenterYForRow(cell.getRow());
                if (i == 0) {
                    path.moveTo(centerX, centerY);
                } else {
                    path.lineTo(centerX, centerY);
                }
            }
            // 绘制中，连到手指当前位置
            if (patternInProgress) {
                path.lineTo(inProgressX, inProgressY);
            }
            pathPaint.setColor(color);
            canvas.drawPath(path, pathPaint);
        }

        // 圆圈和选中的点
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float centerX = getCenterXForColumn(j);
                float centerY = getCenterYForRow(i);
                // Circles are drawn after the path, so they sit on top of it. A selected cell also
                // gets a filled dot one third of the ring radius. The ring color is set for every
                // cell because one Paint serves all nine.
                if (patternDrawLookup[i][j]) {
                    ringPaint.setColor(color);
                    dotPaint.setColor(color);
                    canvas.drawCircle(centerX, centerY, radius / 3, dotPaint);
                } else {
                    ringPaint.setColor(RING_COLOR);
                }
                canvas.drawCircle(centerX, centerY, radius, ringPaint);
            }
        }
    }
}
