package android.webkit;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextWatcher;
import android.util.Log;

/**
 * A WebView that also keeps resize handles around the rectangle of a selected image, with touch
 * regions for them, and forwards text changes to a client TextWatcher.
 */
public class HtmlComposerView extends WebView implements HtmlComposerViewUtils.HtmlComposerViewCursorHandlerListener {
	/**
	 * When true, every handle hit test logs the touch point and the region bounds.
	 */
	public boolean DEBUG = false;

	/** Left Bottom Handle Size after zoom */
	private int lb_width, lb_height;

	/** Right Bottom Handle Size after zoom */
	int rb_width, rb_height;

	/** Top Middle Handle Size after zoom */
	int tm_width, tm_height;

	/** Bottom Middle Handle Size after zoom */
	private int bm_width, bm_height;

	/** Rectangle surrounding the image which we are going to crop */
	RectF imagetRect;

	/** Left Top CropHandler */
	Rect leftTopCropHandler;
	/** Right Top CropHandler */
	Rect rightTopCropHandler;
	/** Left Bottom CropHandler */
	Rect leftBottomCropHandler;
	/** Right Bottom CropHandler */
	Rect rightBottomCropHandler;
	/** Left Middle CropHandler */
	Rect leftMiddleCropHandler;
	/* rightMiddleCropHandler CropHandle */
	Rect rightMiddleCropHandler;
	/** Top Middle CropHandler */
	Rect topMiddleCropHandler;
	/** Bottom Middle CropHandler */
	Rect bottomMiddleCropHandler;

	/**
	 * Holds all eight handle rectangles and is rebuilt by resetAndRecreateHandlesPath.
	 */
	Path handlesPath;

	/**
	 * Holds only the image rectangle and is rebuilt by resetAndCreateOutlinePath.
	 */
	Path outLinePath;

	/** Image width after zoom */
	float imgWidth;
	/** Image height after zoom */
	float imgHeight;

	/** Width of each handle */
	int widthOfHandle;

	/**
	 * Extra horizontal and vertical margin added around each handle to form
	 * its touch region
	 */
	int extraRegiontoCover;
	/**
	 * The vertical counterpart of extraRegiontoCover, computed from the image height in
	 * updateRegions.
	 */
	private int extraHeightRegionToCover;

	/**
	 * Below are the touch regions of the handles and of the image outline
	 */
	Region region_rect_LT;
	Region region_rect_RT;
	Region region_rect_LB;
	Region region_rect_RB;
	Region region_rect_OutLine;
	Region region_rect_LM;
	Region region_rect_RM;
	Region region_rect_TM;
	Region region_rect_BM;

	/** 
	 * Check variables if they are enabled or disabled
	 */	
	private boolean rightMiddleHandleEnabled = false;
	/**
	 * Each flag marks the handle being dragged. It decides which edges of imagetRect move, and
	 * whether that handle is edited in place or rebuilt.
	 */
	private boolean leftMiddleHandleEnabled = false;
	private boolean topMiddleHandleEnabled = false;
	private boolean bottomMiddleHandleEnabled = false;
	boolean rightBottomHandleEnabled = false;
	private boolean leftBottomHandleEnabled = false;
	private boolean leftTopHandleEnabled = false;
	private boolean rightTopHandleEnabled = false;
	
	/**
	 * Text Watcher for client callbacks
	 */
	TextWatcher textWatcher;	
	
	/** 
	 * variable to keep last state of Keyboard
	 */
	private boolean bLastSoftKeyPadStateShowing;

	/**
	 * @param x - X position of the touched screen.
	 * @param y - Y position of the touched screen.
	 * @return boolean TRUE if left top handle contains the point. False otherwise.
	 */
		private boolean isleftTopImageHandle(int x, int y) {
			int positionX = x;
			int positionY = y;
			boolean isLeftTopHandleSelected = false;

			// This tests the grown touch region from updateRegions, not the drawn handle, so a
			// touch within the margin still selects the handle.
			if (region_rect_LT.contains(positionX, positionY) ) {
				Rect temp = region_rect_LT.getBounds();
				if(DEBUG) 
					Log.i("HtmlComposerView","true inside rectHandle left Top  PositionX="+positionX+" positionY="+positionY+"  handleRegion left="+temp.left+" Top="+temp.top+" right= "+temp.right+"bottom ="+temp.bottom);

				isLeftTopHandleSelected = true;
			} else {
				Rect temp = region_rect_LT.getBounds();
				if (DEBUG)
					Log.i("HtmlComposerView","false inside rectHandle left Top PositionX="+positionX+" positionY="+positionY+"  handleRegion left="+temp.left+" Top="+temp.top+" right= "+temp.right+"bottom ="+temp.bottom);

				isLeftTopHandleSelected = false;
			}
			return isLeftTopHandleSelected;
		}

