// Stand-in for the jenzz RxAppState library (not served by any registry): whether the app is in
// the foreground (an activity of it is started) or in the background.
package com.jenzz.appstate;

public enum AppState {
    FOREGROUND,
    BACKGROUND
}
