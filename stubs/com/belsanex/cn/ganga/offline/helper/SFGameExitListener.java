// Stand-in for the offline billing SDK (not rebuilt): hears the player's answer to the exit question.
package com.belsanex.cn.ganga.offline.helper;

public interface SFGameExitListener {
	void onGameExit(boolean exit);
}