		/**
		 * @param x - X position of the touched screen.
		 * @param y - Y position of the touched screen.
		 * @return boolean TRUE if left Bottom handle contains the point. False otherwise.
		 */
		private boolean isleftBottomImageHandle(int x, int y) {
			int positionX = x;
			int positionY = y;
			boolean isLeftBottomHandleSelected = false;

			if (region_rect_LB.contains(positionX, positionY)) {
				Rect temp = region_rect_LB.getBounds();
				if(DEBUG) 
					Log.i("HtmlComposerView","true inside rectHandle left Bottom PositionX="+positionX+" positionY="+positionY+"  handleRegion left="+temp.left+" Top="+temp.top+" right= "+temp.right+"bottom ="+temp.bottom);
				isLeftBottomHandleSelected = true;
			} else {
				Rect temp = region_rect_LB.getBounds();
				if(DEBUG) 
					Log.i("HtmlComposerView","false inside  rectHandle left Bottom PositionX="+positionX+" positionY="+positionY+"  handleRegion left="+temp.left+" Top="+temp.top+" right= "+temp.right+"bottom ="+temp.bottom);
				isLeftBottomHandleSelected = false;
			}
			return isLeftBottomHandleSelected;
		}

		/**
		 * @param x - X position of the touched screen.
		 * @param y - Y position of the touched screen.
		 * @return boolean TRUE if right Top handle contains the point. False otherwise.
		 */
		private boolean isRightTopImageHandle(int x, int y) {
			int positionX = x;
			int positionY = y;
			boolean isRightTopHandleSelected = false;
			if (region_rect_RT.contains(positionX, positionY)){
				Rect temp = region_rect_RT.getBounds();
				if(DEBUG) 
					Log.i("HtmlComposerView","true inside rectHandle Right Top PositionX="+positionX+" positionY="+positionY+"  handleRegion left="+temp.left+" Top="+temp.top+" right= "+temp.right+"bottom ="+temp.bottom);
				isRightTopHandleSelected = true;
			} else {
				Rect temp = region_rect_RT.getBounds();
				if(DEBUG) 
					Log.i("HtmlComposerView","false inside rectHandle Right Top PositionX="+positionX+" positionY="+positionY+"  handleRegion left="+temp.left+" Top="+temp.top+" right= "+temp.right+"bottom ="+temp.bottom);
				isRightTopHandleSelected = false;
			}
			return isRightTopHandleSelected;
		}

		/**
		 * @param x - X position of the touched screen.
		 * @param y - Y position of the touched screen.
		 * @return boolean TRUE if right Bottom handle contains the point, False otherwise.
		 */
		private boolean isRightBottomImageHandle(int x, int y) {
			int positionX = x;
			int positionY = y;
			boolean isRightBottomHandleSelected = false;
			if (region_rect_RB.contains(positionX, positionY)){
				Rect temp = region_rect_RB.getBounds();
				if(DEBUG) 
					Log.i("HtmlComposerView","true inside rectHandle Right Bottom PositionX="+positionX+" positionY="+positionY+"  handleRegion left="+temp.left+" Top="+temp.top+" right= "+temp.right+"bottom ="+temp.bottom);
				isRightBottomHandleSelected = true;
			} else {
				Rect temp = region_rect_RB.getBounds();
				if(DEBUG) 
					Log.i("HtmlComposerView","false inside rectHandle Right Bottom PositionX="+positionX+" positionY="+positionY+"  handleRegion left="+temp.left+" Top="+temp.top+" right= "+temp.right+"bottom ="+temp.bottom);
				isRightBottomHandleSelected = false;
			}
			return isRightBottomHandleSelected;
		}

