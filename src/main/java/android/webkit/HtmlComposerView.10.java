package android.webkit;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

/**
 * WebView whose image outline can be resized by dragging one of eight handles. The state for one
 * drag lives in the handle flags and the prev* fields.
 */
public class HtmlComposerView extends WebView implements HtmlComposerViewUtils.HtmlComposerViewCursorHandlerListener {
	int prevY;
	int prevX;
	private float mZoomFactor;

	private int mConversionFactorX, mConversionFactorY;
	private int mContentX;
	private int mContentY;
	boolean rightBottomHandleEnabled;

	
	private boolean rightMiddleHandleEnabled;
	private boolean leftMiddleHandleEnabled;
	private boolean topMiddleHandleEnabled;
	private boolean bottomMiddleHandleEnabled;

	RectF imagetRect;
	Rect rightBottomCropHandler;
	Rect rightMiddleCropHandler;
	public boolean imageCanbeResized;// this flag is used to indicate that the
										// Img can be resized here, it is
										// enabled in Action_Down.
	public boolean resizingHandlerInActionMove;

	private boolean rightTopHandleEnabled;

	private boolean leftTopHandleEnabled;

	private boolean leftBottomHandleEnabled;
	
	private float prevOutlineHeight;
	private float prevOutlineWidth;
	private float prevOutlineLeft;
	private float prevOutlineTop;
	private float firstOutlineLeft;
	private float firstOutlineTop;

	/**
	 * Clears every handle and the recorded size, so a later ACTION_UP finds nothing to rebuild.
	 * imageCanbeResized and resizingHandlerInActionMove keep their values.
	 */
	private void handle_ACTION_CANCEL() {
		leftTopHandleEnabled = false;
		rightTopHandleEnabled = false;
		leftBottomHandleEnabled = false;
		rightBottomHandleEnabled = false;
		leftMiddleHandleEnabled = false;
		rightMiddleHandleEnabled = false;
		topMiddleHandleEnabled = false;
		bottomMiddleHandleEnabled = false;
		prevOutlineHeight = 0;
		prevOutlineWidth = 0;
	}

	private void handle_ACTION_DOWN(int x, int y,int xAbsolute,int yAbsolute) {
		if (isOutLineRect(x, y)) {
			Log.i("HtmlComposerView", "inside \"If outline\"");
		} else {
			Log.i("HtmlComposerView", "inside \"else outline\"");
		}

			// Find the grabbed handle and remember where the drag started
			if (isleftTopImageHandle((int) x, (int) y)) {
				prevX = xAbsolute;
				prevY = yAbsolute;
				leftTopHandleEnabled = true;
				prevOutlineLeft = imagetRect.left;
				prevOutlineTop = imagetRect.top;
				firstOutlineLeft = imagetRect.left;
				firstOutlineTop = imagetRect.top;
				// Offset of the touch from the grabbed edge or midpoint. For example, a touch at x
				// 105 on a left edge at 100 gives 5.
				mConversionFactorX = x - (int) imagetRect.left;
				mConversionFactorY = y - (int) imagetRect.top;
				imageCanbeResized = true;
			} else if (isleftBottomImageHandle((int) x, (int) y)) {
				prevX = xAbsolute;
				prevY = yAbsolute;
				leftBottomHandleEnabled = true;
				prevOutlineLeft = imagetRect.left;
				prevOutlineTop = imagetRect.top;
				firstOutlineLeft = imagetRect.left;
				firstOutlineTop = imagetRect.top;
				mConversionFactorX = x - (int) imagetRect.left;
				mConversionFactorY = y - (int) imagetRect.bottom;
				imageCanbeResized = true;
			} else if (isRightTopImageHandle((int) x, (int) y)) {
				prevX = xAbsolute;
				prevY = yAbsolute;
				rightTopHandleEnabled = true;
				prevOutlineLeft = imagetRect.left;
				prevOutlineTop = imagetRect.top;
				firstOutlineLeft = imagetRect.left;
				firstOutlineTop = imagetRect.top;
				mConversionFactorX = x - (int) imagetRect.right;
				mConversionFactorY = y - (int) imagetRect.top;
				imageCanbeResized = true;

			} else if (isRightBottomImageHandle((int) x, (int) y)) {
				prevX = xAbsolute;
				prevY = yAbsolute;
				rightBottomHandleEnabled = true;
				mConversionFactorX = x - (int) imagetRect.right;
				mConversionFactorY = y - (int) imagetRect.bottom;
				imageCanbeResized = true;
			}  else if (isleftMiddleImageHandle((int)x,(int) y)) {
				prevX = xAbsolute;
				prevY = yAbsolute;
				leftMiddleHandleEnabled = true;
				prevOutlineLeft = imagetRect.left;
				prevOutlineTop = imagetRect.top;
				firstOutlineLeft = imagetRect.left;
				firstOutlineTop = imagetRect.top;
				mConversionFactorX = x - (int) imagetRect.left;
				mConversionFactorY = y - (int) ((imagetRect.top+imagetRect.bottom)/2);
				imageCanbeResized = true;
			}  else if (isBottomMiddleImageHandle((int)x,(int) y)) {
				prevX = xAbsolute;
				prevY = yAbsolute;
				bottomMiddleHandleEnabled = true;
				prevOutlineLeft = imagetRect.left;
				prevOutlineTop = imagetRect.top;
				firstOutlineLeft = imagetRect.left;
				firstOutlineTop = imagetRect.top;
				mConversionFactorX = x - (int) ((imagetRect.left+imagetRect.right)/2);
				mConversionFactorY = y - (int) imagetRect.bottom;
				imageCanbeResized = true;
			}  else if (isTopMiddleImageHandle((int)x,(int) y)) {
				prevX = xAbsolute;
				prevY = yAbsolute;
				topMiddleHandleEnabled = true;
				prevOutlineLeft = imagetRect.left;
				prevOutlineTop = imagetRect.top;
				firstOutlineLeft = imagetRect.left;
				firstOutlineTop = imagetRect.top;
				mConversionFactorX = x - (int) ((imagetRect.left+imagetRect.right)/2);
				mConversionFactorY = y - (int) imagetRect.top;
				imageCanbeResized = true;
			} else if (isRightMiddleImageHandle((int)x,(int) y)) {
				prevX = xAbsolute;
				prevY = yAbsolute;
				rightMiddleHandleEnabled = true;
				prevOutlineLeft = imagetRect.left;
				prevOutlineTop = imagetRect.top;
				firstOutlineLeft = imagetRect.left;
				firstOutlineTop = imagetRect.top;
				mConversionFactorX = x - (int) imagetRect.right;
				mConversionFactorY = y - (int) ((imagetRect.top+imagetRect.bottom)/2);
				imageCanbeResized = true;
			}else {
				imageCanbeResized = false;
			}
			
	}

