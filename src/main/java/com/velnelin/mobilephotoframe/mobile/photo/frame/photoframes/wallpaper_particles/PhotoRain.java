/*
 * Moves one scaled copy of a photo up or down the screen, wraps it to the other edge and fades it
 * as it nears the far edge. The constructor picks a random size, speed and horizontal start, and
 * places the item just above the top. Each frame, the caller runs handleFalling to move the item
 * and drawPhoto to paint it. While the item is touched, handleTouched nudges it away from the
 * touch point. All instances share one static Paint, so its alpha must be set right before each
 * draw.
 */
package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.wallpaper_particles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.Resources_class;

import java.util.Random;

public class PhotoRain {
	
	/**
	 * Shared by every instance, so the item that last set the alpha decides how the next draw
	 * looks.
	 */
	static Paint ShadowPaint = new Paint();

	float bubbleCount;


    int minSpeed = 60;
    int maxSpeed = 150;
	private boolean isFalling;
	private float speedY;

	private float x, y;
	private float rawX;
	private boolean touched;
	private float xOffset;
    private Bitmap bitmap;
    private int width,height;
    private float bounceOffset;
    private int heightBound;
	
	public PhotoRain(Bitmap bitmap, int width, int height) {
		
    Random random = new Random();
    // nextInt(91) returns 0 to 90, so the speed is 61 to 151 pixels per step.
    speedY= random.nextInt(maxSpeed - minSpeed + 1) + 1 + minSpeed;

		// The scale factor ends up in [0.1, 0.5). For example, a 400x300 photo with c of 0.25
		// becomes a 100x75 copy.
		float c= random.nextFloat()*0.5f;
		
		if(c<=0.1){
			c = 0.1f;
		}

		this.width = (int) (bitmap.getWidth()*c);
		this.height = (int) (bitmap.getHeight()*c);
		// Rounding can give zero for small photos, so the size falls back to a quarter of the
		// source.
		if(this.width == 0 || this.height == 0){
			this.width = bitmap.getWidth()/4;
			this.height = bitmap.getHeight()/4;
		}
		this.bitmap=Bitmap.createScaledBitmap(bitmap, this.width, this.height, true);
		
		// Here width is the constructor argument, not the field set above, so x lands in [1, width
		// + 1).
		this.rawX = random.nextFloat()*width+1;
		this.x = rawX;
		this.y = -(this.bitmap.getHeight());
		// Adding the scaled height means a falling item wraps only once it is fully past the
		// bottom edge.
		this.heightBound = height+this.bitmap.getHeight();
		this.bounceOffset = 8.0f;
		this.touched = false;
		this.xOffset = random.nextFloat() * 3;
		if (this.xOffset >= 1.5) {
			this.xOffset -= 3;
		}
		// Resets the shared paint, which affects every item.
		ShadowPaint.setAlpha(255);
	}
	

	
	public float getX() {
		return x;
	}



	public void setX(float x) {
		this.x = x;
	}



	public float getY() {
		return y;
	}



	public void setY(float y) {
		this.y = y;
	}



	public float getSpeedY() {
		return speedY;
	}



	public void setSpeedY(float speedY) {
		this.speedY = speedY;
	}



	public boolean isTouched() {
		return touched;
	}



	public void setTouched(boolean touched) {
		this.touched = touched;
	}



	public Bitmap getBitmap() {
		return bitmap;
	}



	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}



	public void drawPhoto(Canvas canvas, Paint paint) {
		// The shared paint gets this item's fade just before it draws with it.
		setAplha();
		canvas.drawBitmap(bitmap, x, y, ShadowPaint);
	}