		/**
		 * @param x - X position of the touched screen.
		 * @param y - Y position of the touched screen.
		 * @return boolean TRUE if left Middle handle contains the point, False otherwise.
		 */
		private boolean isleftMiddleImageHandle(int x, int y) {

			int positionX = x;
			int positionY = y;
			boolean isLeftMiddleHandleSelected = false;

			if (region_rect_LM.contains(positionX, positionY) ) {
				Rect temp = region_rect_LM.getBounds();
				if(DEBUG) 
					Log.i("HtmlComposerView","true inside rectHandle Left Middle PositionX="+positionX+" positionY="+positionY+"  handleRegion left="+temp.left+" Top="+temp.top+" right= "+temp.right+"bottom ="+temp.bottom);
				isLeftMiddleHandleSelected = true;
			} else {
				Rect temp = region_rect_LM.getBounds();
				if(DEBUG) 
					Log.i("HtmlComposerView","false inside rectHandle Left Middle PositionX="+positionX+" positionY="+positionY+"  handleRegion left="+temp.left+" Top="+temp.top+" right= "+temp.right+"bottom ="+temp.bottom);
				isLeftMiddleHandleSelected = false;
			} 
			return isLeftMiddleHandleSelected;
		}

		/**
		 * @param x - X position of the touched screen.
		 * @param y - Y position of the touched screen.
		 * @return boolean TRUE if right Middle handle contains the point, False otherwise.
		 */
		private boolean isRightMiddleImageHandle(int x, int y) {

			int positionX = x;
			int positionY = y;
			boolean isRightMiddleHandleSelected = false;

			if (region_rect_RM.contains(positionX, positionY) ) {
				Rect temp = region_rect_RM.getBounds();
				if(DEBUG) 
					Log.i("HtmlComposerView","true inside rectHandle Right Middle PositionX="+positionX+" positionY="+positionY+"  handleRegion left="+temp.left+" Top="+temp.top+" right= "+temp.right+"bottom ="+temp.bottom);
				isRightMiddleHandleSelected = true;
			} else {
				Rect temp = region_rect_RM.getBounds();
				if(DEBUG) 
					Log.i("HtmlComposerView","false inside rectHandle Right Middle PositionX="+positionX+" positionY="+positionY+"  handleRegion left="+temp.left+" Top="+temp.top+" right= "+temp.right+"bottom ="+temp.bottom);
				isRightMiddleHandleSelected = false;
			} 
			return isRightMiddleHandleSelected;
		}

		/**
		 * @param x - X position of the touched screen.
		 * @param y - Y position of the touched screen.
		 * @return boolean TRUE if top Middle handle contains the point, False otherwise.
		 */
		private boolean isTopMiddleImageHandle(int x, int y) {

			int positionX = x;
			int positionY = y;
			boolean isTopMiddleHandleSelected = false;

			if (region_rect_TM.contains(positionX, positionY)) {
				Rect temp = region_rect_TM.getBounds();
				if(DEBUG) 
					Log.i("HtmlComposerView","true inside rectHandle Top Middle PositionX="+positionX+" positionY="+positionY+"  handleRegion left="+temp.left+" Top="+temp.top+" right= "+temp.right+"bottom ="+temp.bottom);
				isTopMiddleHandleSelected = true;
			} else {
				Rect temp = region_rect_TM.getBounds();
				if(DEBUG) 
					Log.i("HtmlComposerView","false inside rectHandle Top Middle PositionX="+positionX+" positionY="+positionY+"  handleRegion left="+temp.left+" Top="+temp.top+" right= "+temp.right+"bottom ="+temp.bottom);
				isTopMiddleHandleSelected = false;
			} 
			return isTopMiddleHandleSelected;
		}

		/**
		 * @param x - X position of the touched screen.
		 * @param y - Y position of the touched screen.
		 * @return boolean TRUE if bottom Middle handle contains the point, False otherwise.
		 */
		private boolean isBottomMiddleImageHandle(int x, int y) {

			int positionX = x;
			int positionY = y;
			boolean isBottomMiddleHandleSelected = false;

			if (region_rect_BM.contains(positionX, positionY) ) {
				Rect temp = region_rect_BM.getBounds();
				if(DEBUG) 
					Log.i("HtmlComposerView","true inside rectHandle Bottom Middle PositionX="+positionX+" positionY="+positionY+"  handleRegion left="+temp.left+" Top="+temp.top+" right= "+temp.right+"bottom ="+temp.bottom);
				isBottomMiddleHandleSelected = true;
			} else {
				Rect temp = region_rect_BM.getBounds();
				if(DEBUG) 
					Log.i("HtmlComposerView","false inside rectHandle Bottom Middle PositionX="+positionX+" positionY="+positionY+"  handleRegion left="+temp.left+" Top="+temp.top+" right= "+temp.right+"bottom ="+temp.bottom);
				isBottomMiddleHandleSelected = false;
			} 
			return isBottomMiddleHandleSelected;
		}

