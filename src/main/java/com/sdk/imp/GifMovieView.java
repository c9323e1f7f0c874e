/*
 * Plays an animated GIF inside a View by decoding it into an android.graphics.Movie, either from a
 * layout attribute resource (initAttributes) or from a stream (setGifStream -> loadGifStream ->
 * decodeMovie). onMeasure turns the movie size and the measure specs into scaleX/scaleY and the
 * measured size, and onLayout centers the frame from those results. While not paused, each onDraw
 * derives the frame time from the uptime clock, draws it, and calls invalidateMovie to schedule
 * the next draw, which keeps the animation running until the view is hidden. Without a movie it
 * draws an optional placeholder bitmap stretched over bounds instead.
 */
package com.sdk.imp;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.sdk.api.AdSdk;
import com.sdk.api.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 显示gif动画的View，使用setGifStream加载
 */
public class GifMovieView extends View implements View.OnTouchListener {
	public static final int DEFAULT_DURATION = 1000;
	public int retryCount;
	public Context context = null;
	public Movie movie;
	public int movieWidth;
	public int movieHeight;
	public long movieStartTime;
	public int currentTime = 0;
	public int gifResId;
	public int placeholderResId = 0;
	public Bitmap placeholderBitmap = null;
	public Rect bounds = new Rect(0, 0, 0, 0);
	public Paint paint = null;
	public volatile boolean paused = false;
	public float scaleX;
	public float scaleY;
	public float movieLeft;
	public float movieTop;
	public double widthStandard;
	public boolean visible = true;
	public boolean clickStop;

	public GifMovieView(Context context) {
		this(context, null);
		this.context = context;
	}

	public GifMovieView(Context context, AttributeSet paramAttributeSet) {
		this(context, paramAttributeSet,R.attr.gifMoviewViewStyle);
		this.context = context;
	}

	public GifMovieView(Context context, AttributeSet paramAttributeSet, int paramInt) {
		super(context, paramAttributeSet, paramInt);
		this.context = context;
		initAttributes(context, paramAttributeSet, paramInt);
	}

	/**
	 * The canvas is scaled before drawing, so the view-space offsets are divided by the scale to
	 * land in the same place: movieLeft 20 with scaleX 2 is drawn at 10 in scaled space, which
	 * maps back to 20.
	 */
	private void drawMovieFrame(Canvas canvas) {
		this.movie.setTime(this.currentTime);
		canvas.save();
		canvas.scale(this.scaleX, this.scaleY);
		this.movie.draw(canvas, this.movieLeft / this.scaleX, this.movieTop / this.scaleY);
		canvas.restore();
	}

	private byte[] compressBitmap(Bitmap paramBitmap) {
		if (paramBitmap != null) {
			ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
			paramBitmap.compress(Bitmap.CompressFormat.PNG, 90, localByteArrayOutputStream);
			return localByteArrayOutputStream.toByteArray();
		}
		return null;
	}

	private void initPaint() {
		this.paint = new Paint(257);
		this.paint.setColor(-1);
		this.paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Skipping the request while invisible is what stops the onDraw -> invalidateMovie redraw
	 * loop; the visibility callbacks call this again to restart it.
	 */
	private void invalidateMovie() {
		if (!visible) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		} else {
			invalidate();
			return;
		}

		try {
			// postInvalidateOnAnimation is looked up by reflection on API 16+ so the next frame is
			// drawn on the next display frame instead of immediately; if the lookup or call fails,
			// the error is only logged and no redraw is scheduled.
			Method localMethod = View.class.getMethod("postInvalidateOnAnimation", new Class[0]);
			try {
				localMethod.invoke(this, new Object[0]);
			} catch (IllegalArgumentException localIllegalArgumentException) {
				Log.e("stacktrace_tag", "stackerror:", localIllegalArgumentException);
			} catch (IllegalAccessException localIllegalAccessException) {
				Log.e("stacktrace_tag", "stackerror:", localIllegalAccessException);
			} catch (InvocationTargetException localInvocationTargetException) {
				Log.e("stacktrace_tag", "stackerror:", localInvocationTargetException);
			}
		} catch (NoSuchMethodException localNoSuchMethodException) {
			Log.e("stacktrace_tag", "stackerror:", localNoSuchMethodException);
		}
	}

	private void initAttributes(Context context, AttributeSet attrs, int defStyle) {

		if (Build.VERSION.SDK_INT >= 11) {
			setLayerType(1, null);
		}
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GifMoviewView, defStyle, R.style.Widget_GifMoviewView);
		// -1 marks the attribute as absent, which is why no resource is opened below in that case.
		this.gifResId = array.getResourceId(R.styleable.GifMoviewView_gif, -1);
		this.paused = array.getBoolean(R.styleable.GifMoviewView_paused, false);
		array.recycle();