// Fades the shared paint according to how far the item has travelled within heightBound.
public void setAplha() {
	 if(isFalling == true){
	    	// Uses integer arithmetic on heightBound. With 900, alpha is 255 up to y 450, 190 up
	    	// to 600, 150 up to 675, and 0 past 800.
	    	if(y <= heightBound/2){
	    		 ShadowPaint.setAlpha(255);	    	
	    		
	    	}
	    	else if(y > heightBound/2 && y <= heightBound *2/3){
	    		 ShadowPaint.setAlpha(190);
	    	
	   	}
	    	else if(y > heightBound*2/3 && y <= heightBound*3/4){
	    		 ShadowPaint.setAlpha(150);

	   	}
	    	else if(y > heightBound*3/4 && y <= heightBound * 4/5){
	    		 ShadowPaint.setAlpha(125);
	    	
	   	}
	    	else if(y > heightBound * 4/5 && y <= heightBound*5/6){
	    		 ShadowPaint.setAlpha(100);

	   	}
	    	else if(y > heightBound * 5/6 && y <= heightBound * 6/7){
	    		 ShadowPaint.setAlpha(75);
	    	
	    	}
	    	else if(y > heightBound* 6/7 && y <= heightBound * 7/8){
	    		 ShadowPaint.setAlpha(50);

	    	}
	    	else if(y > heightBound * 7/8 && y <= heightBound * 8/9){
	    		 ShadowPaint.setAlpha(25);
	    	
	    	}
	    	else {
	    		 ShadowPaint.setAlpha(0);
	    	}
	    	
	    }
	    else{
	    	// Rising items fade as they near the top. With 900, alpha is 255 from y 450 up, 190
	    	// down to 300, 170 down to 225, and 0 below 90, including any negative y.
	    	if(y >= heightBound/2){
	    	
				 ShadowPaint.setAlpha(255);
	   	}
	    	else if(y < heightBound/2 && y >= heightBound /3){
	    		 ShadowPaint.setAlpha(190);
	    	}
	    	else if(y < heightBound/3 && y >= heightBound /4){
	    		 ShadowPaint.setAlpha(170);

	   	}
	    	else if(y < heightBound/4 && y >= heightBound /5){
	    		 ShadowPaint.setAlpha(150);
	    	
	   	}
	    	else if(y < heightBound/5 && y >= heightBound /6){
	    		 ShadowPaint.setAlpha(125);

	   	}
	    	else if(y < heightBound/6 && y >= heightBound /7){
	    		 ShadowPaint.setAlpha(100);
	    	
	    	}
	    	else if(y < heightBound/7 && y >= heightBound /8){
	    		 ShadowPaint.setAlpha(75);

	    	}
	    	else if(y < heightBound/8 && y >= heightBound /9){
	    		 ShadowPaint.setAlpha(50);
	    	
	    	}
			else if(y < heightBound/9 && y >= heightBound /10){
	    		 ShadowPaint.setAlpha(25);
	    	
	    	}

	    	else {
	    		 ShadowPaint.setAlpha(0);
	    	}
	    	
	    }
}


public void handleFalling(boolean isFalling) {
	this.isFalling = isFalling;
	
	if (isFalling) {
		
		y += speedY;
        setAplha();
		// Alpha is set before this wrap check, so after a wrap it still reflects the old position
		// until drawPhoto sets it again.
		if (y>= heightBound) {
			y= -bitmap.getHeight();
		}
		
	} else {
		
		y  -= speedY;
		setAplha();
		if (y <= -bitmap.getHeight()) {
			// Restarts at the bottom bound so the item rises back into view.
			y = heightBound;
		}
		
	}
	
}

/**
 * Shifts the item away from the touch on both axes by bounceOffset. A center level with the touch
 * counts as left of it or above it.
 */
public void handleTouched(float touchX, float touchY) {
	float centerX = x + bitmap.getWidth() / 2.0f;
	float centerY = y + bitmap.getHeight() / 2.0f;
	if (centerX <= touchX) {
		x -= bounceOffset;
		if (centerY <= touchY) {
			y -= bounceOffset;
			setAplha();
		} else {
			y += bounceOffset;
			setAplha();
		}
	} else {
		x += bounceOffset;
		if (centerY <= touchY) {
			y -= bounceOffset;
			setAplha();
		} else {
			y += bounceOffset;
			setAplha();
		}
	}
	// The offset decays 8, 7.2, 6.48 and so on. It drops below 1 after the twentieth call, which
	// restores 8 and clears touched.
	bounceOffset *= 0.9;
	if (bounceOffset < 1) {
		bounceOffset = 8.0f;
		this.touched  = false;
	}
}




	public void setCount()
	{
      // Copies the shared static count from Resources_class into this instance.
      this.bubbleCount = Resources_class.bubblecount;
	}
}