		/**
		 * @param x - X position of the touched screen.
		 * @param y - Y position of the touched screen.
		 * @return boolean TRUE if Out line of the Image, False otherwise.
		 */
		private boolean isOutLineRect(int x, int y) {

			int positionX = x;
			int positionY = y;
			boolean isLeftTopHandleSelected = false;

			// A true result only means the point is inside the image bounds or the 20 px strip
			// below them. Handle regions are tested separately.
			if (region_rect_OutLine.contains(positionX, positionY) ) {
				if(DEBUG) 
					Log.i("HtmlComposerView","in \"If\" for Outline rectHandle left Top PositionX="+positionX+" positionY="+positionY+"  imageRegion Bounds="+region_rect_OutLine.getBounds());
				isLeftTopHandleSelected = true;
			}		
			else 
			{
				if(DEBUG) 
					Log.i("HtmlComposerView","in \"else\" for Outline rectHandle left Top PositionX="+positionX+" positionY="+positionY+"  imageRegion Bounds="+region_rect_OutLine.getBounds());
				isLeftTopHandleSelected = false;
			} 
			return isLeftTopHandleSelected;
		}


		private void resetAndCreateOutlinePath(){
			// Reset first so the path holds only the current image rectangle and not every earlier
			// position.
			outLinePath.reset();
			//Outer Rect
			outLinePath.addRect(imagetRect.left,imagetRect.top, imagetRect.right, imagetRect.bottom, Path.Direction.CW);
		}

		private void resetAndRecreateHandlesPath(){
			// Reset first, then add all eight handles as separate closed clockwise rectangles.
			// Every handle Rect must be non-null here.
			handlesPath.reset();
			handlesPath.addRect(leftTopCropHandler.left, leftTopCropHandler.top, leftTopCropHandler.right,
								leftTopCropHandler.bottom, Path.Direction.CW);
			handlesPath.close();
			handlesPath.addRect(rightBottomCropHandler.left, rightBottomCropHandler.top, rightBottomCropHandler.right,
								rightBottomCropHandler.bottom, Path.Direction.CW);
			handlesPath.close();
			handlesPath.addRect(rightTopCropHandler.left, rightTopCropHandler.top, rightTopCropHandler.right,
								rightTopCropHandler.bottom, Path.Direction.CW);
			handlesPath.close();
			handlesPath.addRect(leftBottomCropHandler.left, leftBottomCropHandler.top, leftBottomCropHandler.right,
								leftBottomCropHandler.bottom, Path.Direction.CW);
			handlesPath.close();
			handlesPath.addRect(leftMiddleCropHandler.left, leftMiddleCropHandler.top, leftMiddleCropHandler.right,
								leftMiddleCropHandler.bottom, Path.Direction.CW);
			handlesPath.close();
			handlesPath.addRect(rightMiddleCropHandler.left, rightMiddleCropHandler.top, rightMiddleCropHandler.right,
								rightMiddleCropHandler.bottom, Path.Direction.CW);
			handlesPath.close();
			handlesPath.addRect(topMiddleCropHandler.left, topMiddleCropHandler.top, topMiddleCropHandler.right,
								topMiddleCropHandler.bottom, Path.Direction.CW);
			handlesPath.close();
			handlesPath.addRect(bottomMiddleCropHandler.left, bottomMiddleCropHandler.top, bottomMiddleCropHandler.right,
								bottomMiddleCropHandler.bottom, Path.Direction.CW);
			handlesPath.close();
		}
		 private void updateAllHandles()
		    {
		        // Order matters: updateRightTopHandle reads the top and bottom of
		        // leftTopCropHandler, so the left top handle must be rebuilt first.
		        updateLeftTopHandle();
		        updateRightTopHandle();
		        updateLeftBottomHandle();
		        updateRightBottomHandle();
		        // The middle handles are centred using imgWidth and imgHeight, not imagetRect, so
		        // those sizes must be current before this runs.
		        updateTopMiddleHandle();
		        updateLeftMiddleHandle();
		        updateBottomMiddleHandle();
		        updateRightMiddleHandle();
		    }
		    
