/*
 * Draws a writing board whose corner folds and rolls, using OpenGL ES 2.0 on a GLTextureView,
 * driven by one animation key that runs from 0 to 1. Callers request an animation state with
 * setAnimation and queue bitmaps and colors. On each frame, onDrawFrame adopts the requested
 * state, posts START, CANCEL, END or UPDATE messages to an optional handler, and moves the key by
 * the uptime elapsed. drawFrame then samples keyframe tracks at that key to place the fold line
 * and set brightness on the board. onSurfaceChanged must run before the first frame, because
 * initWritingBoard builds the projection, the tracks and the board that drawFrame uses.
 */
package com.samsung.android.writingbuddy;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.samsung.android.writingbuddy.supportClasses.drawingObject.DrawWritingBoard;
import com.samsung.android.writingbuddy.supportClasses.easing.EasingUsingCubicEquation;
import com.samsung.android.writingbuddy.supportClasses.easing.IEasing;
import com.samsung.android.writingbuddy.supportClasses.math.Scalar_Animater;
import com.samsung.android.writingbuddy.supportClasses.math.VECTOR3;
import com.samsung.android.writingbuddy.supportClasses.math.VECTOR3_Animater;
import com.samsung.android.writingbuddy.textureview.GLTextureView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Works as the renderer callback of the texture view; its setters only store values, which the
 * next frame picks up.
 */
class WritingBuddyRenderer extends Handler implements GLTextureView.Renderer {
	protected float mTranslateDefX, mTranslateDefY;
	protected float mViewAngleDeffX, mViewAngleDeffY;
	String TAG = "BuddyTextureView";
	/**
	 * Surface size in pixels, saved by onSurfaceChanged; initWritingBoard uses only its aspect
	 * ratio.
	 */
	private int mScreenWidth, mScreenHeight;
	/**
	 * Camera rotation that computeViewMatrix accumulates; onSurfaceCreated resets it to identity,
	 * since a zero-degree rotation is the identity.
	 */
	private float[] mVrMatrix = new float[16];
	/**
	 * Eye translation, set to (0, 0, 11) in onSurfaceCreated and written into the translation
	 * column of every view matrix.
	 */
	private float[] mVtVec3 = new float[3];
	private float[] mProjMatrix = new float[16];
	/**
	 * When false, onDrawFrame only clears the surface and posts no UPDATE.
	 */
	private boolean mbVisiable;

	private GLTextureView mView;

	private Context mContext;

	float mBottomOffset;

	/**
	 * Receives AnimationEvent codes in Message.what; when null, no messages are sent.
	 */
	private Handler mHandler;

	/**
	 * Enum E_PaperAnimation.
	 * 
	 * <p>페이퍼 애니메이션 종류를 정의 합니다</p>
	 * @see #meRollEvent
	 * @see #meUpdatedRollEvent
	 */
	enum E_PaperAnimation{
		Manual,
		Close,
		HalfOpen,
		Open,
		Stop,
		Pause,

		/**
		 * The BottomTip states select the fold tracks from the top-left corner and finish in
		 * BottomTipEnd instead of End.
		 */
		BottomTipOpen,
		BottomTipClose,
		End,
		BottomTipEnd
	};

	DrawWritingBoard mWritingBoard;
	/**
	 * Only index 1 is read, as the board's Y translation in drawFrame; it is set to 0.
	 */
	float[] maBoardPos;

	/**
	 * mUnderMenuBarRatio.
	 * 
	 * <p>디스플레이 아래 메뉴 바 영역 비율</p>
	 */
	float mUnderMenuBarRatio;

	/**
	 * Each ratio is a fraction of the normalized view width or height; the board keeps 1 - left -
	 * right of the width and 1 - top - bottom of the height.
	 */
	float mLeftSpacingRatio;
	float mRightSpacingRatio;
	float mTopSpacingRatio;
	float mBottomSpacingRatio;

	float mBoardHeightRatio;

	/**
	 * Key at which the corner fold is complete: HalfOpen stops here, and a Close requested past it
	 * uses the quick-close tracks.
	 */
	float mPoldingTime;
	/**
	 * y position of board foldding points
	 */
	float mPoldingPosYRatio;
	/**
	 * Fold width equals fold height times this scale.
	 */
	float mPoldingPosXScale;
	/**
	 * Mesh segments across the board width; the height segment count is this times the aspect
	 * ratio.
	 */
	int mWidthSegmentNum;
	/**
	 * Folded brightness is 1 minus this value; it is baked into the tracks, so a change needs
	 * another initWritingBoard.
	 */
	float mPoldingShadow;
	/**
	 * Light direction with w = 0, so rotating it ignores translation.
	 */
	private float[] mVLightDir = new float[4];
	/**
	 * Multiplier on each frame's key step; 2 halves the animation time.
	 */
	float mTimeSpeedScale;

