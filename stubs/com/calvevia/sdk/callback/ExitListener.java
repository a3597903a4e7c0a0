/* Stand-in for the channel SDK (host program): the game's exit callback, passed through untouched. */
package com.calvevia.sdk.callback;

public interface ExitListener {
}
