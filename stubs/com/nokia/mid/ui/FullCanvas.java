/*
 * Stand-in for com.nokia.mid.ui.FullCanvas, a handset's own UI API that no registry serves.
 * It is a plain Canvas that shows full screen, with only what the screens use.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    /**
     * Commands are accepted here, whereas the library's FullCanvas throws on addCommand.
     */
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