	private void handle_ACTION_MOVE(final int xAbsolute,final int yAbsolute) {

			// The first enabled flag wins. Every branch except right-bottom records the outline
			// size afterwards, which ACTION_UP needs to rebuild the rectangle.
			if (rightBottomHandleEnabled) {
				handleRightBottomHandleDrag(xAbsolute, yAbsolute);
			} else if (leftBottomHandleEnabled) {
				handleLeftBottomHandleDrag(xAbsolute, yAbsolute);
				prevOutlineWidth = Math.abs(imagetRect.left - imagetRect.right);
				prevOutlineHeight = Math.abs(imagetRect.top - imagetRect.bottom);
			} else if (leftTopHandleEnabled) {
				handleLeftTopHandleDrag(xAbsolute, yAbsolute);
				prevOutlineWidth = Math.abs(imagetRect.left - imagetRect.right);
				prevOutlineHeight = Math.abs(imagetRect.top - imagetRect.bottom);
			} else if (rightTopHandleEnabled) {
				handleRightTopHandleDrag(xAbsolute, yAbsolute);
				prevOutlineWidth = Math.abs(imagetRect.left - imagetRect.right);
				prevOutlineHeight = Math.abs(imagetRect.top - imagetRect.bottom);
			} else if (leftMiddleHandleEnabled) {
				handleLeftMiddleHandleDrag(xAbsolute, yAbsolute);
				prevOutlineWidth = Math.abs(imagetRect.left - imagetRect.right);
				prevOutlineHeight = Math.abs(imagetRect.top - imagetRect.bottom);
			} else if (topMiddleHandleEnabled) {
				handleTopMiddleHandleDrag(xAbsolute, yAbsolute);
				prevOutlineWidth = Math.abs(imagetRect.left - imagetRect.right);
				prevOutlineHeight = Math.abs(imagetRect.top - imagetRect.bottom);
			} else if (rightMiddleHandleEnabled) {
				handleRightMiddleHandleDrag(xAbsolute, yAbsolute);
				prevOutlineWidth = Math.abs(imagetRect.left - imagetRect.right);
				prevOutlineHeight = Math.abs(imagetRect.top - imagetRect.bottom);
			} else if (bottomMiddleHandleEnabled) {
				handleBottomMiddleHandleDrag(xAbsolute, yAbsolute);
				prevOutlineWidth = Math.abs(imagetRect.left - imagetRect.right);
				prevOutlineHeight = Math.abs(imagetRect.top - imagetRect.bottom);
			}
			if(rightMiddleHandleEnabled || leftMiddleHandleEnabled || topMiddleHandleEnabled || bottomMiddleHandleEnabled)
				resizingHandlerInActionMove = true;
			if(rightBottomHandleEnabled || leftBottomHandleEnabled || leftTopHandleEnabled || rightTopHandleEnabled)
			resizingHandlerInActionMove = true;
	}

