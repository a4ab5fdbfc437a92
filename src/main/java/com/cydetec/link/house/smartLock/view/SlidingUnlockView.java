/*
 * A slide-to-unlock control: a ViewGroup holding a centered background TextView and a draggable
 * SlideIcon child. The icon's touch handling reports drag offsets through the private
 * MotionListener. The parent stores them in mIconX and mDistanceX, and onLayout places the icon
 * inside the horizontal margins. On release, if the icon's right edge reaches mFinishRatio of the
 * width, the icon slides to the end, the state moves to OPENING and doOpen fires. Otherwise the
 * icon resets, the state moves to LOCKING and doLock fires. Callers finish the cycle with
 * setLockState(OPENED or LOCKED), which swaps the styling.
 */
package com.cydetec.link.house.smartLock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.link.house.R;

/**
 * 滑动开锁控件
 * 属性：
 *      反弹锁定
 */
public class SlidingUnlockView extends ViewGroup {
	
	/**
	 * LOCKED is set in init. OPENING and LOCKING are set only by the release handling. OPENED and
	 * LOCKED are set from outside through setLockState.
	 */
	public static final int LOCK_STATE_OPENED = 1;
	public static final int LOCK_STATE_LOCKED = 2;
	public static final int LOCK_STATE_OPENING = 3;
	public static final int LOCK_STATE_LOCKING = 4;

	/**
	 * Pixel insets that keep the icon off the container edges, in both onLayout and autoMove.
	 */
	private static int MARGIN_HORIZONTAL = 8;
	private static int MARGIN_VERTICAL = 8;

	private TextView mTextView;							// 背景文字
	/**
	 * mIconX is the committed left offset of the icon; mDistanceX is the live drag offset that
	 * onLayout adds on top of it.
	 */
	private int mIconX = 0;								// 滑块移动距离
	private int mDistanceX = 0;							// 当前移动距离
	private interface MotionListener{
		void onActionMove(int distanceX);
		void onActionUp(int iconX);
	}
	
	/**
	 * doOpen and doLock fire only after a release that actually moved the state into OPENING or
	 * LOCKING.
	 */
	public interface OnSlideListener{
		void doOpen();
		void doLock();
	}
	
	/**
	 * When false, a release short of the finish line changes nothing and fires no callback.
	 */
	private boolean mResetWhenNotFull;					// 滑动距离不足时锁定
	/**
	 * Defaults to false, so touches are ignored until the enable attribute or setEnable(true)
	 * turns the control on.
	 */
	private boolean mEnable;							// 控件使能
	private int mBgResId;								// 背景样式
	private final int mBgCompleteResId;					// 背景完成样式
	private int mIconResId;								// 滑块样式
	private int mIconCompleteResId;						// 滑块完成样式
	private int mMinHeight;								// 最小高度
	private String mBgText = "";						// 背景文字
	private String mBgTextComplete = "";				// 完成背景文字
	private String mIconText = "";						// 滑块文字
	private int mIconTextColor;							// 滑块文字颜色
	private float mIconTextSize;						// 滑块文字字号
	private float mIconRatio;							// 滑块尺寸比例
	private int mBgTextColor;							// 背景文字颜色
	private final int mBgTextColorComplete;				// 背景完成文字颜色
	private float mBgTextSize;							// 背景文字字号
	/**
	 * Example with width 1000, icon width 200 and ratio 0.8: a release at mIconX 600 gives 800,
	 * which is not below 800, so it opens; at 599 it takes the lock path. The default of 1
	 * requires a full slide.
	 */
	private float mFinishRatio;							// 完成条件
	private SlideIcon mSlideIcon;

	private int mLockState;
	private OnSlideListener mListener = null;
	
