/*
 * Watch face service whose onCreateEngine returns a new engine on each call; the engine adds
 * nothing to the base Engine class.
 */
package io.timetrack.timetrackapp.service;

import android.support.wearable.watchface.CanvasWatchFaceService;

public class WatchFaceService extends CanvasWatchFaceService {
    @Override
    public Engine onCreateEngine() {
        WatchFaceEngine engine = new WatchFaceEngine();
        return engine;
    }

    private class WatchFaceEngine extends CanvasWatchFaceService.Engine {

    }
}