	/**
	 * OpenGL 그리기 설정
	 * @see #getAnimation()
	 * @see #setAnimation(com.samsung.android.writingbuddy.WritingBuddyRenderer.E_PaperAnimation)
	 */
	boolean mbStartAnim;			/*애니메이션 시작*/

	float[] maPreviousX;    /*이전 x 주소*/
	float[] maPreviousY;	 /*이전 y 주소*/

	/*시작 시간*/
	long mAnimationPrevTime;				/*이전 루프의 시간 */
	/**
	 * Holds the uptime of the latest frame, not a duration; the step is the difference from
	 * mAnimationPrevTime.
	 */
	long mAnimationElapsedTime; 				/*경과 시간*/
	float mAnimationKey;			/* 애니메이션 0~1 사이의 값 */
	/**
	 * Milliseconds the key needs to go from 0 to 1 at speed scale 1; it divides every frame step.
	 */
	long mAnimationFullmsTime;		/*mAnimationKey 1 변환에 필요한 시간 */
	/*@see {@link #setFullmsTime(long)}*/
	E_PaperAnimation meRollEvent;		/*이전 animation 상태를 참조 */
	/**
	 * Requested state, written by setAnimation and by onDrawFrame when a run finishes; both writes
	 * hold this object's lock.
	 */
	E_PaperAnimation meUpdatedRollEvent;		/*변경된 animation을 저장 */
	/**
	 * Chosen in setAnimation when Close is requested; drawFrame then uses the maRollLine_Close
	 * tracks.
	 */
	boolean mbQuickClose;			/*빠른 회전 유무*/

	/**
	 * Each array holds two tracks whose x and y give the two points of the fold line; the z of
	 * track 0 becomes the brightness.
	 */
	VECTOR3_Animater[] maRollLine;				/*애니메이션*/
	VECTOR3_Animater[] maRollLine_NonformFilling;	/*틀이 없는 애니메이션*/
	VECTOR3_Animater[] maRollLine_Close;		/*닫기 애니메이션*/
	Scalar_Animater mBrightnessAnim;	/*명암 애니메이션*/
	Scalar_Animater mScalingAnim;		/*scaling 애니메이션*/

	/**
	 * Handed to the board on every frame, so a stored bitmap stays in use until it is replaced.
	 */
	Bitmap mChangedFrontTextureBitmap;
	Bitmap mChangedBackTextureBitmap;
	/**
	 * Queued colors: drawFrame applies each one once and then sets it back to null.
	 */
	float[] maChangedFrontColor;
	float[] maChangedBackColor;
	float[] maChangedBackFormColor;

	class AnimationEvent {
		public static final int START = 1;
		public static final int CANCEL = 2;
		public static final int END = 3;
		public static final int UPDATE = 4;
	}

	/**
	 * Resets all animation state; the tracks stay empty until initWritingBoard adds keyframes.
	 */
	protected void init(GLTextureView view, float boardHeightRatio, float foldingTime, float foldingPosYRatio,  
			float foldingPosXScale, float topSpacingRatio, float bottomSpacingRatio, float leftSpacingRatio, 
			float rightSpacingRatio, float bottomOffset, int widthSegmentNum) {
		mView = view;
		mContext = view.getContext();
		mHandler = null;
		mViewAngleDeffX = 0.f;
		mViewAngleDeffY = 0.f;
		mTranslateDefX = 0.f;
		mTranslateDefY = 0.f;

		// Each component is about 1/√3, so the direction has unit length.
		mVLightDir = new float[]{0.577f, -0.577f, 0.577f, 0.0f};

		maPreviousX = new float[]{0, 0};    /*이전 x 주소*/
		maPreviousY = new float[]{0, 0};	 /*이전 y 주소*/

		mbVisiable = true;
		mbQuickClose = false;
		/*시작 시간*/
		mAnimationPrevTime = 0;				/*이전 루프의 시간 */
		mAnimationElapsedTime = 0; 				/*경과 시간*/

		maRollLine = new VECTOR3_Animater[2];				/*애니메이션*/
		maRollLine[0] =	new VECTOR3_Animater();
		maRollLine[1] =	new VECTOR3_Animater();

		maRollLine_NonformFilling = new VECTOR3_Animater[2];	/*틀이 없는 애니메이션*/
		maRollLine_NonformFilling[0] =	new VECTOR3_Animater();
		maRollLine_NonformFilling[1] =	new VECTOR3_Animater();

		maRollLine_Close = new VECTOR3_Animater[2];				/*닫기 애니메이션*/
		maRollLine_Close[0] =	new VECTOR3_Animater();
		maRollLine_Close[1] =	new VECTOR3_Animater();

		mBrightnessAnim = new Scalar_Animater();	/*명암 애니메이션*/
		mScalingAnim = new Scalar_Animater();		/*scaling 애니메이션*/

		mChangedFrontTextureBitmap = null;
		mChangedBackTextureBitmap = null;
		maChangedFrontColor = null;
		maChangedBackColor = null;
		maChangedBackFormColor = null;

		mAnimationKey = 0;			/* 애니메이션 0~1 사이의 값 */
		mAnimationFullmsTime = 1000;		/*mAnimationKey 1 변환에 필요한 시간 */

		// Starting at End means the first run request is a change away from End, which posts
		// START.
		meRollEvent = E_PaperAnimation.End;		/*이전 animation 상태를 참조 */
		meUpdatedRollEvent = meRollEvent;		/*변경된 animation을 저장 */

		mBoardHeightRatio = boardHeightRatio;
		mPoldingTime = foldingTime;
		mPoldingPosYRatio = foldingPosYRatio;
		mPoldingPosXScale = foldingPosXScale;
		mWidthSegmentNum = widthSegmentNum;

		mbStartAnim = false;
		mPoldingShadow = 0.0f;
		mTimeSpeedScale = 1.0f;

		mLeftSpacingRatio = leftSpacingRatio;
		mRightSpacingRatio = rightSpacingRatio;
		mTopSpacingRatio = topSpacingRatio;
		mBottomSpacingRatio = bottomSpacingRatio;
		mBottomOffset = bottomOffset;

		mWritingBoard = null;
	}