		 /**
			 * Updates the regions of Handles and Outline when image is resizing or moving
			 *
			 */
			private void updateRegions(){
				int localImagWidth = (int) Math.abs(imagetRect.left - imagetRect.right);
				int localImagHeight = (int) Math.abs(imagetRect.top - imagetRect.bottom);

				int cropHandlerWidth = (leftTopCropHandler.right - leftTopCropHandler.left);
				int cropHandlerHeight = (leftTopCropHandler.bottom - leftTopCropHandler.top);

				// The hit margin around each handle is 30 px when the image is more than 120 px
				// wider than a handle. Otherwise it is a quarter of the spare width, so that on
				// small images neighbouring handle regions overlap less. Example: image 200,
				// handle 40 gives 30; image 100, handle 40 gives (100-40)/4 = 15; image 30, handle
				// 40 gives -10/4 = -2, which the clamp below turns into 0.
				extraRegiontoCover = (localImagWidth > cropHandlerWidth + 120) ? (30) : ((localImagWidth - cropHandlerWidth)/4);
				extraHeightRegionToCover  = (localImagHeight > cropHandlerHeight+120) ? (30) : ((localImagHeight-cropHandlerHeight)/4);

				// Clamp to zero so that an image smaller than a handle never gives a touch region
				// smaller than the handle itself.
				extraRegiontoCover = extraRegiontoCover<0?0:extraRegiontoCover;
				extraHeightRegionToCover = extraHeightRegionToCover<0?0:extraHeightRegionToCover;

				// The outline touch region reaches 20 px below the image bottom, so a touch just
				// under the image still counts as on the image.
				region_rect_OutLine.set((int) imagetRect.left, (int) imagetRect.top, (int) imagetRect.right,(int)imagetRect.bottom+20);

				// Each handle region is its handle rectangle grown by the margins on all four
				// sides. Handles must be repositioned before this runs, or touches are tested
				// against the old positions.
				region_rect_LT.set(leftTopCropHandler.left - extraRegiontoCover, leftTopCropHandler.top - extraHeightRegionToCover,
				leftTopCropHandler.right + extraRegiontoCover, leftTopCropHandler.bottom + extraHeightRegionToCover);

				region_rect_RT.set(rightTopCropHandler.left - extraRegiontoCover, rightTopCropHandler.top - extraHeightRegionToCover,
				rightTopCropHandler.right + extraRegiontoCover, rightTopCropHandler.bottom + extraHeightRegionToCover);

				region_rect_LB.set(leftBottomCropHandler.left - extraRegiontoCover, leftBottomCropHandler.top - extraHeightRegionToCover,
				leftBottomCropHandler.right + extraRegiontoCover, leftBottomCropHandler.bottom + extraHeightRegionToCover);

				region_rect_RB.set(rightBottomCropHandler.left - extraRegiontoCover, rightBottomCropHandler.top - extraHeightRegionToCover,
				rightBottomCropHandler.right + extraRegiontoCover, rightBottomCropHandler.bottom + extraHeightRegionToCover);

				region_rect_TM.set(topMiddleCropHandler.left - extraRegiontoCover, topMiddleCropHandler.top - extraHeightRegionToCover,
				topMiddleCropHandler.right + extraRegiontoCover, topMiddleCropHandler.bottom + extraHeightRegionToCover);

				region_rect_RM.set(rightMiddleCropHandler.left - extraRegiontoCover, rightMiddleCropHandler.top - extraHeightRegionToCover,
				rightMiddleCropHandler.right + extraRegiontoCover, rightMiddleCropHandler.bottom + extraHeightRegionToCover);

				region_rect_LM.set(leftMiddleCropHandler.left - extraRegiontoCover, leftMiddleCropHandler.top - extraHeightRegionToCover,
				leftMiddleCropHandler.right + extraRegiontoCover, leftMiddleCropHandler.bottom + extraHeightRegionToCover);

				region_rect_BM.set(bottomMiddleCropHandler.left - extraRegiontoCover, bottomMiddleCropHandler.top - extraHeightRegionToCover,
				bottomMiddleCropHandler.right + extraRegiontoCover, bottomMiddleCropHandler.bottom + extraHeightRegionToCover);

			}

