package telnera.ui.activity;

/**
 * 界面与MURP_Main_Service之间的约定
 * init() 发出界面的首个任务；refresh(code, result) 由服务的Handler在任务完成后调用，
 * param[0] 为结果码（Integer），param[1] 为任务结果。
 */
public interface IMurpActivity {
	/**
	 * Implementations may call this again to reload, as the group chat does on code -1.
	 */
	void init();

	void refresh(Object... param);
}
