/*
 * Lets the user move a video preview by long-pressing and dragging it, then snaps it to the
 * nearest corner of the containing view. A long click records the container's four corners and,
 * for each, the preview position that puts it flush in that corner, remembers where the preview
 * started, installs this object as the preview's touch listener and vibrates for 100 ms. Move
 * events then drag the view with the finger, and the next non-move event animates it to the chosen
 * corner and removes the listener, so each drag needs a new long click.
 */
package app.ipcall;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.daldenia.rcssdk.RcsLog;

public final class PreviewDragger implements android.view.View.OnLongClickListener, android.view.View.OnTouchListener {

    /**
     * Container corners in the order top-left, top-right, bottom-left, bottom-right; endPoints
     * holds the matching preview positions at the same indexes.
     */
    public final Point[] startPoints = new Point[4];
    public final Point[] endPoints = new Point[4];
    public Point dragStart = null;
    public PointF dragOffset = null;

    public final View view;
    public final SurfaceView previewView;

    public PreviewDragger(View view, SurfaceView previewView) {
        this.view = view;
        this.previewView = previewView;
        previewView.setOnLongClickListener(this);
    }

    @Override
    public final boolean onLongClick(View view) {
        startPoints[0] = new Point(0, 0);
        startPoints[1] = new Point(this.view.getWidth(), 0);
        startPoints[2] = new Point(0, this.view.getHeight());
        startPoints[3] = new Point(this.view.getWidth(), this.view.getHeight());
        // Largest x and y that keep the preview inside the container; for a 1080 by 1920 container
        // and a 300 by 400 preview the end points are (0,0), (780,0), (0,1520) and (780,1520).
        int div3 = this.view.getWidth() - previewView.getWidth();
        int div4 = this.view.getHeight() - previewView.getHeight();
        endPoints[0] = new Point(0, 0);
        endPoints[1] = new Point(div3, 0);
        endPoints[2] = new Point(0, div4);
        endPoints[3] = new Point(div3, div4);

        dragStart = new Point();
        dragStart.x = (int) previewView.getX();
        dragStart.y = (int) previewView.getY();
        previewView.setOnTouchListener(this);
        ((Vibrator) this.view.getContext().getSystemService("vibrator")).vibrate(100L);
        return true;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        PointF rawPoint = new PointF(event.getRawX(), event.getRawY());
        // Without a preceding long click there is no drag in progress, so the event is left
        // unhandled.
        if (dragStart == null) {
            RcsLog.e("IpCallPreviewDragger", "onTouch without drag start point");
            return false;
        }
        if (event.getAction() == 2) {
            // The offset is fixed on the first move so the view keeps its grip point: a preview at
            // (780,0) touched at raw (900,100) gets offset (-120,-100), and a finger at (500,600)
            // then places it at (380,500).
            if (dragOffset == null) {
                dragOffset = new PointF(dragStart.x - event.getRawX(), dragStart.y - event.getRawY());
            }
            v.setX(event.getRawX() + dragOffset.x);
            v.setY(event.getRawY() + dragOffset.y);
        } else {
            // Snap to the corner closest to the release point.
            Point rawP = new Point((int) event.getRawX(), (int) event.getRawY());
            int dist = Integer.MAX_VALUE;
            int minIndex = -1;
            for (int i = 0; i < 4; i = i+1) {
                Point p = startPoints[i];
                int newDist = (int) Math.sqrt(Math.pow((p.x - rawP.x), 2.0) + Math.pow((p.y - rawP.y), 2.0));
                // Strict comparison keeps the earlier corner on ties; distances are truncated to
                // whole pixels.
                if (newDist < dist) {
                    minIndex = i;
                    dist = newDist;
                }
            }
            Point closest;
            if (minIndex >= 0) {
                closest = endPoints[minIndex];
            } else {
                RcsLog.e("IpCallPreviewDragger", "findClosestPoint did not find anything!");
                closest = null;
            }
            if (closest == null) {
                RcsLog.e("IpCallPreviewDragger", "onTouch null closest point, using drag start");
                closest = dragStart;
            }
            previewView
                    .animate()
                    .x(closest.x)
                    .y(closest.y)
                    .setDuration(500L)
                    .start();
            // Clearing the listener and drag state ends this drag.
            v.setOnTouchListener(null);
            dragStart = null;
            dragOffset = null;
        }
        // Returning false lets the view's own touch handling still see every event.
        return false;
    }
}