		 /**
			 * Updates Top Left handle
			 */
		private void updateLeftTopHandle(){
				// The left top handle sits wholly outside the image: a widthOfHandle square whose
				// bottom right corner is the image's top left corner.
				leftTopCropHandler = new Rect((int)imagetRect.left-widthOfHandle, (int)imagetRect.top - widthOfHandle, (int)imagetRect.left, (int)imagetRect.top);						
		}

		/**
		 * Updates Bottom Left handle
		 */
		private void updateLeftBottomHandle(){
			// While this handle is being dragged it is edited in place and sized from lb_width and
			// lb_height. Otherwise it is rebuilt as a widthOfHandle square below and left of the
			// image's bottom left corner. The in-place branch needs leftBottomCropHandler to exist
			// already.
			if(leftBottomHandleEnabled == true){
				leftBottomCropHandler.left = (int) imagetRect.left - widthOfHandle;
				leftBottomCropHandler.top = (int) imagetRect.bottom ;
				leftBottomCropHandler.right = leftBottomCropHandler.left + lb_width;
				leftBottomCropHandler.bottom = leftBottomCropHandler.top + lb_height;
			}
			else
				leftBottomCropHandler = new Rect((int)imagetRect.left - widthOfHandle, (int)imagetRect.bottom , 
					(int)imagetRect.left, (int)imagetRect.bottom + widthOfHandle);
		}

		/**
		 * Updates the Outline Rectangle
		 * @param left_X horizontal offset to apply
		 * @param left_Y vertical offset to apply
		 */
		private void updateOutlineRectangle(int left_X , int left_Y){

			//If handle is in enable mode change cropper size from here by changing imagetRect
			if(rightBottomHandleEnabled == true){
				//if rightBottomHandle is in enabled mode then change right and bottom positions of imageRect
				imagetRect.right+=left_X;
				// Dragging the right bottom handle moves only the right and bottom edges. The left
				// and top edges stay anchored.
				imagetRect.bottom+=left_Y;
			}
			// The flags are tested independently, so if several are set the same offset is applied
			// once per set flag.
			if(leftBottomHandleEnabled == true){
				//if leftBottomHandle is in enable mode then change left and bottom
				imagetRect.left+=left_X; 
				imagetRect.bottom+=left_Y;}

			if(leftTopHandleEnabled == true){
				imagetRect.left+=left_X;
				imagetRect.top+=left_Y; 
			}
			if(rightTopHandleEnabled == true){
				imagetRect.right+=left_X; 
				imagetRect.top+=left_Y;
			}
			if(rightMiddleHandleEnabled){
				imagetRect.right+=left_X; 
				imagetRect.top+=left_Y;
			}
			if(leftMiddleHandleEnabled){
				imagetRect.left+=left_X; 
				imagetRect.top+=left_Y;
			}
			if(topMiddleHandleEnabled){
				imagetRect.left+=left_X; 
				imagetRect.top+=left_Y;
			}
			if(bottomMiddleHandleEnabled){
				imagetRect.left+=left_X; 
				imagetRect.bottom+=left_Y;
			}
		}
		/**
		 * Updates Bottom Right handle
		 */
		private void updateRightBottomHandle(){
			// While dragged, the handle keeps the rb_width by rb_height size. Otherwise it is a
			// widthOfHandle square just outside the bottom right corner.
			if(rightBottomHandleEnabled == true){
				rightBottomCropHandler.left = (int) (imagetRect.right);
				rightBottomCropHandler.top = (int) imagetRect.bottom ;
				rightBottomCropHandler.right = (int) rightBottomCropHandler.left + rb_width;
				rightBottomCropHandler.bottom = (int) rightBottomCropHandler.top + rb_height;
			}
			else
				rightBottomCropHandler = new Rect((int)imagetRect.right, (int)imagetRect.bottom , 
					(int)imagetRect.right + widthOfHandle, (int)imagetRect.bottom + widthOfHandle);
		}
		/**
		 * Updates Right Top handle
		 */
		private void updateRightTopHandle(){
			// The right top handle takes its vertical extent from the left top handle, so both top
			// handles stay on the same row.
			rightTopCropHandler = new Rect((int)imagetRect.right, (int)leftTopCropHandler.top, (int)imagetRect.right + widthOfHandle, (int)leftTopCropHandler.bottom);
		}

