package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Cocos2d-x engine's GL view: queueEvent keeps each event for the game's GL
 * thread, which (with the C++ game) is not part of this project, so none is run here.
 */
public class Cocos2dxGLSurfaceView {
	private static final Cocos2dxGLSurfaceView instance = new Cocos2dxGLSurfaceView();
	private final List<Runnable> events = new ArrayList<Runnable>();

	public static Cocos2dxGLSurfaceView getInstance() {
		return instance;
	}

	public synchronized void queueEvent(Runnable event) {
		events.add(event);
	}

	/**
	 * The events queued so far, for the GL thread.
	 */
	public synchronized List<Runnable> getQueuedEvents() {
		return new ArrayList<Runnable>(events);
	}
}
