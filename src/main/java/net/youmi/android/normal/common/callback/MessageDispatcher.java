/*
 * Routes each Handler message to ListenerHub's listeners by its what code. Codes 1000 to 1002 go
 * to the banner listener, 1003 to 1006 to the spot listener, and 1007 to 1010 to the video
 * listener.
 */
package net.youmi.android.normal.common.callback;

import android.os.Handler;
import android.os.Message;

class MessageDispatcher implements Handler.Callback {
	
	final ListenerHub hub;
	
	MessageDispatcher(ListenerHub hub) {
		super();
		this.hub = hub;
	}

	@Override
	public boolean handleMessage(Message msg) {
		
		// Each block runs only when its listener is set, and codes outside a block's range fall to
		// default, so a message reaches at most one listener.
		if(hub.bannerListener != null) {
			switch (msg.what) {
			case 1000:
				hub.bannerListener.onRequestSuccess();
				break;
			case 1001:
				hub.bannerListener.onSwitchBanner();
				break;
			case 1002:
				hub.bannerListener.onRequestFailed();
				break;
			default:
				break;
			}
		}
		
		if(hub.spotListener != null) {
			
			switch (msg.what) {
			case 1003:
				hub.spotListener.onShowSuccess();
				break;
			case 1004:
				// The failure code travels in arg1. For example, a message with what 1004 and arg1
				// 3 becomes onShowFailed(3).
				hub.spotListener.onShowFailed(msg.arg1);
				break;
			case 1005:
				hub.spotListener.onSpotClosed();
				break;
			case 1006:
				// obj must hold a Boolean for this cast to succeed.
				hub.spotListener.onSpotClicked((Boolean) msg.obj);
				break;
			default:
				break;
			}
			
		}
		
		if(hub.videoListener != null) {
			
			switch (msg.what) {
			case 1007:
				hub.videoListener.onPlayStarted();
				break;
			case 1008:
				hub.videoListener.onPlayInterrupted();
				break;
			case 1009:
				hub.videoListener.onPlayFailed(msg.arg1);
				break;
			case 1010:
				hub.videoListener.onPlayCompleted();
				break;
			default:
				break;
			}
			
		}
		
		// Returning true tells the Handler the message is handled, so the Handler's own
		// handleMessage is not called.
		return true;
	}

}
