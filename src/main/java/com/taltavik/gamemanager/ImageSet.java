package com.taltavik.gamemanager;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpriteFrame;

//This image can have many states and each state will have many frames
public class ImageSet
{
	public SpriteFrame[][] spriteFrames = new SpriteFrame[1][];	//These can contain all the Meta data of the spriteframes of all the states and frames
	public int[][] stateAnimationTime = new int[1][];	//Contains how much time each frame of a state should take
	public int currentState;	//0, 1, 2, 3
	public int currentFrame;

	public GameObject gameObject;   //Keeping a reference of the game object, so that whenever an animation completes we can call its animation complete function

	public ImageSet(GameObject gameObject)
	{
		this.gameObject = gameObject;
	}

	private SpriteFrame[] getSpriteFrames(Bitmap[] bitmapFrames)
	{
		SpriteFrame[] returnSpriteFrames = new SpriteFrame[bitmapFrames.length];
		for(int i = 0; i < bitmapFrames.length; i++)
		{
			returnSpriteFrames[i] = new SpriteFrame();
			returnSpriteFrames[i].bitmap = bitmapFrames[i];
			returnSpriteFrames[i].fx = 0;
			returnSpriteFrames[i].fy = 0;
			returnSpriteFrames[i].width = bitmapFrames[i].getWidth();
			returnSpriteFrames[i].height = bitmapFrames[i].getHeight();
		}
		return returnSpriteFrames;
	}

	public void addState(Bitmap[] frames, int animationTime)//Milliseconds
	{
		// The first state fills the preallocated empty slot; only later states grow both arrays by
		// one, so spriteFrames and stateAnimationTime stay the same length.
		if (spriteFrames[spriteFrames.length - 1] != null)
		{
			spriteFrames = Utility.stretchArray(spriteFrames, 1);
			stateAnimationTime = Utility.stretchArray(stateAnimationTime, 1);
		}

		spriteFrames[spriteFrames.length - 1] = getSpriteFrames(frames);
		int[] frameTime = new int[frames.length];

		for (int i = 0; i < frames.length; i++)
		{
			// Each frame gets an equal integer share, so the remainder is dropped: 1000 ms over 3
			// frames gives 333 ms each, 999 in total.
			frameTime[i] = animationTime/frames.length;
		}

		stateAnimationTime[stateAnimationTime.length - 1] = frameTime;
	}
	/**
	 * Counts down once per finished pass in updateFrame; -1 goes below zero on the first pass and
	 * never reaches zero, so the state loops.
	 */
	public int totalCyclesToComplete = -1;
	public void addState(SpriteFrame[] frames, int animationTime)//Milliseconds
	{
		if (spriteFrames[spriteFrames.length - 1] != null)
		{
			spriteFrames = Utility.stretchArray(spriteFrames, 1);
			stateAnimationTime = Utility.stretchArray(stateAnimationTime, 1);
		}

		spriteFrames[spriteFrames.length - 1] = frames;
		int[] frameTime = new int[frames.length];

		for (int i = 0; i < frames.length; i++)
		{
			frameTime[i] = animationTime/frames.length;
		}

		stateAnimationTime[stateAnimationTime.length - 1] = frameTime;
	}

	public long animationFrameStartTime = PlatformService.currentTimeMillis();
	//force means that even if the state is the same it should reset the animation
	public void setState(int stateToSet, boolean force, int cyclesToComplete)
	{
		// A new state always restarts the animation; the same state restarts only when forced,
		// keeping its current cycle count otherwise.
		if ( (currentState == stateToSet && force) || (currentState != stateToSet) )
		{
			currentFrame = 0;
			totalCyclesToComplete = cyclesToComplete;
			animationFrameStartTime = PlatformService.currentTimeMillis();
		}

		currentState = stateToSet;
	}

	public void updateFrame()
	{
		long currentTime = PlatformService.currentTimeMillis();

		//Paused, or its cycles are complete and it holds the last frame
		if (stateAnimationTime[currentState][currentFrame] == -1 || totalCyclesToComplete == 0)
		{
			return;
		}

		// At most one frame advances per call, however much time has passed.
		if (currentTime - animationFrameStartTime > stateAnimationTime[currentState][currentFrame])
		{
			currentFrame++;
			animationFrameStartTime = currentTime;

			if (currentFrame >= spriteFrames[currentState].length)
			{
				totalCyclesToComplete--;
				// With the cycles used up, the animation stays on its last frame and the owner is
				// told which state finished.
				if (totalCyclesToComplete == 0)
				{
					currentFrame = spriteFrames[currentState].length - 1;
					gameObject.animationStateComplete(currentState);
				}
				else
				{
					currentFrame = 0;
				}

			}
		}
	}

	//Should always be called when the Objects containing the Imagesets are deleted
	public void deallocate()
	{
		spriteFrames = null;
		gameObject = null;
		stateAnimationTime = null;
	}

	public int getWidth()
	{
		return spriteFrames[currentState][currentFrame].width;
	}
	public int getHeight()
	{
		return spriteFrames[currentState][currentFrame].height;
	}
	public int getOffsetX()
	{
		return spriteFrames[currentState][currentFrame].fx;
	}
	public int getOffsetY()
	{
		return spriteFrames[currentState][currentFrame].fy;
	}
}
