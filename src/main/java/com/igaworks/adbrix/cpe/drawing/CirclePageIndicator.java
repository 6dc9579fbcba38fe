/*
 * Draws one circle per ViewPager page, laid out in a row or a column, and fills the circle of the
 * current page. The indicator registers itself as the pager's page-change listener. It records
 * position and offset from onPageScrolled and onPageSelected, forwards each event to an optional
 * extra listener, and redraws. onDraw and onMeasure swap their axes when the orientation is
 * vertical. A touch that moves past the paging slop drags the pager through fake drags, while a
 * tap ending in the left or right third steps one page back or forward. setViewPager must be given
 * a pager that has an adapter before drawing, touch handling or setCurrentItem can act.
 */
package com.igaworks.adbrix.cpe.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.viewpager.widget.ViewPager;

import com.igaworks.adbrix.display.DisplayScale;

import lorvolin.StringDecoder;

/**
 * Draws circles (one for each view). The current view position is filled and
 * others are only stroked.
 */
public class CirclePageIndicator extends View implements ViewPagerIndicator {
    /**
     * Marks that no pointer is being tracked for dragging.
     */
    private static final int INVALID_POINTER = -1;
    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;

    /**
     * Fill paint for every page circle; drawing is skipped when its alpha is zero.
     */
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Outline paint for every page circle, drawn only when its stroke width is above zero.
     */
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fill paint for the marker circle that shows the current page.
     */
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Outer circle radius in pixels; onDraw spaces the centres 3 * radius apart, which leaves a
     * one-radius gap between circles.
     */
    private float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    /**
     * Page reported by the latest scroll or selection; the non-snapping marker is drawn from this.
     */
    private int currentPage;
    /**
     * Page from the last selection only; the marker uses it when snap is on, so it jumps instead
     * of sliding.
     */
    private int snapPage;
    /**
     * Fraction of the way from currentPage toward the next page, as ViewPager reports it; it only
     * moves the marker when snap is off.
     */
    private float pageOffset;
    /**
     * Last ViewPager scroll state; onPageSelected reads it to decide whether to accept a
     * selection.
     */
    private int scrollState;
    private boolean centered;
    private boolean snap;
    private int orientation;
    /**
     * Becomes true once a move passes touchSlop, and is reset when the touch ends or is cancelled.
     */
    private boolean dragging;

    private int touchSlop;
    private float lastTouchX = -1;
    /**
     * ID of the pointer whose x position drives the drag; it survives extra fingers going down and
     * up.
     */
    private int activePointerId = INVALID_POINTER;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // In the layout editor the setup below is skipped, so the paints keep their defaults and
        // radius stays 0.
        if (isInEditMode())  return;

        getResources();
        final int defaultPageColor = Color.parseColor(StringDecoder.decode(19187));
        final int defaultFillColor = Color.parseColor(StringDecoder.decode(19188));
        final int defaultStrokeColor = Color.parseColor(StringDecoder.decode(19189));
        // The stroke width of 1 and the radius of 6 are turned into pixels through DisplayScale
        // before use.
        final float defaultStrokeWidth = DisplayScale.toScaledPixels(context, 1, true);
        final float defaultRadius = DisplayScale.toScaledPixels(context, 6, true);

        centered = true;
        
        orientation = HORIZONTAL;

        //Retrieve the Paint values
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(defaultPageColor);
        
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(defaultStrokeColor);
        strokePaint.setStrokeWidth(defaultStrokeWidth);
        
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(defaultFillColor);
        fillPaint.setStrokeWidth(defaultStrokeWidth);

        radius = defaultRadius;

        snap = true;

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Paging slop from the system configuration; a move must exceed this many pixels to count
        // as a drag.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }

    public int getFillColor() {
        return fillPaint.getColor();
    }

    public int getOrientation() {
        return orientation;
    }

    public int getPageColor() {
        return pagePaint.getColor();
    }

    public float getRadius() {
        return radius;
    }

    public int getStrokeColor() {
        return strokePaint.getColor();
    }

    public float getStrokeWidth() {
        return strokePaint.getStrokeWidth();
    }

