/*
 * Holds one text message: its remaining lifetime, a center position stored in thousandths of a
 * pixel, and a per-update scroll step in those same units.
 */
package com.taltavik.gamemanager;

public class Message
{
	public String message;
	public int delayInMilliSeconds;
	public Point centerPosition;
	public Point scrollSpeedMilliPixel;
	public long creationTime;

	public Message(String msg, int delayInMilliseconds, Point centerPosition, Point scrollSpeedMilliPixel)
	{
		this.message = msg;
		this.delayInMilliSeconds = delayInMilliseconds;
		this.centerPosition = centerPosition;
		// Scales the caller's Point in place, so the passed object changes too; an X of 40 becomes
		// 40000.
		this.centerPosition.X *= 1000;
		this.centerPosition.Y *= 1000;
		this.scrollSpeedMilliPixel = scrollSpeedMilliPixel;
		this.creationTime = System.currentTimeMillis();
	}
}
