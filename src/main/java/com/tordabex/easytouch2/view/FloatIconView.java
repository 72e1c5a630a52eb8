/*
 * Turns touches on a floating icon into callbacks on an OnTouchDotViewListener. onTouchEvent
 * passes each event to a GestureDetector whose listener reports press, drag, long press, double
 * tap and confirmed single tap. On release it then reports onTouchUp unless a tap or long press
 * has set isSingleTap. Drag and release positions are raw screen coordinates shifted left by half
 * the view's width and up by its full height. With no listener set, no callback fires and the
 * press animation does not play.
 */
package com.tordabex.easytouch2.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tordabex.easytouch2.R;
import com.tordabex.easytouch2.utils.MainSettings;

public class FloatIconView extends LinearLayout {
	private static final String TAG = FloatIconView.class.getSimpleName();
	private Context mContext;
	private int x_init_cord, y_init_cord, x_init_margin, y_init_margin;
	private GestureDetector mGestureDetector;
	private long time_start = 0, time_end = 0;
	private int x_cord_Destination, y_cord_Destination;
	private boolean isLongclick = false;
	private boolean isDoubleClick = false;
	private ImageView mTopViewIconImg;
	private OnTouchDotViewListener mOnTouchDotViewListener;
	private Handler handler_longClick = new Handler();
	/**
	 * When run, marks the press as long and forwards onLongPress if a listener is set.
	 */
	private Runnable runnable_longClick = new Runnable() {
		@Override
		public void run() {
			isLongclick = true;
			if (mOnTouchDotViewListener != null) {
				mOnTouchDotViewListener.onLongPress();
			}
		}
	};
	private Handler handler_singleClick = new Handler();
	/**
	 * When run with a listener set, resets the icon image from settings and reports a single tap
	 * at the stored destination coordinates.
	 */
	private Runnable runnable_singleClick = new Runnable() {
		@Override
		public void run() {
			if (mOnTouchDotViewListener != null) {
				mTopViewIconImg.setImageResource(mSettings.getIconSelected());
				mOnTouchDotViewListener.onSingleTap(FloatIconView.this, x_cord_Destination,
						y_cord_Destination);
			}
		}
	};
	private long lastTouchTime = -1;
	private static final long DOUBLE_CLICK_TIME_DELTA = 250;
	private MainSettings mSettings;
	private boolean isSingleTap;

	public FloatIconView(Context context) {
		super(context);
		this.mContext = context;
		this.mSettings = MainSettings.getInstance(mContext);
		init();
	}

	public FloatIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.mSettings = MainSettings.getInstance(mContext);
		init();
	}

	private void init() {
		// mOnGestureListener is assigned by its field initializer, which runs before any
		// constructor body, so it is non-null here.
		mGestureDetector = new GestureDetector(mContext, mOnGestureListener);
		// Inflation adds the layout's children to this view; initView must follow it so
		// findViewById can find the icon.
		inflate(mContext, R.layout.float_icon_view, this);
		initView();
	}

	private void initView() {
		mTopViewIconImg = (ImageView) findViewById(R.id.top_view_icon);
	}

	public ImageView getTouchDotImageView() {
		// Each call reapplies the currently selected icon before returning the view.
		mTopViewIconImg.setImageResource(mSettings.getIconSelected());
		return mTopViewIconImg;
	}

	public void setOnTouchDotViewListener(OnTouchDotViewListener listener) {
		this.mOnTouchDotViewListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The gesture detector runs before the switch so that a long press or double tap can set
		// isSingleTap before ACTION_UP is checked. Each press starts with the flag cleared, since a
		// confirmed single tap sets it only after its own ACTION_UP.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			isSingleTap = false;
		}
		boolean result = mGestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// Report the release position unless a tap gesture consumed it
			if (mOnTouchDotViewListener != null && !isSingleTap) {
				isSingleTap = false;
				// Example: a view 100 wide and 80 tall released at raw (500, 900) reports (450,
				// 820), so the finger sits at the view's bottom centre.
				int halfWidth = getWidth() / 2;
				int height = getHeight();
				int x = (int) (event.getRawX() - halfWidth);
				int y = (int) (event.getRawY() - height);
				mOnTouchDotViewListener.onTouchUp(this, x, y);
			}
			break;
		default:
			break;
		}
		return result;
	}

	GestureDetector.SimpleOnGestureListener mOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			if (mOnTouchDotViewListener != null) {
				Animation blink = AnimationUtils.loadAnimation(mContext, R.anim.scale_blink);
				mTopViewIconImg.startAnimation(blink);
				mOnTouchDotViewListener.onTouchDown(FloatIconView.this);
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (mOnTouchDotViewListener != null) {
				// A drag clears the flag so the release that ends it still reaches onTouchUp.
				isSingleTap = false;
				int halfWidth = getWidth() / 2;
				int height = getHeight();
				int x = (int) (e2.getRawX() - halfWidth);
				int y = (int) (e2.getRawY() - height);
				mOnTouchDotViewListener.onScrollTo(FloatIconView.this, x, y);
				return true;
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			if (mOnTouchDotViewListener != null) {
				// Setting the flag keeps the release after a long press from also reporting
				// onTouchUp.
				isSingleTap = true;
				mOnTouchDotViewListener.onLongPress();
			}
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (mOnTouchDotViewListener != null) {
				isSingleTap = true;
				// The listener's return value becomes the detector's handled result for this
				// event.
				return mOnTouchDotViewListener.onDoubleTap();
			}
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (mOnTouchDotViewListener != null) {
				isSingleTap = true;
				// A confirmed single tap passes (0, 0) rather than a touch position.
				mOnTouchDotViewListener.onSingleTap(FloatIconView.this, 0, 0);
				return true;
			}
			return false;
		}
	};

	public interface OnTouchDotViewListener {
		public void onLongPress();

		public boolean onDoubleTap();

		public void onSingleTap(View dot, int newX, int newY);

		public void onScrollTo(View dot, int newX, int newY);

		public void onTouchUp(View dot, int newX, int newY);

		public void onTouchDown(View dot);
	}
}