	public WritingBuddyRenderer(GLTextureView view, float boardHeightRatio, float foldingTime, float foldingPosYRatio,  
			float foldingPosXScale, float topSpacingRatio, float bottomSpacingRatio, float leftSpacingRatio, 
			float rightSpacingRatio, float bottomOffset, int widthSegmentNum)
	{
		init(view, boardHeightRatio, foldingTime, foldingPosYRatio, foldingPosXScale, 
				topSpacingRatio, bottomSpacingRatio,
				leftSpacingRatio, rightSpacingRatio, bottomOffset, widthSegmentNum);
		mView = view;
	}

	public float getFoldingShadow() {
		return mPoldingShadow;
	}

	/**
	 * Takes effect only when initWritingBoard next builds the tracks.
	 */
	public WritingBuddyRenderer setFoldingShadow(float foldingShadow) {
		mPoldingShadow = foldingShadow;
		return this;
	}

	public float getTimeSpeedScale()
	{
		return mTimeSpeedScale;
	}

	public WritingBuddyRenderer setTimeSpeedScale(float timeSpeedScale)
	{
		mTimeSpeedScale = timeSpeedScale;
		return this;
	}

	/**
	 * Resets the camera on each new surface.
	 */
	@Override
	public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
		Log.i(TAG, "GLSurfaceView.Renderer ::onSurfaceCreated");