	private void handle_ACTION_UP(int xAbsolute,int yAbsolute) {
		prevX = xAbsolute;
		prevY = yAbsolute;
		// Right-bottom is cleared on its own, so a gesture on only that handle skips the rebuild
		// below.
		rightBottomHandleEnabled = false;
		if (leftTopHandleEnabled || rightTopHandleEnabled
				|| leftBottomHandleEnabled
				|| leftMiddleHandleEnabled
				|| rightMiddleHandleEnabled
				|| topMiddleHandleEnabled
				|| bottomMiddleHandleEnabled) {
			leftBottomHandleEnabled = false;
			leftTopHandleEnabled = false;
			rightTopHandleEnabled = false;
			leftMiddleHandleEnabled = false;
			rightMiddleHandleEnabled = false;
			topMiddleHandleEnabled = false;
			bottomMiddleHandleEnabled = false;
			// Zero width or height means no size was recorded since the last reset, so the outline
			// keeps its current bounds.
			if (0 != prevOutlineWidth && 0 != prevOutlineHeight) {
				// The outline is rebuilt from prevOutlineLeft/Top and the size recorded by the
				// last ACTION_MOVE.
				imagetRect.left = prevOutlineLeft;
				imagetRect.top = prevOutlineTop;
				imagetRect.right = prevOutlineLeft + prevOutlineWidth;
				imagetRect.bottom = prevOutlineTop + prevOutlineHeight;
			}
			updateOutlineRectangle(0,0);
			updateAllHandles();
			resetAndRecreateHandlesPath();
			resetAndCreateOutlinePath();
			updateRegions();

			// Resetting the sizes to zero keeps the next gesture from reusing this one's size.
			prevOutlineLeft = firstOutlineLeft;
			prevOutlineTop = firstOutlineTop;
			prevOutlineHeight = 0;
			prevOutlineWidth = 0;
		}
	}

	private void handleLeftBottomHandleDrag(int x, int y) {

		int dx = x - prevX;
		int dy = y - prevY;
		int movedx = Math.abs(dx);
		int movedy = Math.abs(dy);

		// The minimum edge distance scales with zoom as 10 * mZoomFactor / 100, so a factor of 150
		// gives 15. Here dx is cut to right - left - that minimum, e.g. 300 - 100 - 10 = 190 at
		// factor 100. movedx follows, so the threshold below sees the clamped value.
		if (dx > 0 && (imagetRect.right - (10.0f * mZoomFactor / 100)) <= mContentX) {
			dx = (int) (imagetRect.right - imagetRect.left - ((10.0f * mZoomFactor / 100)));
			x = dx + prevX;
			movedx = Math.abs(dx);
		}
		if (dy < 0 && (imagetRect.top + (10.0f * mZoomFactor / 100)) >= mContentY) {
			// With mContentY at or below zero the event is dropped without touching prevY, so the
			// next move measures from the same start.
			if(mContentY <= 0){
				return;
			}
			dy = (int) (imagetRect.top - imagetRect.bottom + ((10.0f * mZoomFactor / 100)));
			y = dy + prevY;
			movedy = Math.abs(dy);
		}
		// Both axes must move at least 10 before anything changes. Smaller moves leave prevX/prevY
		// alone, so the motion keeps adding up across events instead of being lost.
		if (movedx >= 10 && movedy >= 10) {
			int sx = dx < 0 ? -1 : 1;
			int sy = dy < 0 ? -1 : 1;
			// Only a drag along the left-bottom diagonal resizes, with x and y of opposite sign.
			// Any other direction is ignored and the start point stays put.
			if (sx != sy) {
				// Keep the aspect ratio: scale the smaller movement to the image proportions
				if (movedx < movedy) {
					dy = Math.round((float) movedx
							* (float) (imagetRect.bottom - imagetRect.top)
							/ (float) (imagetRect.right - imagetRect.left))
							* sy;
				} else {
					dx = Math.round((float) movedy
							* (float) (imagetRect.right - imagetRect.left)
							/ (float) (imagetRect.bottom - imagetRect.top))
							* sx;
				}
				updateOutlineRectangle(dx, dy);
				updateAllHandles();
				resetAndRecreateHandlesPath();
				resetAndCreateOutlinePath();
				updateRegions();

				prevX = x;
				prevY = y;
			}
		}
	}