	public SlidingUnlockView(Context context, AttributeSet attrs){
		super(context, attrs);
		// The one-argument constructor passes null attrs, so every value falls back to the default
		// shown. String attributes that are absent come back null.
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SlidingUnlockView, 0, 0);
		try{
			// 定义属性值
			mResetWhenNotFull = typedArray.getBoolean(R.styleable.SlidingUnlockView_reset_not_full, true);
			mEnable = typedArray.getBoolean(R.styleable.SlidingUnlockView_enable, false);
			mBgResId = typedArray.getResourceId(R.styleable.SlidingUnlockView_bg_drawable, android.R.drawable.btn_default);
			mBgCompleteResId = typedArray.getResourceId(R.styleable.SlidingUnlockView_bg_drawable_complete, android.R.drawable.btn_default);
			mIconResId = typedArray.getResourceId(R.styleable.SlidingUnlockView_icon_drawable, android.R.drawable.btn_default);
			mIconCompleteResId = typedArray.getResourceId(R.styleable.SlidingUnlockView_icon_drawable_complete, android.R.drawable.btn_default);
			mMinHeight = typedArray.getDimensionPixelSize(R.styleable.SlidingUnlockView_min_height, 240);
			mIconText = typedArray.getString(R.styleable.SlidingUnlockView_icon_text);
			mIconTextColor = typedArray.getColor(R.styleable.SlidingUnlockView_icon_text_color, Color.WHITE);
			mIconTextSize = typedArray.getDimensionPixelSize(R.styleable.SlidingUnlockView_icon_text_size, 44);
			mIconRatio = typedArray.getFloat(R.styleable.SlidingUnlockView_icon_ratio, 0.2f);
			mBgText = typedArray.getString(R.styleable.SlidingUnlockView_bg_text);
			mBgTextComplete = typedArray.getString(R.styleable.SlidingUnlockView_bg_text_complete);
			mBgTextColor = typedArray.getColor(R.styleable.SlidingUnlockView_bg_text_color, Color.BLACK);
			mBgTextColorComplete = typedArray.getColor(R.styleable.SlidingUnlockView_bg_text_color_complete, Color.WHITE);
			mBgTextSize = typedArray.getDimensionPixelSize(R.styleable.SlidingUnlockView_bg_text_size, 44);
			mFinishRatio = typedArray.getFloat(R.styleable.SlidingUnlockView_finish_ratio, 1);
		}finally{
			// Recycled in finally so the TypedArray is returned even if a read throws; init only
			// uses the copied fields.
			typedArray.recycle();
		}
		// Must run after the attributes are read, because the child views take their colors, sizes
		// and drawables from those fields.
		init();
	}
	
	public SlidingUnlockView(Context context){
		this(context, null);
	}
	
	/**
	 * 控件初始化
	 */
	private void init(){
		// 外层布局
		setBackgroundResource(mBgResId);
		
		// 背景文字
		mTextView = new TextView(getContext());
		mTextView.setText(mBgText);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mTextView.setLayoutParams(layoutParams);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTextColor(mBgTextColor);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBgTextSize);
		addView(mTextView);
		
		// 滑块
		mSlideIcon = new SlideIcon(getContext());
		mSlideIcon.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		// Child order matters: onMeasure reads index 0 as the TextView and index 1 as the
		// SlideIcon.
		addView(mSlideIcon);
		
		mMotionListener = new MotionListener(){
			@Override
			public void onActionMove(int distanceX) {
				if(mSlideIcon != null){
					// Only the offset changes during a drag; mIconX stays put until release.
					mDistanceX = distanceX;
					requestLayout();
					invalidate();
				}
			}

			@Override
			public void onActionUp(int iconX) {
				// iconX is the icon's own offset, already clamped to the track, so the parent's
				// committed position follows the icon's.
				mIconX = iconX;
				mDistanceX = 0;
				if(mIconX + mSlideIcon.getMeasuredWidth() < getMeasuredWidth()*mFinishRatio){
					doLockUpAction();
				}else{
					doOpenUpAction();
				}
			}
		};
		mSlideIcon.setListener(mMotionListener);
		setLockState(LOCK_STATE_LOCKED);
	}
	
	/**
	 * 用戶开锁时
	 */
	private void doOpenUpAction(){
		// 控件状态转换到正在开锁，即自动开锁中状态
		if(mLockState == LOCK_STATE_LOCKED){
			// Only a LOCKED control moves to OPENING. From OPENED the icon still slides to the
			// end, but no doOpen fires because the state is not OPENING.
			setLockState(SlidingUnlockView.LOCK_STATE_OPENING);
		}
		
		// 自动开锁滑动
		autoMove();
		
		// 调用外界设置的滑动监听事件
		if(mListener != null && mLockState == LOCK_STATE_OPENING)
			mListener.doOpen();
	}
	
	/**
	 * 用戶锁门时
	 */
	private void doLockUpAction(){
		// OPENED moves to LOCKING. The icon always snaps back to the start, and doLock fires only
		// from LOCKING, so a short drag on a locked control just springs back.
		if(mResetWhenNotFull){
			if(mLockState == LOCK_STATE_OPENED){
				setLockState(SlidingUnlockView.LOCK_STATE_LOCKING);
			}
			reset();
			if(mListener != null && mLockState == LOCK_STATE_LOCKING)
				mListener.doLock();
		}
	}
	
	/**
	 * 设置滑动监听事件
	 * @param listener
	 */
	public void addSlideListener(OnSlideListener listener){
		mListener = listener;
	}
	
	/**
	 * 复位
	 */
	private void reset(){
		// Clears both the parent's offsets and the icon's own counters, so the next drag starts
		// from zero.
		mIconX = 0;
		mDistanceX = 0;
		if(mSlideIcon != null)
			mSlideIcon.resetIcon();
		requestLayout();
		invalidate();
	}
	
	/**
	 * 自动滑动至终点
	 */
	private void autoMove(){
		// Nothing to do if the icon's right edge is already at or past the container width.
		if(mIconX + mSlideIcon.getMeasuredWidth() >= getMeasuredWidth())
			return;
		mIconX = getMeasuredWidth() - mSlideIcon.getMeasuredWidth();
		// Example with width 1000 and icon width 200: mIconX becomes 800 and the icon receives
		// 1000 - 8 - 800 - 200 = -8. In onLayout, 800 + 200 ≥ 992 selects the right-end placement.
		mSlideIcon.autoMoveIcon(getMeasuredWidth() - MARGIN_HORIZONTAL - mIconX - mSlideIcon.getMeasuredWidth());
		requestLayout();
		invalidate();
	}
	
	/**
	 * 设置控件使能状态
	 * @param enable
	 */
	public void setEnable(boolean enable){
		// Only stores the flag; SlideIcon.onTouchEvent reads it on every touch.
		mEnable = enable;
	}
	
	/**
	 * 获取控件使能状态
	 * @return controller's enable
	 */
	public boolean isEnable(){
		return mEnable;
	}
	
	/**
	 * 设置控件状态：
	 * 1 已开锁，2 锁定（默认），3 正在开锁，4 正在锁定
	 * @param state
	 */
	public void setLockState(int state){
		// Only LOCKED and OPENED restyle the control. LOCKED arriving during OPENING returns the
		// icon to the start, and OPENED arriving during LOCKING slides it back to the end. OPENING
		// and LOCKING are only stored.
		int oldState = mLockState;
		mLockState = state;
		switch(mLockState){
		case LOCK_STATE_LOCKED:
			setComplete(false);
			if(oldState == LOCK_STATE_OPENING){
				reset();
			}
			break;
		case LOCK_STATE_OPENED:
			setComplete(true);
			if(oldState == LOCK_STATE_LOCKING){
				autoMove();
			}
			break;
		}
	}
	
	/**
	 * 获取控制器状态：
	 * 1 已开锁，2 锁定（默认），3 正在开锁，4 正在锁定
	 */
	public int getLockState(){
		return mLockState;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		// The children are re-read by index on each measure, relying on the order of addView in
		// init.
		mTextView = (TextView) getChildAt(0);
		mSlideIcon = (SlideIcon) getChildAt(1);
		// The height comes from the icon's measured height, so the icon's mMinHeight rule sets the
		// control's height.
		setMeasuredDimension(widthMeasureSpec, mSlideIcon.getMeasuredHeight());
	}

	/**
	 * p = mIconX + mDistanceX picks one of three placements. If p ≤ 0 the icon sits at the left
	 * margin. If p + icon width reaches width minus margin it sits at the right margin. Otherwise
	 * its left edge is p + margin: with width 1000 and icon width 200, p = 500 gives left 508, and
	 * p = 795 gives 995 ≥ 992, so it is placed at 792..992.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 控制滑块位置
		if(mIconX + mDistanceX <= 0)
			mSlideIcon.layout(MARGIN_HORIZONTAL, MARGIN_VERTICAL, MARGIN_HORIZONTAL + mSlideIcon.getMeasuredWidth(), mSlideIcon.getMeasuredHeight() - MARGIN_VERTICAL);
		else if(mIconX + mDistanceX + mSlideIcon.getMeasuredWidth() >= getMeasuredWidth() - MARGIN_HORIZONTAL)
			mSlideIcon.layout(getMeasuredWidth() - mSlideIcon.getMeasuredWidth() - MARGIN_HORIZONTAL, MARGIN_VERTICAL, getMeasuredWidth() - MARGIN_HORIZONTAL, mSlideIcon.getMeasuredHeight() - MARGIN_VERTICAL);
		else
			mSlideIcon.layout(mIconX + mDistanceX + MARGIN_HORIZONTAL, MARGIN_VERTICAL, mIconX + mDistanceX + mSlideIcon.getMeasuredWidth() + MARGIN_HORIZONTAL, mSlideIcon.getMeasuredHeight() - MARGIN_VERTICAL);

		// 控制背景文字位置
		int textLeft = getMeasuredWidth()/2 - mTextView.getMeasuredWidth()/2;
		// The text is centered in both axes, using half of each measured size.
		int textTop = getMeasuredHeight()/2 - mTextView.getMeasuredHeight()/2;
		int textRight = getMeasuredWidth()/2 + mTextView.getMeasuredWidth()/2;
		int textBottom = getMeasuredHeight()/2 + mTextView.getMeasuredHeight()/2;
		mTextView.layout(textLeft, textTop, textRight, textBottom);
	}
	
	/**
	 * 设置完成样式
	 * @param complete
	 */
	private void setComplete(boolean complete){
		// Swaps all four visuals together: text, text color, icon background and container
		// background.
		if(complete){
			mTextView.setText(mBgTextComplete);
			mTextView.setTextColor(mBgTextColorComplete);
			mSlideIcon.setBackgroundResource(mIconCompleteResId);
			setBackgroundResource(mBgCompleteResId);
		}else{
			mTextView.setText(mBgText);
			mTextView.setTextColor(mBgTextColor);
			mSlideIcon.setBackgroundResource(mIconResId);
			setBackgroundResource(mBgResId);
		}
	}
	
	/**
	 * Slide Icon
	 */
	private class SlideIcon extends View{
		/**
		 * mDownX is the raw x at touch down, mX is the icon's committed offset, and this
		 * mDistanceX is the live drag, separate from the outer field of the same name.
		 */
		private Paint mTextPaint = null;
		private Paint.FontMetrics mFontMetrics;
		private MotionListener listener = null;
		private float mDownX = 0;
		private float mX = 0;
		private float mDistanceX = 0;
		
		public SlideIcon(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}
		
		public SlideIcon(Context context){
			this(context, null);
		}
		
		/**
		 * 设置动作监听器
		 * @param listener
		 */
		public void setListener(MotionListener listener){
			this.listener = listener;
		}
		
		/**
		 * Reads the outer view's icon text color, size and drawable, so it works only because the
		 * outer constructor fills those before init creates the icon.
		 */
		private void init(){
			mTextPaint = new Paint();
			mTextPaint.setTextAlign(Paint.Align.CENTER);
			mTextPaint.setColor(mIconTextColor);
			mTextPaint.setTextSize(mIconTextSize);
			mFontMetrics = mTextPaint.getFontMetrics();
			
			setBackgroundResource(mIconResId);
		}
		
		public void resetIcon(){
			mDownX = 0;
			mDistanceX = 0;
			mX = 0;
		}
		
		/**
		 * mX is set to the track end whatever the distance; the distance is kept as a pending
		 * offset.
		 */
		public void autoMoveIcon(int distance){
			mX = SlidingUnlockView.this.getMeasuredWidth() - getMeasuredWidth();
			mDistanceX = distance;
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int measureSpecWidth = MeasureSpec.getSize(widthMeasureSpec);
			int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			int measureSpecHeight = MeasureSpec.getSize(heightMeasureSpec);
			int heightMode = MeasureSpec.getMode(heightMeasureSpec);
			// The width is mIconRatio of the offered width. An AT_MOST height falls back to
			// mMinHeight; any other mode takes the offered height.
			if(heightMode != MeasureSpec.AT_MOST)
				setMeasuredDimension(MeasureSpec.makeMeasureSpec((int)(measureSpecWidth * mIconRatio), widthMode), MeasureSpec.makeMeasureSpec(measureSpecHeight, heightMode));
			else
				setMeasuredDimension(MeasureSpec.makeMeasureSpec((int)(measureSpecWidth * mIconRatio), widthMode), MeasureSpec.makeMeasureSpec(mMinHeight, heightMode));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// FontMetrics.top is negative, so this baseline puts the midpoint of the glyph box at
			// the view's vertical center.
			float baseline = (getMeasuredHeight() - mFontMetrics.top - mFontMetrics.bottom) / 2;
			canvas.drawText(mIconText == null ? "" : mIconText, getMeasuredWidth()/2, baseline, mTextPaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// The event is consumed but ignored while disabled or mid-transition, so no drag can
			// start during an open or lock.
			if(!mEnable || mLockState == LOCK_STATE_LOCKING || mLockState == LOCK_STATE_OPENING)
				return true;
			
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				// Raw screen x is used so the offset is not skewed as the icon moves under the
				// finger.
				mDownX = event.getRawX();
				mDistanceX = 0;
			}else if(event.getAction() == MotionEvent.ACTION_UP){
				mDownX = 0;
				// The drag is committed to the accumulated offset on release. mX is clamped to
				// the track here.
				mX += mDistanceX;
				// Example with parent 1000 and icon 200: mX stays within 0..800, so a drag of +900
				// from 0 is stored as 800.
				mX = Math.max(0, Math.min(mX, SlidingUnlockView.this.getMeasuredWidth() - getMeasuredWidth()));
				mDistanceX = 0;
				if(listener != null)
					listener.onActionUp((int)mX);
			}else if(event.getAction() == MotionEvent.ACTION_MOVE){
				// The offset is measured from the down point, not accumulated; the parent adds it
				// to mIconX in onLayout.
				mDistanceX = event.getRawX() - mDownX;
				if(listener != null){
					listener.onActionMove((int)mDistanceX);
				}
			}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
				mDownX = 0;
				mDistanceX = 0;
				if(listener != null)
					listener.onActionMove(0);
			}else{
				// Other actions are left unconsumed.
				return false;
			}
			return true;
		}
	}
	
	/**
	 * Assigned in init.
	 */
	private MotionListener mMotionListener = null;
	
}
