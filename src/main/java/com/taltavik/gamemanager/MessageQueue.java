/*
 * Keeps the on-screen text messages in a list. Each update call moves every message by its scroll
 * step and counts down its lifetime. A message is dropped once its lifetime reaches zero. Painting
 * draws each message with the shared font.
 */
package com.taltavik.gamemanager;

import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Debug;
import com.taltavik.platform.PlatformService;

import javax.microedition.lcdui.Graphics;

public class MessageQueue
{
	public ArrayList messageList; //Contains messages
	public GameFont messageFont;

	public MessageQueue()
	{
		messageList = new ArrayList();
	}

	public void addMessage(String msg, int delayInMilliseconds, Point centerPosition, Point scrollSpeedMilliPixel)
	{
		Message message = new Message(msg, delayInMilliseconds, centerPosition, scrollSpeedMilliPixel);
		messageList.addElement(message);
	}

	public void update()
	{
		for (int i = 0; i < messageList.size(); i++)
		{
			Message currentMessage = (Message) messageList.elementAt(i);
			// The step is applied once per update call, not scaled by the elapsed time.
			currentMessage.centerPosition.X += currentMessage.scrollSpeedMilliPixel.X;
			currentMessage.centerPosition.Y += currentMessage.scrollSpeedMilliPixel.Y;

			long currentTime = PlatformService.currentTimeMillis();
			// Subtracts the time since the last update and then resets the stamp below. With 1000
			// left and 300 ms elapsed, 700 remains.
			currentMessage.delayInMilliSeconds = (int) (currentMessage.delayInMilliSeconds - (currentTime - currentMessage.creationTime));
			currentMessage.creationTime = currentTime;

			if (currentMessage.delayInMilliSeconds <= 0)
			{
				// Removes this message and steps back, so the one shifted into its slot is not
				// skipped.
				messageList.removeElementAt(i--);
				if (messageList.size() <= 0)
				{ currentMessage = null; }
				else
				{
					currentMessage = (Message) messageList.elementAt(0);
				}
			}
		}
	}

	public void paint(Graphics g)
	{
		for (int i = 0; i < messageList.size(); i++)
		{
			Message currentMessage = (Message) messageList.elementAt(i);

			// With no font set, this returns on the first message, so none are drawn.
			if (messageFont == null)
			{
				Debug.print("Warning!!! MessageFont is not set in MessageQueue.java");
				return;
			}
			// Dividing by 1000 turns the milli-pixel position back into whole pixels.
			messageFont.drawString(currentMessage.message, g, (int) currentMessage.centerPosition.X / 1000, (int) currentMessage.centerPosition.Y / 1000);
		}
	}

}