	private void handleLeftTopHandleDrag(int x, int y) {
		int dx = x - prevX;
		int dy = y - prevY;
		int movedx = Math.abs(dx);
		int movedy = Math.abs(dy);

		if (dx > 0 && (imagetRect.right - (10.0f * mZoomFactor / 100)) <= mContentX) {
			dx = (int) (imagetRect.right - (10.0f * mZoomFactor / 100) - imagetRect.left);
			x = prevX + dx;
			movedx = Math.abs(dx);
		}
		if (dy > 0 && imagetRect.bottom - (10.0f * mZoomFactor / 100) <= mContentY) {
			dy = (int) (imagetRect.bottom - (10.0f * mZoomFactor / 100) - imagetRect.top);
			y = prevY + dy;
			movedy = Math.abs(dy);
		}
		if (movedx >= 10 && movedy >= 10) {
			int sx = dx < 0 ? -1 : 1;
			int sy = dy < 0 ? -1 : 1;
			// Left-top resizes only when x and y move the same way.
			if (sx == sy) {
				if (movedx < movedy) {
					dy = Math.round((float) movedx
							* (float) (imagetRect.bottom - imagetRect.top)
							/ (float) (imagetRect.right - imagetRect.left))
							* sy;
				} else {
					dx = Math.round((float) movedy
							* (float) (imagetRect.right - imagetRect.left)
							/ (float) (imagetRect.bottom - imagetRect.top))
							* sx;
				}
				updateOutlineRectangle(dx, dy);
				updateAllHandles();
				resetAndRecreateHandlesPath();
				resetAndCreateOutlinePath();
				updateRegions();

				prevX = x;
				prevY = y;
			}
		}
	}

	private void handleRightBottomHandleDrag(int x, int y) {
		int dx = x - prevX;
		int dy = y - prevY;
		int movedx = Math.abs(dx);
		int movedy = Math.abs(dy);
		if (dx < 0 && (imagetRect.left + (10.0f * mZoomFactor / 100)) >= mContentX) {
			dx = (int) (imagetRect.left + (10.0f * mZoomFactor / 100) - imagetRect.right);
			x = prevX + dx;
			movedx = Math.abs(dx);
		}
		if (dy < 0 && (imagetRect.top + (10.0f * mZoomFactor / 100)) >= mContentY) {
			if(mContentY <= 0){
				return;
			}
			dy = (int) (imagetRect.top + (10.0f * mZoomFactor / 100) - imagetRect.bottom);
			y = prevY + dy;
			movedy = Math.abs(dy);
		}

		// Do not let the handle leave the visible area on the right
		if (dx > 0 && dy > 0) {
			Rect visibleRect = new Rect();
			getLocalVisibleRect(visibleRect);
			int handleBoxDiag = rightBottomCropHandler.width();
			if (imagetRect.right + handleBoxDiag / 2 + dx > visibleRect.right - getPaddingRight()) {
				dx = (int) (visibleRect.right - getPaddingRight() - (imagetRect.right + handleBoxDiag / 2));
				x = prevX + dx;
			}
		}

		if (movedx >= 10 && movedy >= 10) {
			int sx = dx < 0 ? -1 : 1;
			int sy = dy < 0 ? -1 : 1;

			// Right-bottom resizes only when x and y move the same way.
			if (sx == sy) {
				if (movedx < movedy) {
					dy = Math.round((float) movedx
							* (float) (imagetRect.bottom - imagetRect.top)
							/ (float) (imagetRect.right - imagetRect.left))
							* sy;
				} else {
					dx = Math.round((float) movedy
							* (float) (imagetRect.right - imagetRect.left)
							/ (float) (imagetRect.bottom - imagetRect.top))
							* sx;
				}
				updateOutlineRectangle(dx, dy);
				updateAllHandles();
				resetAndRecreateHandlesPath();
				resetAndCreateOutlinePath();
				updateRegions();
				prevX = x;
				prevY = y;
			}
		}
	}