		public void setLastKeyPadState(boolean state){
			bLastSoftKeyPadStateShowing = state;
		}


		/**
		 * Updates Left Middle handle
		 */
		private void updateLeftMiddleHandle(){ 

			
			// Centred vertically on the left edge. Example: top 100, imgHeight 200, widthOfHandle
			// 40 gives a handle from 180 to 220.
			leftMiddleCropHandler  = new Rect((int)imagetRect.left - widthOfHandle, (int)(imagetRect.top+((imgHeight-widthOfHandle)/2)), (int)imagetRect.left, (int)(imagetRect.top+((imgHeight+widthOfHandle)/2)));
		}

		/**
		 * Updates Bottom Middle handle
		 */
		private void updateBottomMiddleHandle(){
			
			// While dragged, the handle keeps its bm_width by bm_height size. Otherwise it is a
			// widthOfHandle square centred under the bottom edge.
			if(bottomMiddleHandleEnabled == true){
				bottomMiddleCropHandler.left = (int) (imagetRect.left+((imgWidth-widthOfHandle)/2));
				bottomMiddleCropHandler.top = (int) imagetRect.bottom ;
				bottomMiddleCropHandler.right = (int) bottomMiddleCropHandler.left + bm_width ;
				bottomMiddleCropHandler.bottom = (int) bottomMiddleCropHandler.top + bm_height;
			}
			else bottomMiddleCropHandler = new Rect((int) (imagetRect.left+((imgWidth-widthOfHandle)/2)), (int) imagetRect.bottom, (int) (imagetRect.left+((imgWidth+widthOfHandle)/2)), (int) imagetRect.bottom + widthOfHandle);
		}

		/**
		 * Updates right Middle handle
		 */
		private void updateRightMiddleHandle(){
			rightMiddleCropHandler  = new Rect((int)imagetRect.right, (int)(imagetRect.top+((imgHeight-widthOfHandle)/2)), (int)imagetRect.right + widthOfHandle, (int)(imagetRect.top+((imgHeight+widthOfHandle)/2)));
		}

		/**
		 * Updates Top Middle handle
		 */
		private void updateTopMiddleHandle(){
			
			// While dragged, the handle keeps its tm_width by tm_height size. Otherwise it is a
			// widthOfHandle square centred above the top edge.
			if(topMiddleHandleEnabled == true){
				topMiddleCropHandler.left = (int)(imagetRect.left+((imgWidth-widthOfHandle)/2));
				topMiddleCropHandler.top = (int)imagetRect.top - widthOfHandle ;
				topMiddleCropHandler.right = (int)topMiddleCropHandler.left + tm_width ;
				topMiddleCropHandler.bottom = (int)topMiddleCropHandler.top + tm_height;
			}
			else topMiddleCropHandler = new Rect((int)(imagetRect.left+((imgWidth-widthOfHandle)/2)), (int)imagetRect.top  - widthOfHandle, (int)(imagetRect.left+((imgWidth+widthOfHandle)/2)), (int)imagetRect.top );
		}


	/**
	 * This function adds TextWatcher so as to enable client callbacks when
	 * text is changed
	 * 
	 * @param watcher
	 */
	public void addTextChangedListener(TextWatcher watcher) {
		textWatcher = watcher;
	}

	/**
	 * Callback to client through Text watcher when text is changed.
	 */
	public void textChangedForWatcher() {
		// Clients get no text. The sequence is always empty, and the call only signals that
		// something changed.
		if (textWatcher != null)
			textWatcher.onTextChanged("", 0, 0, 0);
	}

	/**
	 * Callback to client through Text watcher when text is changed.
	 */
	public void textChangedForWatcher(boolean isTextChanged) {
		// The change is reported in the count argument: 1 when text changed, 0 otherwise.
		int textDiff = (isTextChanged) ? 1 : 0;
		if (textWatcher != null)
			textWatcher.onTextChanged("", 0, 0, textDiff);
	}
	
	public void textChangedForWatcher(int keyCode) {
		// The key code is passed in the before argument, so a client must know which overload
		// fired to read it.
		if (textWatcher != null)
			textWatcher.onTextChanged("", 0, keyCode, 0);
	}
}
