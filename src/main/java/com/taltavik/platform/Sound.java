/*
 * Wraps one MMAPI Player loaded from a bundled resource. The constructor loads it and throws if no
 * usable player can be built. play and stop each run on a new thread, and play retries once
 * through an unload and reload when start fails. The static counter goes up on each successful
 * load and down on each unload that releases a player, across all instances. maxSoundSupported
 * separately probes how many players the device can hold at once.
 */
package com.taltavik.platform;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class Sound {

	public Player player;
	public int volume;
	public String path;
	public int loopCount;
	public boolean isReloaded;
	public static int totalSoundsInMemory = 0;
	/**
	 * Counts how many players for the test WAV can be created, realized and prefetched together,
	 * up to 20.
	 */
	public static int maxSoundSupported(String testSoundPathWav)
	{
		Player []players=new Player[20];//at most 20 players are tried

		int supportedSounds=0;
		for (int i = 0; i < players.length; i++)
		{
			try
			{
				// Each attempt opens its own stream because a Player consumes the stream it is
				// created from.
				InputStream in = Sound.class.getResourceAsStream( testSoundPathWav );
				players[i]=Manager.createPlayer( in, "audio/x-wav" );
				players[i].realize();
		        players[i].prefetch();
				supportedSounds++;
			}

			catch (Exception e)
			{
				// An exception whose text mentions "maximum" ends probing. Any other failure is
				// skipped and the next slot is still tried.
				if(e.toString().toLowerCase().indexOf("maximum")!=-1)
					break;
			}
		}


		// A skipped failure leaves its slot null or half-built, so every slot is checked.
		for (int i = 0; i < players.length; i++)//dispose the memory.
		{
			if (players[i] == null)
				continue;
			players[i].deallocate();
			players[i].close();
			players[i]=null;
		}

		players=null;



		return supportedSounds;
	}

	public Sound(int volume, String path,int loopCount) throws Exception{
		// A leading "/" makes getResourceAsStream resolve from the archive root rather than
		// relative to this class's package.
		if(!path.startsWith("/")){
			path = "/"+path;
		}
		this.volume = volume;
		this.path = path;
		this.loopCount = loopCount;
		isReloaded = false;
		// Failed loads already print the error inside load; the constructor turns the false result
		// into an exception.
		if(!load( volume, path,loopCount ) )
        {
            throw  new Exception( "Can't load sound-> "+path );
        }
        else
        {
            Debug.print(path+" loaded.");
        }
	}

	private boolean load(int soundVolume, String filePath,int loopCount) {
		try
		{
			InputStream in = null;
			VolumeControl vc = null;
			String suffix = "";
			String contentType = "";
			// A path ending in "wav" is used as is. Otherwise the first supported of WMA, M4A and
			// AAC decides the suffix added to the path. For example, "/music" on a device with M4A
			// but not WMA opens "/music.aac" as audio/m4a.
			if(filePath.endsWith("wav")){
				suffix = "";
				contentType = "audio/x-wav";
			}else if( isAudioFormatSupported("audio/x-ms-wma" ))
			{
				suffix = ".wma";
				contentType = "audio/x-ms-wma";
			}
            else if( isAudioFormatSupported("audio/m4a" ))
			{
				suffix = ".aac";
				contentType = "audio/m4a";
			}
            else if( isAudioFormatSupported("audio/aac" ))
			{
				suffix = ".aac";
				contentType = "audio/aac";
			}
            else
            {
                return false;
            }
			in = Sound.class.getResourceAsStream( filePath+suffix );

			player=Manager.createPlayer( in, contentType );
			// Loop count is set before realize, while the player is still unrealized.
			player.setLoopCount( loopCount );
			player.realize();
	        // Controls are only available once realized. If the device offers no VolumeControl,
	        // the requested volume is silently ignored.
	        vc = ( VolumeControl )player.getControl( "VolumeControl" );
	        if( vc != null )
	        {
	            vc.setLevel( soundVolume );
	        }
			// Prefetching now acquires the resources up front so later starts have less delay.
			player.prefetch();
			vc = null;
			// Counts loads; unload decrements only when it releases a player.
			totalSoundsInMemory++;
			return true;
		}
		catch( Exception e )
		{
			Debug.print("errorSoundLoad->Sound:"+e);
			return false;
		}
	}
	private void reload(){
		// The result of load is ignored. On failure, player stays null and the retried play fails
		// in its thread.
		unload();
		load( volume, path,loopCount );
	}

	public boolean unload()
	{
		try
		{
			if(player!=null)
			{
				// Stops first so deallocate and close act on a player that is not playing.
				if(player.getState()==Player.STARTED)
					player.stop();

				player.deallocate();
				player.close();
				// Nulling the field makes a second unload a no-op and keeps the counter from
				// dropping twice.
				player=null;

				System.gc();
				totalSoundsInMemory--;
			}
			return true;
		}
		catch( Exception e )
		{
			Debug.print("errorSoundUnload->Sound:"+e);
			return false;
		}
	}

	public void play() {
		// The start runs off the caller's thread so a slow start does not block it. isReloaded
		// lets a failed start trigger one reload and a second play; if that also fails, the flag
		// is reset and the sound stays silent.
		Thread t = new Thread( new Runnable() {
			public void run() {
				try{
					player.start();
					isReloaded = false;
				}catch (Exception e){
					Debug.print( "errorSoundPlay->Sound:" + e );
					if(!isReloaded){
						reload();
						isReloaded = true;
						play();
					}else{
						isReloaded = false;
					}
				}
			}
		} );
		t.start();
	}

	public void stop()
	{
		// Like play, this runs on a separate thread, so the player may still be running when stop
		// returns.
		Thread t = new Thread( new Runnable() {
			public void run() {
				try
				{
					if(player.getState()==Player.STARTED)
						player.stop();
				}
				catch( Exception e )
				{
					Debug.print("errorSoundStop->Sound:"+e);
				}
			}
		} );
		t.start();
	}

	private boolean isAudioFormatSupported( String contentType)
	{
		// Passing null lists content types for all protocols. The match ignores case and
		// surrounding whitespace.
		String[] types =Manager.getSupportedContentTypes(null);
		for(int i=0;i<types.length;i++)
		{
			if( contentType.trim().equalsIgnoreCase(types[i].trim()))
			{
				return true;
			}
		}
		return false;

	}

    public boolean isPlaying()
    {
        // These state checks need a loaded player; after unload the field is null and the call
        // throws.
        return player.getState()==Player.STARTED;
    }
    public boolean isStopped()
    {
    	return player.getState() != Player.STARTED;
    }
    public boolean isPaused()
    {
        return player.getState()!=Player.STARTED;
    }
}