	private void handleRightTopHandleDrag(int x, int y) {
		int dx = x - prevX;
		int dy = y - prevY;
		int movedx = Math.abs(dx);
		int movedy = Math.abs(dy);

		if (dx < 0 && (imagetRect.left + (10.0f * mZoomFactor / 100)) >= mContentX) {
			dx = (int) (imagetRect.left + (10.0f * mZoomFactor / 100) - imagetRect.right);
			x = prevX + dx;
			movedx = Math.abs(dx);
		}
		if (dy > 0 && imagetRect.bottom - (10.0f * mZoomFactor / 100) <= mContentY) {
			dy = (int) (imagetRect.bottom - (10.0f * mZoomFactor / 100) - imagetRect.top);
			y = prevY + dy;
			movedy = Math.abs(dy);
		}

		if (dx > 0 && dy < 0) {
			Rect visibleRect = new Rect();
			getLocalVisibleRect(visibleRect);
			int handleBoxDiag = rightBottomCropHandler.width();
			if (imagetRect.right + handleBoxDiag / 2 + dx > visibleRect.right - getPaddingRight()) {
				dx = (int) (visibleRect.right - getPaddingRight() - (imagetRect.right + handleBoxDiag / 2));
				x = prevX + dx;
			}
		}

		if (movedx >= 10 && movedy >= 10) {
			int sx = dx < 0 ? -1 : 1;
			int sy = dy < 0 ? -1 : 1;

			// Right-top resizes only when x and y move in opposite directions.
			if (sx != sy) {
				if (movedx < movedy) {
					dy = Math.round((float) movedx
							* (float) (imagetRect.bottom - imagetRect.top)
							/ (float) (imagetRect.right - imagetRect.left))
							* sy;
				} else {
					dx = Math.round((float) movedy
							* (float) (imagetRect.right - imagetRect.left)
							/ (float) (imagetRect.bottom - imagetRect.top))
							* sx;
				}
				updateOutlineRectangle(dx, dy);
				updateAllHandles();
				resetAndRecreateHandlesPath();
				resetAndCreateOutlinePath();
				updateRegions();

				prevX = x;
				prevY = y;
			}
		}
	}
	/**
	 * Edge handles resize along one axis only and have no 10-pixel threshold, so every move is
	 * applied at once.
	 */
	private void handleBottomMiddleHandleDrag(int x, int y) {
		int dx = 0;
		int dy = y - prevY;
		if (dy < 0 && (imagetRect.top + (10.0f * mZoomFactor / 100)) >= mContentY) {
			if(mContentY <= 0){
				return;
			}
			dy = (int) (imagetRect.top + ((10.0f * mZoomFactor / 100)) - imagetRect.bottom);
			y = prevY + dy;
		}
		updateOutlineRectangle(dx, dy);
		updateAllHandles();
		resetAndRecreateHandlesPath();
		resetAndCreateOutlinePath();
		updateRegions();
		prevY = y;
	}
	private void handleTopMiddleHandleDrag(int x, int y) {
		int dx = 0;
		int dy = y - prevY;
		if (dy > 0 && imagetRect.bottom - (10.0f * mZoomFactor / 100) <= mContentY) {
			dy = (int) (imagetRect.bottom - (10.0f * mZoomFactor / 100) - imagetRect.top);
			y = prevY + dy;
		}
		updateOutlineRectangle(dx, dy);
		updateAllHandles();
		resetAndRecreateHandlesPath();
		resetAndCreateOutlinePath();
		updateRegions();
		prevY = y;
	}
	private void handleRightMiddleHandleDrag(int x, int y) {
		int dx = x - prevX;
		int dy = 0;
		if (dx < 0 && (imagetRect.left + ((10.0f * mZoomFactor / 100))) >= mContentX) {
			dx = (int) (imagetRect.left + ((10.0f * mZoomFactor / 100)) - imagetRect.right);
			x = prevX + dx;
		}else if (dx > 0) {
			Rect visibleRect = new Rect();
			getLocalVisibleRect(visibleRect);
			int handleBoxDiag = rightMiddleCropHandler.width();
			if (imagetRect.right + handleBoxDiag / 2 + dx > visibleRect.right - getPaddingRight()) {
				dx = (int) (visibleRect.right - getPaddingRight() - (imagetRect.right + handleBoxDiag / 2));
				x = prevX + dx;
			}
		}
		updateOutlineRectangle(dx, dy);
		updateAllHandles();
		resetAndRecreateHandlesPath();
		resetAndCreateOutlinePath();
		updateRegions();
		prevX = x;
	}

	private void handleLeftMiddleHandleDrag(int x, int y) {
		int dx = x - prevX;
		int dy = 0;
		if (dx > 0 && imagetRect.right - ((10.0f * mZoomFactor / 100)) <= mContentX) {
			dx = (int) (imagetRect.right - ((10.0f * mZoomFactor / 100)) - imagetRect.left);
			x = prevX + dx;
		}
		updateOutlineRectangle(dx, dy);
		updateAllHandles();
		resetAndRecreateHandlesPath();
		resetAndCreateOutlinePath();
		updateRegions();
		prevX = x;
	}

}