    @Override 
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null) {
            return;
        }

        // The adapter is required to be non-null, which setViewPager checks; an empty adapter
        // draws nothing.
        final int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }

        // If the adapter shrank below the stored page, the pager is moved to the last page and
        // this frame is skipped; setCurrentItem invalidates, so the next draw uses the new page.
        if (currentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }

        // In vertical mode these names keep their horizontal meaning: width holds the height, the
        // left and right paddings hold top and bottom, and the top padding holds the left.
        int paddingTop, paddingLeft, paddingRight, width;
        float left, top;
        if(orientation == HORIZONTAL) {
        	width = getWidth();
            paddingLeft = getPaddingLeft();
            paddingRight = getPaddingRight();
            paddingTop = getPaddingTop();
            //Draw across the top of the view
            final float threeRadius = radius * 3;
            top = paddingTop + radius;
            left = paddingLeft + radius;
            if(centered){
            	// Example: width 300, no padding, radius 6, 5 pages. threeRadius is 18, so left =
            	// 6 + 150 - 45 = 111, and the centres fall at 111, 129, 147, 165 and 183.
            	left += ((width - paddingLeft - paddingRight) / 2.0f) - (count * threeRadius / 2.0f);
            }   
        }
        else {
        	width = getHeight();
            paddingLeft = getPaddingTop();
            paddingRight = getPaddingBottom();
            paddingTop = getPaddingLeft();
            //Draw across the left side of the view
            final float threeRadius = radius * 3;
            top = paddingTop + radius;
            left = paddingLeft + radius;
            if(centered){
            	left += ((width - paddingLeft - paddingRight) / 2.0f) - (count * threeRadius / 2.0f);
            }
        } 
        
        // Shrinking by half the stroke keeps the outline inside the outer radius; for example,
        // radius 6 with stroke 1 gives a fill radius of 5.5.
        float circleRadius = radius;
        if(strokePaint.getStrokeWidth() > 0) {
        	circleRadius -= strokePaint.getStrokeWidth() / 2.0f;
        }

        //Draw the page circles
        for (int iLoop = 0; iLoop < count; iLoop++) {
            // Page i sits i * 3 * radius along the axis; in vertical mode the along-axis value
            // becomes y and top becomes x.
            float dX = left + (iLoop * (3 * radius));
            float dY = 0;
            if(orientation == HORIZONTAL) {
            	dY = top;
            } else {
            	dY = dX;
            	dX = top;
            }
            if (pagePaint.getAlpha() > 0) {
                canvas.drawCircle(dX, dY, circleRadius, pagePaint);
            }

            //Only paint stroke if a stroke width was non-zero
            if (circleRadius != radius) {
                canvas.drawCircle(dX, dY, radius, strokePaint);
            }
        }

        //Draw the filled circle according to the current scroll
        float cx = (snap ? snapPage : currentPage) * (3 * radius);
        if (!snap) {
            cx += pageOffset * (3 * radius);
        }        
        float dX = 0;
        float dY = 0;
        if(orientation == HORIZONTAL) {
        	dX = left + cx;
        	dY = top;
        }
        else {
        	dX = top; 
            dY = left + cx;
        }
        // The marker uses the inner radius, so it covers the page fill but leaves the outline
        // visible.
        canvas.drawCircle(dX, dY, circleRadius, fillPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	int measuredWidth, measuredHeight;
    	// In vertical mode the width spec is measured with the height rule and the height spec
    	// with the width rule, so the circles stack top to bottom.
    	if(orientation == HORIZONTAL) {
    		measuredWidth = measureWidth(widthMeasureSpec);
    		measuredHeight = measureHeight(heightMeasureSpec);
    	}
    	else {
    		measuredWidth = measureHeight(widthMeasureSpec);
    		measuredHeight = measureWidth(heightMeasureSpec);
    	}   	
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Determines the width of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The width of the view, honoring constraints from measureSpec
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        
        if (specMode == MeasureSpec.EXACTLY) {
            //We were told how big to be
            result = specSize;
        } else {
            //Calculate the width according the views count
            if(viewPager != null) {
            	final int count = viewPager.getAdapter().getCount();
            	// Example: 5 pages, radius 6, no padding gives 60 + 24 + 1 = 85 pixels. Under
            	// AT_MOST this is capped at the spec size, and with no pager the spec size is
            	// used.
            	result = (int)(getPaddingLeft() + getPaddingRight()
                        + (count * 2 * radius) + (count - 1) * radius + 1);
                //Respect AT_MOST value if that was what is called for by measureSpec
                if (specMode == MeasureSpec.AT_MOST) {
                    result = Math.min(result, specSize);
                }
            } else {
                result = specSize;
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);        
        if (specMode == MeasureSpec.EXACTLY) {
            //We were told how big to be
            result = specSize;
        } else {
            //Measure the height
            result = (int)(2 * radius + getPaddingTop() + getPaddingBottom() + 1);            
            //Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

     @Override
     public void onPageScrollStateChanged(int state) {
        // Stored so that onPageSelected can tell whether a scroll is still running.
        scrollState = state;

        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

     @Override
     public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    	// ViewPager reports the page to the left of the scroll position together with the fraction
    	// past it, and both feed the sliding marker.
    	currentPage = position;
        pageOffset = positionOffset;
        invalidate();

        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

     @Override
     public void onPageSelected(int position) {
        // With snap off and a scroll under way, the selection is not applied, so onPageScrolled
        // keeps driving the marker; snapPage is updated nowhere else.
        if (snap || scrollState == ViewPager.SCROLL_STATE_IDLE) {
        	currentPage = position;
            snapPage = position;
            invalidate();
        }

        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }
     
    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {
        // If the base View's own handling consumes the event, nothing else is done.
        if (super.onTouchEvent(ev)) {
            return true;
        }
        if ((viewPager == null) || (viewPager.getAdapter().getCount() == 0)) {
            return false;
        }

        final int action = ev.getAction() & MotionEventCompat.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture tracks its first pointer; lastTouchX becomes the point that deltaX
                // is measured from.
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                lastTouchX = ev.getX();
                break;

            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                final float x = MotionEventCompat.getX(ev, activePointerIndex);
                // lastTouchX only moves once dragging starts, so before that deltaX builds up from
                // the down point until it passes the slop.
                final float deltaX = x - lastTouchX;

                if (!dragging) {
                    if (Math.abs(deltaX) > touchSlop) {
                        dragging = true;
                    }
                }

                if (dragging) {
                    lastTouchX = x;
                    // Starts a fake drag if none is running, then moves the pager by the same
                    // number of pixels the finger moved.
                    if (viewPager.isFakeDragging() || viewPager.beginFakeDrag()) {
                        viewPager.fakeDragBy(deltaX);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A tap is judged by thirds of the width. Example: width 300 gives a left third
                // below 100 and a right third above 200. A release at x 80 goes back a page when
                // not on the first page, and one at 250 goes forward when not on the last; the
                // middle does nothing. A cancel in either side third returns without changing
                // page.
                if (!dragging) {
                    final int count = viewPager.getAdapter().getCount();
                    final float oneSixth = getWidth() / 6f;
                    final float leftThird = (getWidth() / 2f) - oneSixth;
                    final float rightThird = (getWidth() / 2f) + oneSixth;
                    if ((currentPage > 0) && (ev.getX() < leftThird)) {
                        if (action != MotionEvent.ACTION_CANCEL) {
                            viewPager.setCurrentItem(currentPage - 1);
                        }
                        return true;
                    } else if ((currentPage < count - 1) && (ev.getX() > rightThird)) {
                        if (action != MotionEvent.ACTION_CANCEL) {
                            viewPager.setCurrentItem(currentPage + 1);
                        }
                        return true;
                    }
                }

                dragging = false;
                activePointerId = INVALID_POINTER;
                // Ending the fake drag lets the pager settle on a page after the finger lifts.
                if (viewPager.isFakeDragging()) viewPager.endFakeDrag();
                break;

            case MotionEventCompat.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(ev);
                // A new finger takes over the drag, and its x becomes the new reference point.
                lastTouchX = MotionEventCompat.getX(ev, index);
                activePointerId = MotionEventCompat.getPointerId(ev, index);
                break;
            }

            case MotionEventCompat.ACTION_POINTER_UP:
                final int pointerIndex = MotionEventCompat.getActionIndex(ev);
                final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

                if (pointerId == activePointerId) {
                    // When the active finger lifts, the other of the first two pointers takes
                    // over, so the drag continues without a jump.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId =  MotionEventCompat.getPointerId(ev, newPointerIndex);
                }
                lastTouchX = MotionEventCompat.getX(ev, MotionEventCompat.findPointerIndex(ev, activePointerId));
                break;
        }

        // Returning true keeps the later events of the gesture coming to this view.
        return true;
    }

    public void setCentered(boolean centered) {
		this.centered = centered;
		invalidate();
    }
    
    /**
     * Throws if no pager is attached. currentPage changes at once, while snapPage waits for
     * onPageSelected.
     */
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException(StringDecoder.decode(19190));
        }
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        fillPaint.setColor(fillColor);
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    /**
     * Only HORIZONTAL (0) and VERTICAL (1) are accepted. A layout is requested because measuring
     * swaps axes between the two.
     */
    public void setOrientation(int orientation) {
    	switch(orientation) {
    		case HORIZONTAL:
    		case VERTICAL:
    			this.orientation = orientation;
    			requestLayout();
    			break;
    		default:
    			throw new IllegalArgumentException(StringDecoder.decode(19191));
    	}
    }

    public void setPageColor(int pageColor) {
        pagePaint.setColor(pageColor);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Passing the same pager again does nothing. Otherwise the previous pager's listener is
        // cleared.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException(StringDecoder.decode(19192));
        }
        viewPager = view;
        // Replaces whatever page-change listener the pager had before, so outside listeners must
        // go through setOnPageChangeListener.
        viewPager.setOnPageChangeListener(this);
        invalidate();
    }

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The state is cast without a check, so it must come from onSaveInstanceState. Both page
		// fields are restored from the one saved value.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		currentPage = savedState.currentPage;
		snapPage = savedState.currentPage;
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		// Only currentPage is saved; snapPage is rebuilt from it on restore.
		SavedState savedState = new SavedState(superState);
		savedState.currentPage = currentPage;
		return savedState;
	}

	/**
	 * Holds the parent view's state plus the current page. Fields are read back in the same order
	 * writeToParcel writes them: super state first, then the int.
	 */
	static class SavedState extends BaseSavedState {
		public int currentPage;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			currentPage = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentPage);
		}

		/**
		 * Parcelable requires this creator to rebuild saved state from a Parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}
}