		Matrix.setRotateM(mVrMatrix, 0, 0, 1, 0, 0);
		mVtVec3 = new float[]{0, 0, 11};
	}


	/**
	 * Scales the screen so its width is 1 and its height is the aspect ratio, then builds the
	 * projection, the keyframe tracks and the board mesh from the spacing and fold ratios.
	 */
	protected void initWritingBoard() {
		maBoardPos = new float[2];

		//onSurfaceChanged에 들어감
		float width_u = mScreenWidth;
		float height_u = mScreenHeight;
		float sizeu = 1.0f / width_u;
		width_u *= sizeu;
		height_u *= sizeu;
		float st = height_u * 0.5f;
		float sb = -height_u * 0.5f;
		float sl = -width_u * 0.5f;
		// Example: 1080x1920 gives width 1 and height about 1.778, so the view spans -0.5..0.5
		// horizontally and -0.889..0.889 vertically.
		float sr = width_u * 0.5f;

		// Near 1 and far 50 bound the depth that the drawn board may use.
		Matrix.orthoM(mProjMatrix, 0, sl, sr, sb, st,
				1, 50.0f);

		///////init animation info
		float poldingPosYRatio = mPoldingPosYRatio;
		float poldingPosXScale = mPoldingPosXScale;

		IEasing.EEasing InPolding2FoldingEasing;
		IEasing.EEasing Polding2FoldingEasing = IEasing.EEasing.Out;
		IEasing.EEasing finishEasing = IEasing.EEasing.Out;

		float FoldingTime = mPoldingTime;

		float width = sr - sl;

		float height = st - sb;

		maBoardPos[1] = 0;
		float boardScaleH = (1.0F - mTopSpacingRatio - mBottomSpacingRatio);
		float boardScaleW = (1.0F - mLeftSpacingRatio - mRightSpacingRatio);

		float boardHeight = height * boardScaleH;
		float boardWidth = width * boardScaleW;

		// Example: a top ratio of 0.1 with height 1.778 gives spacing 0.178, so boardTop is 0.889
		// - 0.178 = 0.711.
		float TtopSpacing = mTopSpacingRatio * height;		//top Spacing Ratio
		float BbottomSpacing = mBottomSpacingRatio * height;		//bottom Spacing Ratio
		float RrightSpacing = mRightSpacingRatio * width;	//right Spacing Ratio
		float boardLeft = sl + mLeftSpacingRatio * width;
		float boardRight = sr - RrightSpacing;

		float boardTop = st - TtopSpacing;
		float boardBottom = sb + BbottomSpacing;

		//poldingHeight
		float poldingHeight = boardHeight * poldingPosYRatio;
		float poldingWidth = poldingHeight * poldingPosXScale;

		float poldingOnScreenBrightness = 1.0F - mPoldingShadow;
		/*고정된값*/
		float poldingOffBrightness = 1.0F;//다른 스크린 밝기.


		IEasing animEasing = EasingUsingCubicEquation.getInstance();

		//Left to Right
		maRollLine[0].addData(0.0F, new VECTOR3(boardRight, boardTop , poldingOffBrightness));	//x1 y1
		maRollLine[0].addData(FoldingTime, new VECTOR3(boardRight, boardTop  - poldingHeight, poldingOnScreenBrightness), animEasing, Polding2FoldingEasing);	//x2 y2
		maRollLine[0].addData(1.0F, new VECTOR3(boardRight, boardBottom , poldingOnScreenBrightness), animEasing, finishEasing);	//x3 y3

		// Point 1 starts a fold height above and a fold width left of the corner, reaches the top
		// edge at FoldingTime, then the bottom; the line between the two points sweeps down the
		// board.
		maRollLine[1].addData(0.0F, new VECTOR3(boardRight - poldingWidth, boardTop  + poldingHeight, 0.0F));	//모서리 펴진 시간
		maRollLine[1].addData(FoldingTime, new VECTOR3(boardRight - poldingWidth, boardTop , 0.0F), animEasing, Polding2FoldingEasing);	//모서리가 접힌 시간
		maRollLine[1].addData(1.0F, new VECTOR3(boardRight - poldingWidth, boardBottom , 0.0F), animEasing, finishEasing);

		mBrightnessAnim.addData(0.0F, 1.0F);
		mBrightnessAnim.addData(FoldingTime, poldingOnScreenBrightness, animEasing, Polding2FoldingEasing);
		mBrightnessAnim.addData(1.0F, poldingOnScreenBrightness, animEasing, finishEasing);

		// Scaling stays 0 until halfway between FoldingTime and 1, then eases to 1; with
		// FoldingTime 0.3 that hold lasts until 0.65.
		mScalingAnim.addData(0.0F, 0.0F);
		mScalingAnim.addData(FoldingTime + (1 - FoldingTime) * 0.5F, 0.0F);
		mScalingAnim.addData(1.0F, 1.0F, animEasing, IEasing.EEasing.Out);

		//Close
		InPolding2FoldingEasing = IEasing.EEasing.Out;
		maRollLine_Close[0].addData(0.0F, new VECTOR3(boardRight, boardTop, 1.0F));	//x1 y1
		maRollLine_Close[0].addData(FoldingTime, new VECTOR3(boardRight, boardTop  - poldingHeight, poldingOnScreenBrightness), animEasing, InPolding2FoldingEasing);	//x2 y2
		maRollLine_Close[0].addData(1.0F, new VECTOR3(boardRight, boardBottom, poldingOnScreenBrightness), animEasing, finishEasing);	//x3 y3

		maRollLine_Close[1].addData(0.0F, new VECTOR3(boardRight - poldingWidth, boardTop  + poldingHeight, 1.0F));	//모서리 펴진 시간
		maRollLine_Close[1].addData(FoldingTime, new VECTOR3(boardRight - poldingWidth, boardTop, 
				poldingOnScreenBrightness), animEasing, InPolding2FoldingEasing);	//모서리가 접힌 시간
		maRollLine_Close[1].addData(1.0F, new VECTOR3(boardRight - poldingWidth, boardBottom , poldingOnScreenBrightness), animEasing, finishEasing);

		//Nonform board (BottomTip animations)
		maRollLine_NonformFilling[0].addData(0.0F, new VECTOR3(boardLeft + poldingWidth, boardTop  + poldingHeight, poldingOffBrightness));	//모서리 펴진 시간
		maRollLine_NonformFilling[1].addData(0.0F, new VECTOR3(boardLeft, boardTop , poldingOffBrightness));	//모서리 펴진 시간

		maRollLine_NonformFilling[0].addData(1.0F, new VECTOR3(boardLeft + poldingWidth, boardTop , 
				poldingOnScreenBrightness), animEasing, Polding2FoldingEasing);	//모서리가 접힌 시간
		maRollLine_NonformFilling[1].addData(1.0F, new VECTOR3(boardLeft, boardTop  - poldingHeight, 
				poldingOnScreenBrightness), animEasing, Polding2FoldingEasing);	//모서리가 접힌 시간


		int w = mWidthSegmentNum;		//how many do you want to split a board.
		// Truncated toward zero; for example 20 segments at aspect 1.778 gives 35.
		int h = (int) (mWidthSegmentNum * height_u);
		// The bottom offset ratio is scaled by the normalized height, and the minimum roll length
		// is half the fold height.
		mWritingBoard = new DrawWritingBoard(mContext
				, width, height
				, (st - sb) * mBottomOffset
				, mUnderMenuBarRatio
				, mTopSpacingRatio, mBottomSpacingRatio, mLeftSpacingRatio, mRightSpacingRatio
				, 0.0001f, w, h).setMinRollLenParam(poldingHeight * 0.5F).setFullOpenedScale(1.0F);
	}

	/**
	 * Rebuilds the projection, the tracks and the board for the new size.
	 */
	@Override
	public void onSurfaceChanged(GL10 glUnused, int width, int height) {
		Log.i(TAG, "GLSurfaceView.Renderer ::onSurfaceChanged");

		// Adjust the viewport based on geometry changes,
		// such as screen rotation
		GLES20.glViewport(0, 0, width, height);

		mScreenWidth = width;
		mScreenHeight = height;

		initWritingBoard();

		// Clearing the flag makes the next frame take a step of zero instead of counting the time
		// spent around the resize.
		mbStartAnim = false;
	}

	@Override
	public void onSurfaceDestroyed(GL10 arg0) {
	}

	@Override
	public void onDrawFrame(GL10 glUnused) {

		// Set when the key moves or Manual is active; it decides whether UPDATE is posted.
		boolean mbRunable = false;

		// Snapshot of the state adopted by the last frame, so a new request can be detected.
		E_PaperAnimation ePrevRollEvent = meRollEvent;

		/*함수 콜 전 meUpdatedRollEvent에 값 변경될 수 있음.*/
		E_PaperAnimation eUpdatedRollEvent = meUpdatedRollEvent;

		// getAnimation returns this field, so a request shows there only after a frame has run.
		meRollEvent = eUpdatedRollEvent;
		/*애니메이션 Event 변경 Event*/
		if(ePrevRollEvent != eUpdatedRollEvent)
		{
			/*CurFrame의 애니메이션 이벤트 인지 작동*/
			switch (eUpdatedRollEvent) {
			// Close posts no message on entry; END follows when the key reaches 0.
			case Close:

				break;
			case HalfOpen:
			case Open:
			case Manual:
			case BottomTipOpen:
			case BottomTipClose:

				if(mHandler != null)
				{
					// START is sent only when leaving End or BottomTipEnd, so switching between
					// running events does not announce a second start; clearing mbStartAnim
					// restarts the frame timing.
					if(ePrevRollEvent == E_PaperAnimation.End || ePrevRollEvent == E_PaperAnimation.BottomTipEnd)
					{
						mbStartAnim = false;
						Message message = mHandler.obtainMessage();
						message.what = AnimationEvent.START;
						mHandler.sendMessage(message);
					}
				}
				break;
			case Stop:

				// CANCEL is posted on every change to Stop, whatever the previous state.
				if(mHandler != null)
				{
					Message message = mHandler.obtainMessage();
					message.what = AnimationEvent.CANCEL;
					mHandler.sendMessage(message);
				}

				break;
			case BottomTipEnd:
			case End:

				// End and BottomTipEnd are reached when a run finishes, or when they are requested
				// directly.
				if(mHandler != null)
				{
					Message message = mHandler.obtainMessage();
					message.what = AnimationEvent.END;
					mHandler.sendMessage(message);
				}

				break;
			case Pause:

				break;
			}
		}

		// On the first frame after a reset, the previous and current times are equal, so the key
		// does not jump.
		if(!mbStartAnim)
		{
			mbStartAnim = true;
			mAnimationElapsedTime = SystemClock.uptimeMillis();
		}

		/*prev <= cur, deffTime = 0 */
		mAnimationPrevTime = mAnimationElapsedTime;
		mAnimationElapsedTime = SystemClock.uptimeMillis();

		// Example: a 16 ms frame with the default 1000 ms gives a step of 0.016, then times the
		// speed scale.
		long deffTime = mAnimationElapsedTime - mAnimationPrevTime;

		/*AnimationKey 값은 1에서 동작방법에 따라 0~1 중 하나값을 가져야 한다.*/
		float normalizedDeffTime = (float) (deffTime / (double) mAnimationFullmsTime);

		normalizedDeffTime *= mTimeSpeedScale;

		// Close and Open finish in End unless a BottomTip case below overrides it.
		E_PaperAnimation eUpdatedRollEndEvent = E_PaperAnimation.End;

		switch (eUpdatedRollEvent) {
		// Falls through to Open, sharing its logic, but finishes in BottomTipEnd.
		case BottomTipOpen:

			eUpdatedRollEndEvent = E_PaperAnimation.BottomTipEnd;

		case Open:		/*오픈시 다음 페이지값으로 0이 아니어도 오픈때문에 처리시 않된다*/

			// Once the key reaches 1 it is clamped, and the request moves to the end state only if
			// no newer request arrived during the frame.
			if(mAnimationKey >= 1)
			{
				mAnimationKey = 1;
				synchronized (this) {
					if(meUpdatedRollEvent == eUpdatedRollEvent)
						meUpdatedRollEvent = eUpdatedRollEndEvent;
				}
				break;
			}

			mAnimationKey += normalizedDeffTime;

			mbRunable = true;
			break;
		// Time does not move the key in Manual mode; setAnimationKey does. UPDATE is posted on
		// every frame, and the key is clamped to 0..1 below.
		case Manual:

			mbRunable = true;

		case BottomTipEnd:
		case End:
		case Pause:

			if(mAnimationKey >= 1)
				mAnimationKey = 1;
			else if(mAnimationKey <= 0)
				mAnimationKey = 0;

			break;
		// Falls through to Close, which runs the key back to 0, but finishes in BottomTipEnd.
		case BottomTipClose:

			eUpdatedRollEndEvent = E_PaperAnimation.BottomTipEnd;

		case Close:
		{
			/*앞에서의 에니메이션에 나온 반전된 윤곽(falsing followLine)*/
			if(mAnimationKey <= 0)
			{
				// As with Open, the state changes only if the request is still the one this frame
				// started with.
				mAnimationKey = 0;
				synchronized (this) {
					if(meUpdatedRollEvent == eUpdatedRollEvent)
						meUpdatedRollEvent = eUpdatedRollEndEvent;
				}
				break;
			}
			mbRunable = true;
			mAnimationKey -= normalizedDeffTime;
		}
		break;
		// Advances only up to the fold time and then ends in End; with FoldingTime 0.3 the corner
		// stays fully folded at key 0.3.
		case HalfOpen:			/*FollowPoint animation Only*/
		{
			if(mAnimationKey >= mPoldingTime)
			{
				mAnimationKey = mPoldingTime;
				synchronized (this) {
					if(meUpdatedRollEvent == eUpdatedRollEvent)
						meUpdatedRollEvent = E_PaperAnimation.End;
				}
				break;
			}
			// The key is clamped in the same frame, so drawFrame never samples beyond the fold
			// time.
			mAnimationKey += normalizedDeffTime;
			mbRunable = true;
			if(mAnimationKey >= mPoldingTime)
				mAnimationKey = mPoldingTime;
		}
		break;
		case Stop:
			// Jumps back to 0 at once without posting UPDATE.
			mAnimationKey = 0;

			break;
		}

		if(mbVisiable)
		{
			if(mbRunable && mHandler != null)
			{
				/*Runnable message*/
				Message message = mHandler.obtainMessage();
				message.what = AnimationEvent.UPDATE;
				mHandler.sendMessage(message);
			}

			drawFrame();
		}
		else
		{
			// Clears to transparent, so the view shows nothing while hidden.
			GLES20.glClearColor(0, 0, 0, 0);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		}
	}

	/**
	 * Sets the GL state on every frame, then samples the tracks for the current state and draws
	 * the board.
	 */
	protected void drawFrame() {
		// Clear the rendering surface.
		GLES20.glClearColor(0, 0, 0, 0);
		/* Clear the color buffer and depth buffer. */
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);

		GLES20.glEnable(GLES20.GL_BLEND);

		// Color uses standard alpha blending, and destination alpha adds the source alpha.
		GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA,
				GLES20.GL_ONE, GLES20.GL_ONE);

		GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);


		//culling처리
		GLES20.glEnable(GLES20.GL_CULL_FACE);
		GLES20.glCullFace(GLES20.GL_BACK);
		GLES20.glFrontFace(GLES20.GL_CCW);

		float rotateAngle = 0;

		// Turns the light 1 degree about the Y axis on every frame, and the change builds up in
		// mVLightDir.
		float[] rotationMatrix = new float[16];						//차광 돌리는 값
		Matrix.setRotateM(rotationMatrix, 0, 1, 0, 1, 0);
		Matrix.multiplyMV(mVLightDir, 0, rotationMatrix, 0, mVLightDir, 0);

		// With zero angles and zero moves, this returns the current camera unchanged.
		float[] viewMatrix = computeViewMatrix(rotateAngle, 0.0f, 0.0f, 0.0f);

		////////////// draw main
		mWritingBoard.setFrontTextureByBitmap(mChangedFrontTextureBitmap);
		mWritingBoard.setBackTextureByBitmap(mChangedBackTextureBitmap);
		if(maChangedFrontColor != null )
		{
			mWritingBoard.setFrontColor(maChangedFrontColor[0], maChangedFrontColor[1], maChangedFrontColor[2], maChangedFrontColor[3]);
			maChangedFrontColor = null;
		}

		if(maChangedBackColor != null )
		{
			mWritingBoard.setBackColor(maChangedBackColor[0], maChangedBackColor[1], maChangedBackColor[2], maChangedBackColor[3]);
			maChangedBackColor = null;
		}

		if(maChangedBackFormColor != null )
		{
			mWritingBoard.setBackFormColor(maChangedBackFormColor[0], maChangedBackFormColor[1], maChangedBackFormColor[2], maChangedBackFormColor[3]);
			maChangedBackFormColor = null;
		}

		VECTOR3 v3Roll1;
		VECTOR3 v3Roll2;

		boolean bNonform = false;
		/*애니메이션 Event 변경 Event*/
		E_PaperAnimation eUpdatedRollEvent = meUpdatedRollEvent;
		switch (eUpdatedRollEvent) {
		case Close:

			if (mbQuickClose) {
				v3Roll1 = maRollLine_Close[0].getValueByTime(mAnimationKey);
				v3Roll2 = maRollLine_Close[1].getValueByTime(mAnimationKey);
			} else {
				v3Roll1 = maRollLine[0].getValueByTime(mAnimationKey);
				v3Roll2 = maRollLine[1].getValueByTime(mAnimationKey);
			}
			break;
		case BottomTipOpen:
		case BottomTipClose:
		case BottomTipEnd:

			// These tracks only have keyframes at 0 and 1; a board drawn with them gets anti-roll
			// 0 and false as the last draw argument.
			v3Roll1 = maRollLine_NonformFilling[0].getValueByTime(mAnimationKey);
			v3Roll2 = maRollLine_NonformFilling[1].getValueByTime(mAnimationKey);
			bNonform = true;
			break;
		case HalfOpen:
		case Manual:
		case Open:
		case End:

		case Pause:
		default:

			v3Roll1 = maRollLine[0].getValueByTime(mAnimationKey);
			v3Roll2 = maRollLine[1].getValueByTime(mAnimationKey);
			break;
		}

		mScalingAnim.getValueFromTime(mAnimationKey);

		float[] ModelMatrix =new float[16];
		Matrix.setIdentityM(ModelMatrix, 0);
		Matrix.translateM(ModelMatrix, 0, 0, maBoardPos[1], 0);

		// Brightness comes from the z of track 0; the scaling argument is fixed at -1.
		mWritingBoard.setRollLine(v3Roll1.x, v3Roll1.y, v3Roll2.x, v3Roll2.y).setBrightness(v3Roll1.z).setScalingAnim(-1.0F);

		if(bNonform)
			mWritingBoard.setAntiRollFactor(0.f).draw(ModelMatrix, viewMatrix, mProjMatrix, false);
		else
			mWritingBoard.setAntiRollFactor(1.5f).draw(ModelMatrix, viewMatrix, mProjMatrix, true);
	}



	/**
	 * Yaws about the Y axis and pitches about the camera's current X axis, folding both into
	 * mVrMatrix. It then moves the eye along the camera X and Z axes and returns a copy with the
	 * eye in elements 12 to 14. Non-zero arguments change the camera for all later calls.
	 */
	protected float[] computeViewMatrix(float angle_yaw,
			float angle_pitch, float translate_xaxis, float translate_zaxis) {
		float[] eyeR = new float[16];

		/*회전정보 - y축회전, x축회전*/
		Matrix.setRotateM(eyeR, 0, -angle_yaw, 0, 1, 0);
		Matrix.rotateM(eyeR, 0, -angle_pitch, mVrMatrix[0], mVrMatrix[1], mVrMatrix[2]);

		/*회전정보 적용*/
		Matrix.multiplyMM(mVrMatrix, 0, eyeR, 0, mVrMatrix, 0);

		/*좌우 이동 (x축(z축쪽))*/
		mVtVec3[0] += mVrMatrix[0] * translate_xaxis;
		mVtVec3[1] += mVrMatrix[1] * translate_xaxis;
		mVtVec3[2] += mVrMatrix[2] * translate_xaxis;

		/*상하 전후 이동(y축(z축쪽))*/
		mVtVec3[0] += mVrMatrix[8] * translate_zaxis;
		mVtVec3[1] += mVrMatrix[9] * translate_zaxis;
		mVtVec3[2] += mVrMatrix[10] * translate_zaxis;

		float[] tempVrMatrix = new float[16];

		for(int n = 0; n < 16; n++)
			tempVrMatrix[n] = mVrMatrix[n];

		tempVrMatrix[12] = mVtVec3[0];
		tempVrMatrix[13] = mVtVec3[1];
		tempVrMatrix[14] = mVtVec3[2];

		return tempVrMatrix;
	}

	/**
	 * The quick-close choice uses the key at the time of the request; with fold time 0.3, Close at
	 * key 0.8 uses the Close tracks, and Close at 0.2 uses the open tracks.
	 */
	public WritingBuddyRenderer setAnimation(
			E_PaperAnimation paperAnimationEvent)
	{
		synchronized (this) {
			meUpdatedRollEvent = paperAnimationEvent;
		}

		if(paperAnimationEvent == E_PaperAnimation.Close)
		{
			if(mPoldingTime < mAnimationKey)
				mbQuickClose = true;
			else
				mbQuickClose = false;
		}

		return this;
	}

	/**
	 * Returns the state adopted by the last frame, which can lag behind the latest setAnimation.
	 */
	public E_PaperAnimation getAnimation()
	{
		return meRollEvent;
	}

	/**
	 * In Manual mode this is the position that is drawn; other states move it from here on the
	 * next frame.
	 */
	public WritingBuddyRenderer setAnimationKey(float paperAnimationKey)
	{
		mAnimationKey = paperAnimationKey;

		return this;
	}

	public float getAnimationNormalizedKey()
	{
		return mAnimationKey;
	}

	/**
	 * Milliseconds are converted using the full time; 500 ms with 1000 ms full gives key 0.5.
	 */
	public WritingBuddyRenderer setAnimationKey(long paperAnimationKey) {
		mAnimationKey = (float) (paperAnimationKey / (double) mAnimationFullmsTime);

		return this;
	}

	/**
	 * Converts back to milliseconds, truncating toward zero.
	 */
	public long getAnimationKey()
	{
		return (long) (mAnimationKey * mAnimationFullmsTime);
	}

	/**
	 * Sets the time for a full run; it should be positive because each frame step divides by it.
	 */
	public WritingBuddyRenderer setFullmsTime(long msFullTime)
	{
		mAnimationFullmsTime = msFullTime;
		return this;
	}

	public long getFullmsTime()
	{
		return mAnimationFullmsTime;
	}

	/**
	 * Application Prev,Next Image TextureID Bind
	 * @param bitmap
	 */
	public WritingBuddyRenderer setFrontTextureByBitmap(Bitmap bitmap)
	{
		// Applied when drawFrame next hands the bitmaps to the board.
		mChangedFrontTextureBitmap = bitmap;

		return this;
	}

	public WritingBuddyRenderer setBackTextureByBitmap(Bitmap bitmap)
	{
		mChangedBackTextureBitmap = bitmap;

		return this;
	}


	/**
	 * Returns zeros until onSurfaceChanged has created the board.
	 */
	public float[] getFrontColor()
	{
		return mWritingBoard == null ? new float[]{0.0F, 0.0F, 0.0F, 0.0F} : mWritingBoard.getFrontColor();
	}

	public WritingBuddyRenderer setFrontColor(float r, float g, float b)
	{
		return setFrontColor(r, g, b, 1.f);
	}

	/**
	 * Queued for the next drawn frame; w is the fourth component passed to the board.
	 */
	public WritingBuddyRenderer setFrontColor(float r, float g, float b, float w)
	{
		maChangedFrontColor = new float[] { r, g, b, w };

		return this;
	}

	public float[] getBackColor() {
		return mWritingBoard == null ? new float[]{0.0F, 0.0F, 0.0F, 0.0F} : mWritingBoard.getBackColor();
	}

	public WritingBuddyRenderer setBackColor(float r, float g, float b)
	{
		return setBackColor(r, g, b, 1.f);
	}

	public WritingBuddyRenderer setBackColor(float r, float g, float b, float w)
	{
		maChangedBackColor = new float[] { r, g, b, w };

		return this;
	}

	public float[] getBackFormColor()
	{
		return mWritingBoard == null ? new float[]{0.0F, 0.0F, 0.0F, 0.0F} : mWritingBoard.getBackFormColor();
	}

	public WritingBuddyRenderer setBackFormColor(float r, float g, float b)
	{
		// The alpha defaults to 1, as in the other three-argument color setters.
		return setBackFormColor(r, g, b, 1);
	}

	public WritingBuddyRenderer setBackFormColor(float r, float g, float b, float w)
	{
		maChangedBackFormColor = new float[] { r, g, b, w };

		return this;
	}

	public boolean isVisiable()
	{
		return mbVisiable;
	}

	/**
	 * Read on each frame; hiding also stops UPDATE messages, while state-change messages are still
	 * sent.
	 */
	public WritingBuddyRenderer setVisiable(boolean bVisiable)
	{
		mbVisiable = bVisiable;
		return this;
	}

	/**
	 * Can be set at any time; messages go to this handler from the next frame on.
	 */
	public void setEventHandler(Handler handler)
	{
		mHandler = handler;
	}


}