		if (this.gifResId != -1) {
			InputStream gifStream = getResources().openRawResource(this.gifResId);
			try {
				this.movie = Movie.decodeStream(gifStream);
			} finally {
				try {
					gifStream.close();
				} catch (IOException localIOException) {
					Log.e("stacktrace_tag", "stackerror:", localIOException);
				}
			}
		}
	}

	/**
	 * The first call fixes movieStartTime, and later calls take the elapsed time modulo the
	 * duration so playback loops. Example: start at uptime 10000, now 12500, duration 1000 gives
	 * currentTime 500. A zero duration is treated as 1000 ms so the modulo never divides by zero.
	 */
	private void updateTime() {
		long curTime = SystemClock.uptimeMillis();
		if (this.movieStartTime == 0L) {
			this.movieStartTime = curTime;
		}
		int duration = this.movie.duration();
		if (duration == 0) {
			duration = 1000;///一秒
		}
		this.currentTime = ((int) ((curTime - this.movieStartTime) % duration));
	}

	public boolean setGifStream(InputStream stream) {
		return loadGifStream((String) null, stream, 0);
	}

	/**
	 * A non-positive paramInt stores 3 in retryCount; paramString is not read.
	 */
	public boolean loadGifStream(String paramString, InputStream paramInputStream, int paramInt) {
		this.retryCount = paramInt;
		if (paramInt <= 0) {
			this.retryCount = 3;
		}
		return decodeMovie(paramInputStream);
	}

	/**
	 * A stream is decoded only while no movie is loaded, so a second call is ignored and returns
	 * false; a decode that yields null also returns false. The stream is left open for the caller.
	 * requestLayout makes onMeasure run again with the new movie size.
	 */
	public synchronized boolean decodeMovie(InputStream paramInputStream) {
		if ((this.movie == null) && (paramInputStream != null)) {
			this.movie = Movie.decodeStream(paramInputStream);
			if (this.movie != null) {
				requestLayout();
				return true;
			}
		}
		return false;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (this.movie != null) {
			// A paused movie is redrawn at the stored currentTime with no further invalidate, so
			// it stays frozen on that frame.
			if (!this.paused) {
				updateTime();
				drawMovieFrame(canvas);
				invalidateMovie();
			} else {
				drawMovieFrame(canvas);
			}
		} else {
			// The placeholder is decoded once and then reused; it is drawn into bounds, which
			// onMeasure fills when no movie is loaded.
			if ((this.placeholderBitmap == null) && (this.placeholderResId != 0)) {
				this.placeholderBitmap = BitmapFactory.decodeResource(AdSdk.getContext().getResources(), this.placeholderResId);
			}

			if (this.paint == null) {
				initPaint();
			}

			Bitmap localBitmap = this.placeholderBitmap;
			if ((localBitmap != null) && (this.paint != null)) {
				canvas.drawBitmap(localBitmap, null, this.bounds, this.paint);
			}
		}
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Centers the scaled movie inside the view; the offsets are zero when the view is given
		// exactly its measured size and negative when it is smaller.
		this.movieLeft = (getWidth() - this.movieWidth) / 2.0F;
		this.movieTop = (getHeight() - this.movieHeight) / 2.0F;
		this.visible = (getVisibility() == View.VISIBLE);
	}

	@Override
	public void onMeasure(int paramInt1, int paramInt2) {
		if (this.movie != null) {
			int width = this.movie.width();
			int height = this.movie.height();
			float scaleX = 1.0F;
			float scaleY = 1.0F;
			// Mode 0 is MeasureSpec.UNSPECIFIED, where the natural size is kept (scale 1);
			// otherwise the spec size is stretched onto the movie size. Example: a 100x50 movie in
			// a 300x100 spec gives scaleX 3 and scaleY 2.
			if (View.MeasureSpec.getMode(paramInt1) != 0) {
				scaleX = (float) View.MeasureSpec.getSize(paramInt1) / width;
			}
			if (!(View.MeasureSpec.getMode(paramInt2) == 0)) {
				scaleY = (float) View.MeasureSpec.getSize(paramInt2) / height;
			}

			// A non-zero widthStandard ties the height to the available width instead: with spec
			// width 300, movie height 50 and widthStandard 0.5, scaleY = 0.5 * 300 / 50 = 3, so
			// movieHeight becomes 150.
			if (this.widthStandard != 0) {
				this.scaleX = scaleX;
				this.scaleY = ((float) (this.widthStandard * View.MeasureSpec.getSize(paramInt1) / height));
			} else {
				this.scaleX = scaleX;
				this.scaleY = scaleY;
			}

			// The measured size is the scaled movie size, truncated to int, and onLayout centers
			// using the same values.
			this.movieWidth = ((int) (width * this.scaleX));
			this.movieHeight = ((int) (height * this.scaleY));
			setMeasuredDimension(this.movieWidth, this.movieHeight);
		} else {
			super.onMeasure(paramInt1, paramInt2);

			int width = View.MeasureSpec.getSize(paramInt1);
			int height = View.MeasureSpec.getSize(paramInt2);
			this.bounds.set(0, 0, width, height);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only a press pauses and rewinds to time 0, so the frozen frame is the first one;
		// returning false leaves the touch event to the other handlers.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if(clickStop){
				this.paused = true;
				this.currentTime = 0;
			}
		}
		return false;
	}

	@Override
	public void onVisibilityChanged(View paramView, int paramInt) {
		super.onVisibilityChanged(paramView, paramInt);
		this.visible = (paramInt == View.VISIBLE);
		invalidateMovie();
	}

	@Override
	public void onWindowVisibilityChanged(int paramInt) {
		super.onWindowVisibilityChanged(paramInt);
		this.visible = (paramInt == View.VISIBLE);
		invalidateMovie();
	}

	/**
	 * The view registers itself as its own touch listener, which onTouch needs in order to run.
	 */
	public void setClickStop(boolean clickStop) {
		this.clickStop = clickStop;
		setOnTouchListener(this);
	}

	public void setUseWidthStandard(double widthStandard) {
		this.widthStandard = widthStandard;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}
}
