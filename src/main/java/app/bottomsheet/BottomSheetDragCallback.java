/*
 * Drag-helper callback for a BottomSheetBehavior's sheet. Capture is refused when F is 1 or T is
 * set, and is otherwise granted only for the view held in N_3. Horizontal position stays pinned,
 * and vertical position is bounded by y() above and by M_3 or A below, chosen by C. Every move is
 * reported through v. On release it picks a target value and a top offset from velocity and
 * position and passes both to F.
 */
package app.bottomsheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.telemetry.OptionsBuilder;
import app.ui.toast.ToastHelper;

public final class BottomSheetDragCallback extends ToastHelper {
    public final BottomSheetBehavior bottomSheet;

    public BottomSheetDragCallback(BottomSheetBehavior bottomSheet) {
        this.bottomSheet = bottomSheet;
    }

    @Override
    public final boolean tryCaptureView(View view, int pointerId) {
        int sheetState;
        sheetState = this.bottomSheet.F;
        if (sheetState == 1) {
            return false;
        }
        if (this.bottomSheet.T) {
            return false;
        }
        // When F is 3 and the pointer matches R, a nested child in O that can still scroll up
        // keeps the gesture, so the child scrolls instead of the sheet.
        boolean shouldScrollOnHeader = sheetState == 3 && this.bottomSheet.R == pointerId;
        if (shouldScrollOnHeader) {
            View nestedScrollingChild = null;
            if (this.bottomSheet.O != null) {
                nestedScrollingChild = (View) bottomSheet.O.get();
            }
            if (nestedScrollingChild != null && nestedScrollingChild.canScrollVertically(-1)) {
                return false;
            }
        }
        // A null N_3 refuses every view.
        boolean viewDefinedAsHeader = this.bottomSheet.N_3 != null && this.bottomSheet.N_3.get() == view;

        return viewDefinedAsHeader ? true : false;
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int left) {
        // Returning the current left pins the sheet horizontally.
        return view.getLeft();
    }

    @Override
    public final int clampViewPositionVertical(View view, int top) {
        int minTop = this.bottomSheet.y();
        // The lower bound switches from A to M_3 when C is set, the same choice
        // getViewVerticalDragRange makes.
        int maxTop = this.bottomSheet.C ? this.bottomSheet.M_3 : this.bottomSheet.A;
        return OptionsBuilder.clamp(top, minTop, maxTop);
    }

    @Override
    public final int getViewVerticalDragRange() {
        return this.bottomSheet.C ? this.bottomSheet.M_3 : this.bottomSheet.A;
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        if (state == 1 && this.bottomSheet.E) {
            this.bottomSheet.C(1);
        }
    }

    @Override
    public final void onViewPositionChanged(View view, int changedX, int changedY) {
        // Only the vertical offset is reported; horizontal movement is pinned.
        this.bottomSheet.v(changedY);
    }

    @Override
    public final void onViewReleased(View view, float xvel, float yvel) {
        int top;
        // Half-expanded unless a branch picks another state
        int targetState = 6;
        // Upward: with b set, go to x as 3. Otherwise stop at y if the sheet is still below it,
        // else go to y() as 3.
        if (yvel < 0.0F) {
            if (this.bottomSheet.b) {
                top = this.bottomSheet.x;
                targetState = 3;
            } else {
                int currentTop = view.getTop();
                if (currentTop > this.bottomSheet.y) {
                    top = this.bottomSheet.y;
                } else {
                    top = this.bottomSheet.y();
                    targetState = 3;
                }
            }
        } else if (this.bottomSheet.C && this.bottomSheet.E(view, yvel)) {
            // A mostly vertical fling faster than 500 goes to M_3 as 5. Slower releases compare
            // the top with the midpoint of y() and M_3. Example: y() 100, M_3 1000 and top 600 is
            // past the midpoint 550, so the sheet goes to M_3 as 5.
            if (Math.abs(xvel) < Math.abs(yvel) && yvel > 500.0F) {
                top = this.bottomSheet.M_3;
                targetState = 5;
            } else {
                int currentTop = view.getTop();
                if (currentTop <= (this.bottomSheet.y() + this.bottomSheet.M_3) / 2) {
                    if (this.bottomSheet.b) {
                        top = this.bottomSheet.x;
                        targetState = 3;
                    } else {
                        if (Math.abs(view.getTop() - this.bottomSheet.y()) < Math.abs(view.getTop() - this.bottomSheet.y)) {
                            top = this.bottomSheet.y();
                            targetState = 3;
                        } else {
                            top = this.bottomSheet.y;
                        }
                    }
                } else {
                    top = this.bottomSheet.M_3;
                    targetState = 5;
                }
            }
        } else if (yvel != 0.0F && !(Math.abs(xvel) > Math.abs(yvel))) {
            int currentTop;
            if (this.bottomSheet.b) {
                top = this.bottomSheet.A;
                targetState = 4;
            } else {
                currentTop = view.getTop();
                if (Math.abs(currentTop - this.bottomSheet.y) < Math.abs(currentTop - this.bottomSheet.A)) {
                    top = this.bottomSheet.y;
                } else {
                    top = this.bottomSheet.A;
                    targetState = 4;
                }
            }
        } else {
            // With no usable velocity, snap to a nearby offset. Example without b: top 300, y 400
            // and A 900 puts the top above y, and 300 is less than |300 − 900| = 600, so the sheet
            // goes to y() as 3.
            int currentTop = view.getTop();
            if (this.bottomSheet.b) {
                if (Math.abs(currentTop - this.bottomSheet.x) < Math.abs(currentTop - this.bottomSheet.A)) {
                    top = this.bottomSheet.x;
                    targetState = 3;
                } else {
                    top = this.bottomSheet.A;
                    targetState = 4;
                }
            } else {
                if (currentTop < this.bottomSheet.y) {
                    if (currentTop < Math.abs(currentTop - this.bottomSheet.A)) {
                        top = this.bottomSheet.y();
                        targetState = 3;
                    } else {
                        top = this.bottomSheet.y;
                    }
                } else {
                    if (Math.abs(currentTop - this.bottomSheet.y) < Math.abs(currentTop - this.bottomSheet.A)) {
                        top = this.bottomSheet.y;
                    } else {
                        top = this.bottomSheet.A;
                        targetState = 4;
                    }
                }
            }
        }

        this.bottomSheet.F(view, targetState, top, true);
    }
}
