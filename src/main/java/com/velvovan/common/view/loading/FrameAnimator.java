/*
 * Cycles an ImageView through a list of raw image resources on a fixed delay, decoding each frame
 * from its resource at the moment it is shown. The constructor shows frame 0 at once and starts a
 * chain of posted runnables. Each runnable sets its frame and posts the next one, wrapping from
 * the last index back to 0. The chain keeps going until stop clears the view reference, which the
 * pending runnable checks before drawing.
 */
package com.velvovan.common.view.loading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.velvovan.common.VelvovanApplication;

import java.io.IOException;
import java.io.InputStream;

public class FrameAnimator {
	private int[] frames;
	private ImageView imageView;
	private int frameDelay;
	private long lastFrameDelay;
	private boolean running;
	private int lastIndex;
	
	public FrameAnimator(ImageView imageView, int[] frames, int frameDelay)
	{
		this.imageView = imageView;
		this.frames = frames;
		this.frameDelay = frameDelay;

		// Index at which showFrame wraps back to 0; with the dialog's 40 frames it is 39.
		lastIndex = frames.length - 1;
		this.imageView.setImageBitmap(decodeFrame(VelvovanApplication.getInstance(), this.frames[0]));
		 showFrame(1);
	}
	
	 // Shows the given frame after a delay and schedules the next one, looping back to the first
	 private void showFrame(final int index)
	    {
	        if (imageView == null) {
	            return;
	        }
	        imageView.postDelayed(new Runnable()
	        {
	            @Override
	            public void run()
	            {
	            	// Re-checked when the runnable fires because stop may have cleared the view
	            	// during the delay; returning here ends the loop.
	            	if(imageView != null) {
	                imageView.setImageBitmap(decodeFrame(VelvovanApplication.getInstance(), frames[index]));
	                
	                if (index == lastIndex)
	                    showFrame(0);
	                else 
	                    showFrame(index + 1);
	            	}
	            }
	        }, ((index == lastIndex && lastFrameDelay > 0) ? lastFrameDelay : frameDelay));
	    }
	 
	 private Bitmap decodeFrame(Context context, int resId){
			// Frames are decoded on every step rather than cached; RGB_565 takes 2 bytes per pixel
			// instead of the 4 of ARGB_8888.
			BitmapFactory.Options option = new BitmapFactory.Options();  
			option.inPreferredConfig = Bitmap.Config.RGB_565;  
			option.inPurgeable = true;  
			option.inInputShareable = true;
			InputStream is = context.getResources().openRawResource(resId);
			try {
				return BitmapFactory.decodeStream(is,null,option);
			} finally {
				// The stream is closed even when decoding throws, and a failure in close itself is
				// ignored.
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	
	public void stop()
    {
        if(imageView != null){
        	imageView.setVisibility(View.GONE);
        }
        running = false;
        // Clearing the reference is what halts the chain of posted frames.
        imageView = null;
    }
}
