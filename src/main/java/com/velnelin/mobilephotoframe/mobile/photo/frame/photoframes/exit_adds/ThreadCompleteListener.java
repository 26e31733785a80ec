/*
 * Callbacks a worker reports through when its exit, main or share thread finishes.
 */
package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.exit_adds;

public interface ThreadCompleteListener {
     void notifyOfExitThreadComplete();
     void notifyOfMainThreadComplete();
     void notifyOfShareThreadComplete();
}
